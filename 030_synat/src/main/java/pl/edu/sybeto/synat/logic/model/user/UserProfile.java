/*
 * Holds a portal user's profile: ids and login, personal fields each paired with a visibility
 * level, a list of e-mail entries, status flags, view preferences and account settings. Most
 * members are plain getters and setters. isActive and isDeleted test the flag set, while
 * getContactEmail and getConfirmedEmails walk the e-mail list. Institution roles are kept as Roles
 * objects, one per institution.
 */
package pl.edu.sybeto.synat.logic.model.user;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import pl.edu.sybeto.synat.logic.model.general.KeywordsData;
import pl.edu.sybeto.synat.logic.model.general.LanguageData;

public class UserProfile implements java.io.Serializable {
	private String id;
	private String userCatalogId;
	private String login;
	/**
	 * Coverable fields start as empty holders rather than null, so callers can set value and level
	 * through the getter; their setters may still store null.
	 */
	private CoverableValue<String> name = new CoverableValue<String>();
	private CoverableValue<String> surname = new CoverableValue<String>();
	private CoverableValue<String> email = new CoverableValue<String>();
	/**
	 * Preferred over the single email field by getContactEmail; getConfirmedEmails reads only this
	 * list.
	 */
	private List<UserProfileEmail> emails = new ArrayList<UserProfileEmail>();
	private CoverableValue<String> location = new CoverableValue<String>();
	private CoverableValue<String> institution = new CoverableValue<String>();
	private CoverableSet<Roles> institutionRoles = new CoverableSet<Roles>();
	private CoverableSet<String> disciplines = new CoverableSet<String>();
	private CoverableValue<KeywordsData> keywords = new CoverableValue<KeywordsData>();
	private CoverableValue<String> pbnId = new CoverableValue<String>();
	private CoverableValue<String> orcId = new CoverableValue<String>();
	private LanguageData language;
	/**
	 * Status strings such as FLAG_ACTIVE and FLAG_DELETED; the two tests are separate, so both can
	 * hold at once.
	 */
	private Set<String> flags = new HashSet<String>();
	/**
	 * Preferences as string pairs; starts as an empty HashMap and is replaced as a whole by the
	 * setter.
	 */
	private Map<String, String> viewPreferences = new HashMap<String, String>();
	private String avatarUploadId;
	private Date deletionScheduledDate;
	/**
	 * An Integer, so it can be null when unset, unlike the boolean settings below, which start
	 * false.
	 */
	private Integer notificationsSendInterval;
	private boolean firstLogin;
	private boolean blockSearchingByEmail;
	private boolean hideFromSearchResults;
	private boolean highContrastFacilitation;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserCatalogId() {
		return userCatalogId;
	}

