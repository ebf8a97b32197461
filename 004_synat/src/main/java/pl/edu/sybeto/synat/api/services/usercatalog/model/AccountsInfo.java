package pl.edu.sybeto.synat.api.services.usercatalog.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Accounts of a user: own e-mails and the accounts at external identity providers.
 */
public class AccountsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userCatalogId;

	private final Set<String> emails = new HashSet<String>();

	/**
	 * Keyed by provider name, so there is at most one ProviderAccounts per provider.
	 */
	private final Map<String, ProviderAccounts> providerAccounts = new HashMap<String, ProviderAccounts>();

	public AccountsInfo() {
	}

	public String getUserCatalogId() {
		return userCatalogId;
	}

	public void setUserCatalogId(String userCatalogId) {
		this.userCatalogId = userCatalogId;
	}

	public Set<String> getEmails() {
		return emails;
	}

	public Map<String, ProviderAccounts> getProviderAccounts() {
		return providerAccounts;
	}

	public void addEmail(String email) {
		emails.add(email);
	}

	/**
	 * @return accounts at the provider, added when there were none
	 */
	public ProviderAccounts createOrGetProviderAccounts(String providerName, String translationProfile) {
		// The translation profile is used only when the entry is created. An existing entry keeps
		// its own profile even if another is given.
		ProviderAccounts accounts = providerAccounts.get(providerName);
		if (accounts == null) {
			accounts = new ProviderAccounts(providerName, translationProfile);
			providerAccounts.put(providerName, accounts);
		}
		return accounts;
	}

	public ProviderAccounts getProviderAccounts(String providerName) {
		return providerAccounts.get(providerName);
	}

	/**
	 * The accounts of a provider can be removed only when the user keeps another way to sign in: an
	 * own e-mail or an account at another provider.
	 */
	public boolean canRemoveProviderAccount(String providerName) {
		// Example: one provider and no e-mails gives false. Adding one own e-mail, or a second
		// provider, gives true. An unknown provider always gives false.
		return providerAccounts.containsKey(providerName) && (!emails.isEmpty() || providerAccounts.size() > 1);
	}
}
