/*
 * JPA repository for organisations keyed by Long ids. It adds a lookup of the organisations that
 * employ an e-mail address.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisation;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

public interface OrganisationRepository extends ExtendedJpaRepository<PersistableOrganisation, Long> {

	/**
	 * Both sides are lower-cased, so the match ignores letter case. An address listed under
	 * several organisations returns each of them.
	 */
	@Query("select e.organisation from PersistableOrganisationEmployee e where lower(e.email) = lower(?1)")
	List<PersistableOrganisation> findByEmployeeEmail(String email);

}