	public void setUserCatalogId(String userCatalogId) {
		this.userCatalogId = userCatalogId;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public CoverableValue<String> getName() {
		return name;
	}

	public void setName(CoverableValue<String> name) {
		this.name = name;
	}

	public CoverableValue<String> getSurname() {
		return surname;
	}

	public void setSurname(CoverableValue<String> surname) {
		this.surname = surname;
	}

	public CoverableValue<String> getEmail() {
		return email;
	}

	public void setEmail(CoverableValue<String> email) {
		this.email = email;
	}

	public List<UserProfileEmail> getEmails() {
		return emails;
	}

	public void setEmails(List<UserProfileEmail> emails) {
		this.emails = emails;
	}

	public CoverableValue<String> getLocation() {
		return location;
	}

	public void setLocation(CoverableValue<String> location) {
		this.location = location;
	}

	public CoverableValue<String> getInstitution() {
		return institution;
	}

	public void setInstitution(CoverableValue<String> institution) {
		this.institution = institution;
	}

	public CoverableSet<Roles> getInstitutionRoles() {
		return institutionRoles;
	}

	public void setInstitutionRoles(CoverableSet<Roles> institutionRoles) {
		this.institutionRoles = institutionRoles;
	}

	public CoverableSet<String> getDisciplines() {
		return disciplines;
	}

	public void setDisciplines(CoverableSet<String> disciplines) {
		this.disciplines = disciplines;
	}

	public CoverableValue<KeywordsData> getKeywords() {
		return keywords;
	}

	public void setKeywords(CoverableValue<KeywordsData> keywords) {
		this.keywords = keywords;
	}

	public CoverableValue<String> getPbnId() {
		return pbnId;
	}

	public void setPbnId(CoverableValue<String> pbnId) {
		this.pbnId = pbnId;
	}

	public CoverableValue<String> getOrcId() {
		return orcId;
	}

	public void setOrcId(CoverableValue<String> orcId) {
		this.orcId = orcId;
	}

	public LanguageData getLanguage() {
		return language;
	}

	public void setLanguage(LanguageData language) {
		this.language = language;
	}

	public Set<String> getFlags() {
		return flags;
	}

	public void setFlags(Set<String> flags) {
		this.flags = flags;
	}

	public Map<String, String> getViewPreferences() {
		return viewPreferences;
	}

	public void setViewPreferences(Map<String, String> viewPreferences) {
		this.viewPreferences = viewPreferences;
	}

	public String getAvatarUploadId() {
		return avatarUploadId;
	}

	public void setAvatarUploadId(String avatarUploadId) {
		this.avatarUploadId = avatarUploadId;
	}

	public Date getDeletionScheduledDate() {
		return deletionScheduledDate;
	}

	public void setDeletionScheduledDate(Date deletionScheduledDate) {
		this.deletionScheduledDate = deletionScheduledDate;
	}

	public Integer getNotificationsSendInterval() {
		return notificationsSendInterval;
	}

	public void setNotificationsSendInterval(Integer notificationsSendInterval) {
		this.notificationsSendInterval = notificationsSendInterval;
	}

	public boolean isFirstLogin() {
		return firstLogin;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}

	public boolean isBlockSearchingByEmail() {
		return blockSearchingByEmail;
	}

	public void setBlockSearchingByEmail(boolean blockSearchingByEmail) {
		this.blockSearchingByEmail = blockSearchingByEmail;
	}

	public boolean isHideFromSearchResults() {
		return hideFromSearchResults;
	}

	public void setHideFromSearchResults(boolean hideFromSearchResults) {
		this.hideFromSearchResults = hideFromSearchResults;
	}

	public boolean isHighContrastFacilitation() {
		return highContrastFacilitation;
	}

	public void setHighContrastFacilitation(boolean highContrastFacilitation) {
		this.highContrastFacilitation = highContrastFacilitation;
	}

	/**
	 * Values kept in flags; the tests below compare them exactly, case included.
	 */
	public static final String FLAG_ACTIVE = "ACTIVE";
	public static final String FLAG_DELETED = "DELETED";

	public boolean isActive() {
		// A null set from setFlags reads as not active instead of failing.
		return flags != null && flags.contains(FLAG_ACTIVE);
	}

	public boolean isDeleted() {
		return flags != null && flags.contains(FLAG_DELETED);
	}

	/** The contact email, else the first one, else the main email value. */
	public String getContactEmail() {
		if (emails != null) {
			for (UserProfileEmail e : emails) {
				// The first contact entry wins; any later entry marked contact is ignored.
				if (e.isContact()) {
					return e.getAddress();
				}
			}
			if (!emails.isEmpty()) {
				// Reached when no entry is marked contact; e.g. entries a and b, neither contact,
				// give a.
				return emails.get(0).getAddress();
			}
		}
		// Also reached for a null or empty list; the value is read without regard to its level.
		return email != null ? email.getValue() : null;
	}

	/** The confirmed addresses, in the order of the emails, each once. */
	public Set<String> getConfirmedEmails() {
		// E.g. entries x confirmed, y not confirmed and x confirmed again give the set {x}.
		Set<String> result = new java.util.LinkedHashSet<String>();
		if (emails != null) {
			for (UserProfileEmail e : emails) {
				// Unconfirmed addresses are skipped, even the contact one.
				if (e.isConfirmed()) {
					result.add(e.getAddress());
				}
			}
		}
		// Empty, never null, when the list is null or holds no confirmed entry.
		return result;
	}

	/** Roles a user holds in one institution; the list of them lines up with the institutions. */
	public static class Roles implements java.io.Serializable {
		/**
		 * A HashSet, so roles have no set order.
		 */
		private Set<String> roles = new HashSet<String>();

		public Roles() {
		}

		public Roles(Set<String> roles) {
			// Stores the given set itself, so later add calls write into it.
			this.roles = roles;
		}

		public Set<String> getRoles() {
			return roles;
		}

		public void setRoles(Set<String> roles) {
			this.roles = roles;
		}

		public void add(String role) {
			roles.add(role);
		}
	}
}
