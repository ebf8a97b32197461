/* Stand-in for the bwmeta Y-model library (repository edition) of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.yadda.bwmeta.model;

public final class YConstants {

	public static final String EXT_LEVEL_JOURNAL_JOURNAL = "bwmeta1.level.hierarchy_Journal_Journal";

	private YConstants() {
	}
}
