/*
 * A data set with its metadata XML, ordered by name and then by id.
 */
package pl.edu.sybeto.synat.logic.model.general;

/** A data set; data sets sort by name, then by id. */
public class DataSet extends BriefElementData implements Comparable<DataSet> {
	private String bwmetaXml;

	public String getBwmetaXml() {
		return bwmetaXml;
	}

	public void setBwmetaXml(String bwmetaXml) {
		this.bwmetaXml = bwmetaXml;
	}

	public DataSet() {
	}

	public DataSet(String id, String name, String description) {
		super(id, name, description);
	}

	@Override
	public int compareTo(DataSet other) {
		// Example: "Alpha"/"2" comes before "Beta"/"1"; for two named "Alpha", the one with id "1"
		// comes first.
		int byName = compare(getName(), other.getName());
		return byName != 0 ? byName : compare(getId(), other.getId());
	}

	private static int compare(String a, String b) {
		// Null sorts before any non-null string, and two nulls count as equal, so missing names or
		// ids never throw.
		return a == null ? (b == null ? 0 : -1) : (b == null ? 1 : a.compareTo(b));
	}
}
