// Stand-in for the maker's document analysis library, which can't be had here: reads document wrappers: the row key is the row id, the cell "*:mproto" holds
// the metadata and "*:cproto" the media container.
package pl.edu.sybeto.coansys.protobuf.connector;

import java.util.Arrays;

import com.google.protobuf.InvalidProtocolBufferException;

import pl.edu.sybeto.coansys.models.DocumentProtos.DocumentMetadata;
import pl.edu.sybeto.coansys.models.DocumentProtos.DocumentWrapper;
import pl.edu.sybeto.coansys.models.DocumentProtos.MediaContainer;
import pl.edu.sybeto.coansys.protobuf.converter.ProtoBufHBaseConverter;
import pl.edu.sybeto.coansys.transformers.HBaseClient;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Column;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;

/**
 * Converter maps a wrapper to a row whose metadata and media container are serialized protobuf
 * cells, and reads it back by qualifier alone. Unknown qualifiers are skipped, and unparsable
 * bytes throw IllegalStateException.
 */
public class DocumentWrapperHBaseConnector extends ProtoBufHBaseConnector<DocumentWrapper> {

	public DocumentWrapperHBaseConnector(HBaseClient client) {
		super(client, new Converter());
	}

	static class Converter implements ProtoBufHBaseConverter<DocumentWrapper> {

		@Override
		public Row toRow(DocumentWrapper document) {
			Row row = new Row(document.getRowId());
			row.add("m", "mproto", document.getDocumentMetadata().toByteArray());
			row.add("c", "cproto", document.getMediaContainer().toByteArray());
			return row;
		}

		@Override
		public DocumentWrapper toProtoBuf(Row row) {
			DocumentWrapper.Builder wrapper = DocumentWrapper.newBuilder().setRowId(new String(row.getId()));
			try {
				for (Column column : row.getColumns()) {
					if (Arrays.equals("mproto".getBytes(), column.getQualifier())) {
						wrapper.setDocumentMetadata(DocumentMetadata.parseFrom(column.getValue()));
					} else if (Arrays.equals("cproto".getBytes(), column.getQualifier())) {
						wrapper.setMediaContainer(MediaContainer.parseFrom(column.getValue()));
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw new IllegalStateException("Invalid document in row " + new String(row.getId()), e);
			}
			return wrapper.build();
		}
	}
}
