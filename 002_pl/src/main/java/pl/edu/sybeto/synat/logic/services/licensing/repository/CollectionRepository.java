/*
 * JPA repository for collections keyed by Long ids, with no queries beyond its base.
 */
package pl.edu.sybeto.synat.logic.services.licensing.repository;

import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableCollection;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

public interface CollectionRepository extends ExtendedJpaRepository<PersistableCollection, Long> {

}
