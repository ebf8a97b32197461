// Stand-in for the maker's document analysis library, which can't be had here: one cell of an HBase row.
package pl.edu.sybeto.coansys.transformers.hbasemodel;

public class Column {

	private final byte[] family;
	private final byte[] qualifier;
	private final byte[] value;
	private final long timestamp;

	public Column(byte[] family, byte[] qualifier, byte[] value, long timestamp) {
		this.family = family;
		this.qualifier = qualifier;
		this.value = value;
		this.timestamp = timestamp;
	}

	public byte[] getFamily() {
		return family;
	}

	public byte[] getQualifier() {
		return qualifier;
	}

	public byte[] getValue() {
		return value;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
