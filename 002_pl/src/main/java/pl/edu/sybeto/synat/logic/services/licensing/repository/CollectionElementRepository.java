/*
 * JPA repository for collection elements keyed by Long ids, with no queries beyond its
 * ExtendedJpaRepository base.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository;

import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableCollectionElement;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

public interface CollectionElementRepository extends ExtendedJpaRepository<PersistableCollectionElement, Long> {

}
