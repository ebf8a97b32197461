// Stand-in for the maker's document analysis library, which can't be had here: turns documents into HBase rows and back.
package pl.edu.sybeto.coansys.protobuf.converter;

import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;

public interface ProtoBufHBaseConverter<T> {

	Row toRow(T document);

	T toProtoBuf(Row row);
}
