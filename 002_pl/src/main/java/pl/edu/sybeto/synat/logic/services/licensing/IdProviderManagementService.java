/*
 * Identity providers are found by database id or by business id, paged by query, and added,
 * updated and removed; adding and updating take the acting user's name.
 */
package pl.edu.sybeto.synat.logic.services.licensing;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.services.licensing.model.IdentityProvider;
import pl.edu.sybeto.synat.logic.services.licensing.model.IdentityProviderQuery;

/**
 * Identity providers (sign-in federations' members) and the organisations they belong to.
 */
public interface IdProviderManagementService {

	Page<IdentityProvider> fetchIdentityProviders(IdentityProviderQuery query);

	IdentityProvider fetchOneIdentityProviderByBusinessId(String businessId);

	IdentityProvider fetchOneIdentityProvider(Long id);

	/**
	 * Takes the new provider's fields one by one, including the organisation id, and returns the
	 * created provider.
	 */
	IdentityProvider addIdentityProvider(String username, String businessId, String name, Long organisationId,
			boolean active, boolean accessFlagNeeded);

	IdentityProvider updateIdentityProvider(String username, IdentityProvider provider);

	void removeIdentityProvider(Long id);
}
