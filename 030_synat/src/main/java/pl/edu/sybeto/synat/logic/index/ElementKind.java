package pl.edu.sybeto.synat.logic.index;

import java.util.List;
import pl.edu.sybeto.model.bwmeta.y.YStructure;

/** The hierarchy an indexed element belongs to, such as journals or books. */
public enum ElementKind {
	JOURNAL("Journal"), BOOK("Book"), COLLECTION("Collection"), PUBLICATION("Publication"), DATASET("Dataset"), CONFERENCE("Conference");

	private static final String LEVEL_PREFIX = "bwmeta1.level.hierarchy_";

	private final String hierarchy;

	private ElementKind(String hierarchy) {
		this.hierarchy = hierarchy;
	}

	/** The kind given by the current level of the first structure that has one, or null. */
	public static ElementKind resolveKindFromStructure(List<YStructure> structures) {
		if (structures != null) {
			for (YStructure structure : structures) {
				if (structure.getCurrent() != null && structure.getCurrent().getLevel() != null) {
					// Only the first structure with a current level counts. If that level is
					// unknown the result is null, and later structures are not tried.
					return resolveKindFromLevel(structure.getCurrent().getLevel());
				}
			}
		}
		return null;
	}

	/** For example "bwmeta1.level.hierarchy_Book_Part" gives BOOK; an unknown level gives null. */
	private static ElementKind resolveKindFromLevel(String level) {
		if (level == null || !level.startsWith(LEVEL_PREFIX)) {
			return null;
		}
		String rest = level.substring(LEVEL_PREFIX.length());
		// The hierarchy name runs to the first underscore, or to the end when there is none, so
		// "bwmeta1.level.hierarchy_Journal" gives JOURNAL. Matching is case-sensitive.
		int end = rest.indexOf('_');
		String name = end < 0 ? rest : rest.substring(0, end);
		for (ElementKind kind : values()) {
			if (kind.hierarchy.equals(name)) {
				return kind;
			}
		}
		return null;
	}
}
