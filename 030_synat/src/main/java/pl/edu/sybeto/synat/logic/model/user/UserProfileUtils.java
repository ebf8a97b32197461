package pl.edu.sybeto.synat.logic.model.user;

import java.util.Locale;
import org.apache.commons.lang.StringUtils;

public class UserProfileUtils {
	public static final String PROFILE_VISIBILITY_MODE_OTHERS = "others";
	public static final String PROFILE_VISIBILITY_MODE_FRIENDS = "friends";
	public static final String PROFILE_VISIBILITY_MODE_OWNER = "owner";

	private UserProfileUtils() {
	}

	public static String createFullName(String name, String surname) {
		// The outer trim drops the joining space when either part is empty: (" Jan ", null) gives
		// "Jan", and (null, null) gives "".
		return StringUtils.trimToEmpty(StringUtils.trimToEmpty(name) + " " + StringUtils.trimToEmpty(surname));
	}

	public static String createFullName(UserProfile profile) {
		return createFullName(getPublicValue(profile.getName()), getPublicSurnameValue(profile));
	}

	public static String createNameForSorting(UserProfile profile) {
		return createNameForSorting(getPublicValue(profile.getName()), getPublicSurnameValue(profile));
	}

	/** The name in sorting order: surname first, for example "Kowalski Jan". */
	public static String createNameForSorting(String name, String surname) {
		return createFullName(surname, name);
	}

	public static <T> T getPublicValue(CoverableValue<T> value) {
		return value == null ? null : value.getValue();
	}

	/** A hidden surname shows as its initial only. */
	public static String getPublicSurnameValue(CoverableValue<String> surname) {
		if (surname == null || surname.getValue() == null) {
			return null;
		}
		// A surname shows whole when it has no level, is public, or is empty. The empty check also
		// keeps substring(0, 1) below from failing.
		if (CoverableLevel.PUBLIC.getLevel().equals(surname.getLevel()) || surname.getLevel() == null || surname.getValue().isEmpty()) {
			return surname.getValue();
		}
		// "Kowalski" gives "K.".
		return surname.getValue().substring(0, 1) + ".";
	}

	public static String getPublicSurnameValue(UserProfile profile) {
		return getPublicSurnameValue(profile.getSurname());
	}

	/** Whether a value at the given level is hidden from a viewer in the given visibility mode. */
	public static boolean isHidden(String level, String visibilityMode) {
		// The owner sees everything. A value with no level, or a viewer with no mode, also counts
		// as visible.
		if (level == null || PROFILE_VISIBILITY_MODE_OWNER.equals(visibilityMode) || visibilityMode == null) {
			return false;
		}
		CoverableLevel l = CoverableLevel.fromLevel(level);
		if (PROFILE_VISIBILITY_MODE_FRIENDS.equals(visibilityMode)) {
			// Friends see all but private values. Any other mode sees only public ones.
			return l == CoverableLevel.PRIVATE;
		}
		return l != CoverableLevel.PUBLIC;
	}

	/** Joins the given names into one display name. */
	public static String prepareName(java.util.Collection<?> names) {
		StringBuilder sb = new StringBuilder();
		if (names != null) {
			for (Object n : names) {
				if (n != null && StringUtils.isNotBlank(n.toString())) {
					// The space goes only between kept names: [" a ", null, " ", "b"] gives "a b".
					sb.append(sb.length() > 0 ? " " : "").append(n.toString().trim());
				}
			}
		}
		return sb.toString();
	}

	public static Locale getUserLocale(UserProfile profile) {
		if (profile != null && profile.getLanguage() != null && profile.getLanguage().getyLanguage() != null) {
			return new Locale(profile.getLanguage().getyLanguage().getShortCode());
		}
		// A profile with no language falls back to Polish.
		return new Locale("pl");
	}

	/** The full name with the surname as a viewer in the given visibility mode may see it: a hidden surname shows as its initial. */
	public static String createFullName(String name, CoverableValue<String> surname, String profileVisibility) {
		// The surname shows whole when it is empty or visible to this mode. The empty check keeps
		// substring(0, 1) from failing.
		if (surname == null || StringUtils.isEmpty(surname.getValue()) || !isHidden(surname.getLevel(), profileVisibility)) {
			return createFullName(name, getPublicValue(surname));
		}
		return createFullName(name, surname.getValue().substring(0, 1) + ".");
	}
}
