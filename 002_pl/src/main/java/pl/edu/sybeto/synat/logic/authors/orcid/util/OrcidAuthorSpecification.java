/*
 * Builds a JPA criteria predicate from an extended author query for use with the author
 * repository's specification methods. Each non-null filter adds one condition and all of them are
 * joined with AND, so an empty query matches every author.
 */
package pl.edu.sybeto.synat.logic.authors.orcid.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEmailEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorFirstnameEntity;
import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorSurnameEntity;

/**
 * Orcid author specification class used to translate {@link ExtendedOrcidAuthorQuery}
 * objects into real database queries.
 * 
 *
 */
public class OrcidAuthorSpecification implements Specification<OrcidAuthorEntity> {

    private final ExtendedOrcidAuthorQuery query;
    
    public OrcidAuthorSpecification(ExtendedOrcidAuthorQuery query) {
        this.query = query;
    }
    
    @Override
    public Predicate toPredicate(Root<OrcidAuthorEntity> root, CriteriaQuery<?> q,
            CriteriaBuilder cb) {
        // Joins to the child lists produce one row per matching part; for example, searching "Jean
        // Luc" against an author with the parts "jean" and "luc" yields two rows, and distinct
        // folds them into one author.
        q.distinct(true);
        List<Predicate> predicates = new ArrayList<Predicate>();
        if (query.getIdLike() != null) {
            Path<String> id = root.<String>get("id");
            // The pattern is used as given apart from lowercasing, so any wildcards must come from
            // the caller.
            predicates.add(cb.like(cb.lower(id), query.getIdLike().toLowerCase()));   
        }
        if (query.getFirstname() != null) {
            // Exact search compares the whole stored name and ignores only case.
            if (query.isExactSearch()) {
                Path<String> name = root.<String>get(
                        "firstname");
                Predicate predicate = cb.equal(cb.lower(name),
                            query.getFirstname().toLowerCase());
                predicates.add(predicate);                
            } else {
                // get all firstnames to which given firstname belong
                Join<OrcidAuthorEntity, OrcidAuthorFirstnameEntity> firstnames = root
                        .<OrcidAuthorEntity, OrcidAuthorFirstnameEntity>join("firstnames");
                Path<String> name = firstnames.<String>get("value");
                Set<String> names = NameSplitter.splitFirstname(query.getFirstname());
                // A row matches if any one query part equals a stored part. Both sides are
                // lowercased by the splitter, so no lower() is needed. The join is inner, so
                // authors without firstname rows drop out.
                predicates.add(name.in(names));
            }
        }
        if (query.getSurname() != null) {
            if (query.isExactSearch()) {
                Path<String> name = root.<String>get(
                        "surname");
                Predicate predicate = cb.equal(cb.lower(name),
                            query.getSurname().toLowerCase());
                predicates.add(predicate);                
            } else {
                // get all surnames to which given surname belong
                Join<OrcidAuthorEntity, OrcidAuthorSurnameEntity> surnames = root
                        .<OrcidAuthorEntity, OrcidAuthorSurnameEntity>join("surnames");
                Path<String> name = surnames.<String>get("value");
                // The query surname is split without removing stopwords, so "van Berg" searches
                // for "van" and "berg", but stored parts made by splitSurname never hold "van".
                Set<String> names = NameSplitter.splitFirstname(query.getSurname());
                predicates.add(name.in(names));
            }
        }
        if (query.getEmail() != null) {
            Join<OrcidAuthorEntity, OrcidAuthorEmailEntity> emails = root
                    .<OrcidAuthorEntity, OrcidAuthorEmailEntity>join("emails");
            Path<String> email = emails.<String>get("value");
            // Uses case-insensitive equality against any of the author's emails; the inner join
            // excludes authors with no email rows.
            predicates.add(cb.equal(cb.lower(email), query.getEmail().toLowerCase()));
        }
        return cb.and(predicates.toArray(new Predicate[0]));
    }
}
