/*
 * Spring Data repository of discipline suggestions whose custom query groups suggestions by
 * resource and returns a page of ResourceIdCount.
 */
package pl.edu.sybeto.synat.logic.services.suggestions.repository;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

import pl.edu.sybeto.synat.logic.services.suggestions.model.DisciplineSuggestionEntity;
import pl.edu.sybeto.synat.logic.services.suggestions.model.ResourceIdCount;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

/**
 * The count query used for paging counts one row per qualifying resource, the one with the lowest
 * id, so its total equals the number of groups. For example, resource A with 3 suggestions and B
 * with 1, with minCount 2, give one group and a count of 1.
 */
@Repository
public interface DisciplineSuggestionRepository extends ExtendedJpaRepository<DisciplineSuggestionEntity, Long> {

    /**
     * Resources with at least minCount suggestions, each with its number of suggestions.
     */
    @Query(value = "SELECT new pl.edu.sybeto.synat.logic.services.suggestions.model.ResourceIdCount(s.resourceId, COUNT(s)) "
            + "FROM DisciplineSuggestionEntity s GROUP BY s.resourceId HAVING COUNT(s) >= ?1",
            countQuery = "SELECT COUNT(s) FROM DisciplineSuggestionEntity s WHERE s.id = (SELECT MIN(m.id) FROM DisciplineSuggestionEntity m "
            + "WHERE m.resourceId = s.resourceId) AND (SELECT COUNT(c) FROM DisciplineSuggestionEntity c WHERE c.resourceId = s.resourceId) >= ?1")
    Page<ResourceIdCount> findResourceId(Long minCount, Pageable pageable);
}
