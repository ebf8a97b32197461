/*
 * JPA repository for organisation groups keyed by Long ids, with no queries beyond its base.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository;

import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisationGroup;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

public interface OrganisationGroupRepository extends ExtendedJpaRepository<PersistableOrganisationGroup, Long> {

}
