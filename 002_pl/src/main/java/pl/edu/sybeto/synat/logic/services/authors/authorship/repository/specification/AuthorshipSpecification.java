/*
 * Turns an AuthorshipQuery into JPA criteria predicates for PersistableAuthorship and hands them
 * to BaseQuerySpecification. Each query field becomes one predicate on the entity attribute with
 * the matching name, and the query itself is left unchanged.
 */
package pl.edu.sybeto.synat.logic.services.authors.authorship.repository.specification;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipQuery;
import pl.edu.sybeto.synat.logic.services.authors.authorship.model.PersistableAuthorship;
import pl.edu.sybeto.synat.services.common.repository.specification.BaseQuerySpecification;

public class AuthorshipSpecification extends BaseQuerySpecification<PersistableAuthorship, AuthorshipQuery> {

    public AuthorshipSpecification(AuthorshipQuery query) {
        super(query);
    }

    /**
     * Deliberately empty: authorship searches add no ordering, grouping or distinct handling to
     * the criteria query.
     */
    @Override
    protected void modifyQuery(CriteriaQuery<?> query) {
        ;
    }

    @Override
    protected List<Predicate> getPredicates(Root<PersistableAuthorship> root, CriteriaBuilder cb) {
        // The attribute names are strings checked only at run time, so they must match the
        // PersistableAuthorship field names. For example, the query's authorNo maps to
        // authorNoInDocument. Statuses use an IN predicate, so an authorship matches when its
        // status is any of the listed ones.
        List<Predicate> predicates = new ArrayList<Predicate>();
        predicates.add(createEqualsPredicate("userId", this.query.getUserId(), root, cb));
        predicates.add(createEqualsPredicate("documentId", this.query.getDocumentId(), root, cb));
        predicates.add(createEqualsPredicate("authorNoInDocument", this.query.getAuthorNo(), root, cb));
        predicates.add(createEqualsPredicate("assignmentProcessId", this.query.getAssignmentProcessId(), root, cb));
        predicates.add(createInPredicate("status", this.query.getStatuses(), root, cb));
        predicates.add(createEqualsPredicate("authorRole", this.query.getAuthorRole(), root, cb));
        return predicates;
    }

}
