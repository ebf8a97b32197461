/*
 * Spring Data repository of PersistableObservationCriterion keyed by a Long id. Besides the
 * inherited CRUD and paging methods, JpaSpecificationExecutor lets callers filter criteria with
 * JPA Specification objects.
 */
package pl.edu.sybeto.synat.logic.services.observation.impl.repository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

import pl.edu.sybeto.synat.logic.services.observation.impl.model.PersistableObservationCriterion;

@Repository
public interface ObservationCriterionRepository extends JpaRepository<PersistableObservationCriterion, Long>,
        JpaSpecificationExecutor<PersistableObservationCriterion> {
}
