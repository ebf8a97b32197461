/*
 * JPA repository for identity providers keyed by Long ids. It adds a lookup that returns a single
 * provider by its business id.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository;

import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableIdentityProvider;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

public interface IdentityProviderRepository extends ExtendedJpaRepository<PersistableIdentityProvider, Long> {

	PersistableIdentityProvider findByBusinessId(String businessId);
}
