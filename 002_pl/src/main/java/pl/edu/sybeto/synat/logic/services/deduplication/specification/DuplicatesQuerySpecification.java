/*
 * Turns a DuplicatesQuery into JPA criteria predicates on DuplicateEntity, with one equality
 * predicate per query field. The service uses it to look entries up by document and by current
 * target, to count them, and to page through them. How the base class combines the predicates and
 * handles null fields is decided in BaseQuerySpecification.
 */
package pl.edu.sybeto.synat.logic.services.deduplication.specification;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import pl.edu.sybeto.synat.logic.model.deduplication.DuplicatesQuery;
import pl.edu.sybeto.synat.logic.services.deduplication.model.DuplicateEntity;
import pl.edu.sybeto.synat.services.common.repository.specification.BaseQuerySpecification;

public class DuplicatesQuerySpecification extends BaseQuerySpecification<DuplicateEntity, DuplicatesQuery> {

    public DuplicatesQuerySpecification(DuplicatesQuery query) {
        super(query);
    }

    @Override
    protected List<Predicate> getPredicates(Root<DuplicateEntity> root, CriteriaBuilder cb) {

        List<Predicate> predicates = new ArrayList<Predicate>();
        // The query's duplicate document ID is matched against the entity's documentId field, so
        // the names differ on purpose.
        predicates.add(createEqualsPredicate("documentId", query.getDuplicateDocumentId(), root, cb));
        predicates.add(createEqualsPredicate("baseDuplicatedDocumentId", query.getBaseDuplicatedDocumentId(), root, cb));
        predicates.add(createEqualsPredicate("currentDuplicatedDocumentId", query.getCurrentDuplicatedDocumentId(), root, cb));
        predicates.add(createEqualsPredicate("processed", query.getProcessed(), root, cb));
        return predicates;
    }

}
