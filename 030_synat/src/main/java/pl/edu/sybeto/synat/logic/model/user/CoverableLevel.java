/*
 * Maps three visibility levels to stored strings; fromLevel reads one back, giving PUBLIC for null
 * or unknown text such as "Public".
 */
package pl.edu.sybeto.synat.logic.model.user;

public enum CoverableLevel {
	PUBLIC("public"), FRIENDS("friends"), PRIVATE("private");

	private final String level;

	private CoverableLevel(String level) {
		this.level = level;
	}

	public String getLevel() {
		return level;
	}

	public static CoverableLevel fromLevel(String level) {
		for (CoverableLevel l : values()) {
			if (l.level.equals(level)) {
				return l;
			}
		}
		return PUBLIC;
	}
}
