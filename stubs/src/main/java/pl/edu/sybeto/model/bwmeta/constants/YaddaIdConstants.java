/* Stand-in for the bwmeta Y-model library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.bwmeta.constants;

/** Ids of the levels of the journal and book hierarchies, top level first. */
public final class YaddaIdConstants {

	public static final String ID_LEVEL_JOURNAL_JOURNAL = "bwmeta1.level.hierarchy_Journal_Journal";

	public static final String[] HIERARCHY_JOURNAL_LEVEL_IDS = { "bwmeta1.level.hierarchy_Journal_Publisher",
			"bwmeta1.level.hierarchy_Journal_Series", ID_LEVEL_JOURNAL_JOURNAL, "bwmeta1.level.hierarchy_Journal_Year",
			"bwmeta1.level.hierarchy_Journal_Volume", "bwmeta1.level.hierarchy_Journal_Number",
			"bwmeta1.level.hierarchy_Journal_Part", "bwmeta1.level.hierarchy_Journal_Article" };

	public static final String[] HIERARCHY_BOOK_LEVEL_IDS = { "bwmeta1.level.hierarchy_Book_Publisher",
			"bwmeta1.level.hierarchy_Book_Series", "bwmeta1.level.hierarchy_Book_Book", "bwmeta1.level.hierarchy_Book_Part",
			"bwmeta1.level.hierarchy_Book_Chapter" };

	private YaddaIdConstants() {
	}
}
