package pl.edu.sybeto.synat.logic.model.user;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserEmail;

/** Brings the data the user catalog holds of a user into the user's profile. */
public class UserProfileTransformer {
	/** The visibility level given to values that a profile did not have before. */
	public static final String DEFAULT_VISIBILITY_LEVEL = CoverableLevel.PUBLIC.getLevel();

	public static final String ATTRIBUTE_NAME = "name";

	public static final String ATTRIBUTE_SURNAME = "surname";

	private UserProfileTransformer() {
	}

	/**
	 * Fills the profile (a new one when null) with the catalog id, flags, name, surname and emails
	 * of the catalog user; the visibility levels the profile already has are kept.
	 */
	public static UserProfile transformUserToUserProfile(UserProfile profile, User user) {
		// A null profile gives a new one. A null user returns the profile unchanged, and it is
		// never null.
		UserProfile result = profile != null ? profile : new UserProfile();
		if (user == null) {
			return result;
		}
		result.setUserCatalogId(user.getId());
		// Old flags are dropped, not merged. A catalog user without flags gets an empty set, so
		// the profile is neither active nor deleted.
		result.setFlags(user.getFlags() != null ? new HashSet<String>(user.getFlags()) : new HashSet<String>());
		if (user.getAttributes() != null) {
			// Without attributes the name and surname stay as they were. A missing attribute sets
			// a null value but keeps the level.
			result.setName(value(result.getName(), user.getAttributes().get(ATTRIBUTE_NAME)));
			result.setSurname(value(result.getSurname(), user.getAttributes().get(ATTRIBUTE_SURNAME)));
		}
		List<UserProfileEmail> emails = new ArrayList<UserProfileEmail>();
		if (user.getEmails() != null) {
			// The list is rebuilt, so earlier contact and confirmed marks are lost.
			for (UserEmail email : user.getEmails()) {
				emails.add(new UserProfileEmail(email.getAddress(), email.isConfirmed(), false));
			}
		} else if (user.getIdentifiers() != null) {
			for (String identifier : user.getIdentifiers()) {
				emails.add(new UserProfileEmail(identifier, false, false));
			}
		}
		// With no addresses the main email keeps its old value, while the email list becomes
		// empty.
		if (!emails.isEmpty()) {
			emails.get(0).setContact(true);
			result.setEmail(value(result.getEmail(), emails.get(0).getAddress()));
		}
		result.setEmails(emails);
		return result;
	}

	private static CoverableValue<String> value(CoverableValue<String> old, String value) {
		// An old "private" level stays private. A value the profile did not have gets "public".
		String level = old != null && old.getLevel() != null ? old.getLevel() : DEFAULT_VISIBILITY_LEVEL;
		return new CoverableValue<String>(value, level);
	}
}
