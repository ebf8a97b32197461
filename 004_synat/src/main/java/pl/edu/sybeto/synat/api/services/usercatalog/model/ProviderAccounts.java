/*
 * Collects one user's e-mails and identifiers at a single external identity provider. The provider
 * name and translation profile are fixed when it is built, and AccountsInfo keys instances by that
 * provider name.
 */
package pl.edu.sybeto.synat.api.services.usercatalog.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Accounts of a user at one external identity provider: e-mails and identifiers.
 */
public class ProviderAccounts implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String providerName;

	private final String translationProfile;

	/**
	 * Both sets start empty and are exposed directly by the getters. Adding a value twice keeps a
	 * single entry.
	 */
	private final Set<String> emails = new HashSet<String>();

	private final Set<String> identifiers = new HashSet<String>();

	public ProviderAccounts(String providerName, String translationProfile) {
		this.providerName = providerName;
		this.translationProfile = translationProfile;
	}

	public String getProviderName() {
		return providerName;
	}

	public String getTranslationProfile() {
		return translationProfile;
	}

	public Set<String> getEmails() {
		return emails;
	}

	public Set<String> getIdentifiers() {
		return identifiers;
	}

	public void addEmail(String email) {
		emails.add(email);
	}

	public void addIdentifier(String identifier) {
		identifiers.add(identifier);
	}
}
