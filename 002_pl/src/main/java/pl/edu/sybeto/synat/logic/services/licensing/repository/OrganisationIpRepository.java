/*
 * JPA repository for organisation IP entries keyed by Long ids, with no queries of its own.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository;

import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisationIp;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

public interface OrganisationIpRepository extends ExtendedJpaRepository<PersistableOrganisationIp, Long> {

}
