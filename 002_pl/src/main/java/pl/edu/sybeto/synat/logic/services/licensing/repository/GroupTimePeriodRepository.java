/*
 * JPA repository for group time periods keyed by Long ids, with no queries of its own.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository;

import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableGroupTimePeriod;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

public interface GroupTimePeriodRepository extends ExtendedJpaRepository<PersistableGroupTimePeriod, Long> {

}
