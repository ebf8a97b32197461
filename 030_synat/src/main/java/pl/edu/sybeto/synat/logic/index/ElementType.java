package pl.edu.sybeto.synat.logic.index;

import java.util.List;
import pl.edu.sybeto.model.bwmeta.y.YStructure;

/** Types of indexed objects; for publications it follows the level of the element in its hierarchy. */
public enum ElementType {
	ARTICLE, JOURNAL, JOURNAL_PART, BOOK, BOOK_PART, SERIES, PUBLISHER, COLLECTION, PUBLICATION, DATASET, CONFERENCE,
	AUTHOR, CONTRIBUTOR, USER;

	private static final String LEVEL_PREFIX = "bwmeta1.level.hierarchy_";

	/** The type of an element at the given level, or null for a level that is not known. */
	public static ElementType resolveTypeFromLevel(String level) {
		// A null level must be caught here, since a switch on a null String throws
		// NullPointerException.
		if (level == null || !level.startsWith(LEVEL_PREFIX)) {
			return null;
		}
		// The rest after the prefix must match a case whole and in the same case. "Journal_Volume"
		// gives JOURNAL_PART; "Journal_volume" gives null.
		switch (level.substring(LEVEL_PREFIX.length())) {
		case "Journal_Article":
			return ARTICLE;
		case "Journal_Journal":
			return JOURNAL;
		case "Journal_Year":
		case "Journal_Volume":
		case "Journal_Number":
		case "Journal_Part":
			return JOURNAL_PART;
		case "Book_Book":
			return BOOK;
		case "Book_Part":
		case "Book_Chapter":
			return BOOK_PART;
		case "Journal_Series":
		case "Book_Series":
			return SERIES;
		case "Journal_Publisher":
		case "Book_Publisher":
			return PUBLISHER;
		case "Collection_Collection":
		case "Collection_Parent":
			return COLLECTION;
		case "Publication_Element":
		case "Publication_Video":
			return PUBLICATION;
		case "Dataset_Dataset":
			return DATASET;
		case "Conference_Conference":
			return CONFERENCE;
		default:
			return null;
		}
	}

	/** The type given by the current level of the first structure that has one, or null. */
	public static ElementType resolveTypeFromStructure(List<YStructure> structures) {
		if (structures != null) {
			for (YStructure structure : structures) {
				if (structure.getCurrent() != null && structure.getCurrent().getLevel() != null) {
					// Stops at the first structure with a current level, even when that level is
					// unknown.
					return resolveTypeFromLevel(structure.getCurrent().getLevel());
				}
			}
		}
		return null;
	}

	/** Narrower kinds of publications that are shown in their own way. */
	public enum SubType {
		VIDEO("bwmeta1.level.hierarchy_Publication_Video");

		private final String level;

		private SubType(String level) {
			this.level = level;
		}

		/** The subtype of an element at the given level, or null when it has none. */
		public static SubType resolveTypeFromLevel(String level) {
			// The whole level, prefix included, is compared. A null level matches no subtype and
			// gives null.
			for (SubType subType : values()) {
				if (subType.level.equals(level)) {
					return subType;
				}
			}
			return null;
		}
	}
}
