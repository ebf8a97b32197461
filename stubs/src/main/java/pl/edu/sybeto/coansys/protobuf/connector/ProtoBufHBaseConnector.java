// Stand-in for the maker's document analysis library, which can't be had here: reads documents of one HBase table through a client and a converter.
package pl.edu.sybeto.coansys.protobuf.connector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.edu.sybeto.coansys.protobuf.converter.ProtoBufHBaseConverter;
import pl.edu.sybeto.coansys.protobuf.scanner.ProtoBufScanner;
import pl.edu.sybeto.coansys.transformers.HBaseClient;
import pl.edu.sybeto.coansys.transformers.events.DocumentNotFoundException;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;

public class ProtoBufHBaseConnector<T> {

	private final HBaseClient client;
	private final ProtoBufHBaseConverter<T> converter;
	private String hbaseTableName;

	public ProtoBufHBaseConnector(HBaseClient client, ProtoBufHBaseConverter<T> converter) {
		this.client = client;
		this.converter = converter;
	}

	public void setHbaseTableName(String hbaseTableName) {
		this.hbaseTableName = hbaseTableName;
	}

	/** The document with the id and the next ones, count in all. */
	public List<T> get(String id, int count) throws DocumentNotFoundException {
		client.openConnection();
		Row start = new Row(id);
		List<Row> rows = client.getRows(hbaseTableName, start, count);
		if (rows.isEmpty() || !Arrays.equals(rows.get(0).getId(), start.getId())) {
			throw new DocumentNotFoundException("Document not found: " + id, null);
		}
		List<T> documents = new ArrayList<T>();
		for (Row row : rows) {
			documents.add(converter.toProtoBuf(row));
		}
		return documents;
	}

	public ProtoBufScanner<T> getProtoBufScanner(String startId, int chunkSize) {
		client.openConnection();
		return new ProtoBufScanner<T>(client.getRowScanner(hbaseTableName, new Row(startId), chunkSize), converter);
	}
}
