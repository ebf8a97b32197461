// Stand-in for the maker's repository tools library, which can't be had here: an ancestor of an element in a hierarchy (journal, volume, ...).
package pl.edu.sybeto.yadda.client.model;

public class Ancestor {

	private final String extid;
	private final String levelExtid;
	private final String defaultName;

	public Ancestor(String extid, String levelExtid, String defaultName) {
		this.extid = extid;
		this.levelExtid = levelExtid;
		this.defaultName = defaultName;
	}

	public String getExtid() {
		return extid;
	}

	public String getLevelExtid() {
		return levelExtid;
	}

	public String getDefaultName() {
		return defaultName;
	}
}
