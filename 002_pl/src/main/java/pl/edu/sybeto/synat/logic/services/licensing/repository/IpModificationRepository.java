/*
 * JPA repository for IP modification records keyed by Long ids, with no queries of its own.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository;

import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableIpModification;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

public interface IpModificationRepository extends ExtendedJpaRepository<PersistableIpModification, Long> {

}
