package pl.edu.sybeto.synat.logic.services.licensing.repository;

import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisation;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

public interface OrganisationRepository extends ExtendedJpaRepository<PersistableOrganisation, Long> {

}
