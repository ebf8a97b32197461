package pl.edu.sybeto.synat.logic.services.deduplication.repository;

import org.springframework.stereotype.Repository;

import pl.edu.sybeto.synat.logic.services.deduplication.model.DuplicateEntity;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

/**
 * A repository of {@link pl.edu.sybeto.synat.logic.services.deduplication.model.DuplicateEntity} 
 */
@Repository
public interface DuplicateRepository extends ExtendedJpaRepository<DuplicateEntity, Long> {

}
