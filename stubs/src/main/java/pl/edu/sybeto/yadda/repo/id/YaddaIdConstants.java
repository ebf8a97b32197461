// Stand-in for the maker's repository tools library, which can't be had here: ids of the levels of the repository's hierarchies.
package pl.edu.sybeto.yadda.repo.id;

public class YaddaIdConstants {

	public static final String ID_LEVEL_JOURNAL_JOURNAL = "bwmeta1.level.hierarchy_Journal_Journal";

	private YaddaIdConstants() {
	}
}
