// Stand-in for the maker's document analysis library, which can't be had here: an HBase row: its key and its cells.
package pl.edu.sybeto.coansys.transformers.hbasemodel;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class Row {

	private final byte[] id;
	private final List<Column> columns = new ArrayList<Column>();

	public Row(String id) {
		this.id = id == null ? null : id.getBytes();
	}

	public byte[] getId() {
		return id;
	}

	public List<Column> getColumns() {
		return columns;
	}

	/** The "family:qualifier" names of the cells. */
	public List<ByteBuffer> getColumnNames() {
		List<ByteBuffer> names = new ArrayList<ByteBuffer>();
		for (Column column : columns) {
			names.add(ByteBuffer.wrap((new String(column.getFamily()) + ":" + new String(column.getQualifier())).getBytes()));
		}
		return names;
	}

	/** Adds a cell named "family:qualifier". */
	public void add(String column, byte[] value, long timestamp) {
		int colon = column.indexOf(':');
		add(colon < 0 ? column : column.substring(0, colon), colon < 0 ? "" : column.substring(colon + 1), value, timestamp);
	}

	public void add(String family, String qualifier, byte[] value) {
		add(family, qualifier, value, System.currentTimeMillis());
	}

	public void add(String family, String qualifier, byte[] value, long timestamp) {
		columns.add(new Column(family.getBytes(), qualifier.getBytes(), value, timestamp));
	}
}
