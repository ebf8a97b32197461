/*
 * Turns a query object into a JPA criteria predicate for Spring Data specification lookups.
 * toPredicate marks the criteria query distinct, filters by the query's ids when any are given,
 * adds whatever predicates a subclass builds, and ANDs the non-null ones together. The protected
 * helpers turn a dotted property name into a criteria path, optionally through joins, and each
 * returns null when its value is absent so that criterion is simply dropped.
 */
package pl.edu.sybeto.synat.services.common.repository.specification;

import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.From;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.collections.iterators.ArrayIterator;
import org.apache.commons.lang.StringUtils;
import org.springframework.data.jpa.domain.Specification;

import pl.edu.sybeto.synat.api.services.common.Query;
import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

public abstract class BaseQuerySpecification<E extends PersistableEntity, Q extends Query> implements Specification<E> {

    protected final Q query;

    public BaseQuerySpecification(Q query) {
        this.query = query;
    }

    @Override
    public final Predicate toPredicate(Root<E> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        // The parameter named query is the criteria query and shadows the field; the query object
        // is read through this.query.
        modifyQuery(query);
        List<Predicate> predicates = new ArrayList<Predicate>();
        Predicate idPredicate = getIdPredicate(root, cb);
        if (idPredicate != null) {
            predicates.add(idPredicate);
        }
        predicates.addAll(getPredicates(root, cb));
        // Helper results may be null for unset values, so they are removed before combining.
        predicates = FluentIterable.from(predicates).filter(Predicates.notNull()).toList();
        if (predicates.isEmpty()) {
            // With no criteria the result is null, which Spring Data treats as no restriction, so
            // all rows match.
            return null;
        }
        return cb.and(predicates.toArray(new Predicate[0]));
    }

    protected void modifyQuery(CriteriaQuery<?> query) {
        // Joins for nested properties can repeat a root row, so results are made distinct;
        // subclasses may override this.
        query.distinct(true);
    }

    protected Predicate getIdPredicate(Root<E> root, CriteriaBuilder cb) {
        return createInPredicate("id", this.query.getIds(), root, cb);
    }

    protected <T> Path<T> createPath(String propName, Root<?> root, boolean useJoin) {
        // For example "author.name" becomes root.join("author").get("name") with joins and
        // root.get("author").get("name") without.
        String[] props = StringUtils.split(propName, '.');
        Object current = null;
        if (useJoin) {
            // joins every segment but the last, which is read as an attribute
            Iterator<String> iterator = new ArrayIterator(props);
            From from = root;
            while (iterator.hasNext()) {
                String next = iterator.next();
                if (!iterator.hasNext()) {
                    return from.get(next);
                }
                from = from.join(next);
            }
            // Reached only when the name has no segments, in which case null is returned; without
            // joins an empty name returns the root itself.
            return (Path<T>) current;
        }
        current = root;
        for (String prop : props) {
            current = ((Path<?>) current).get(prop);
        }
        return (Path<T>) current;
    }

    private <T> Path<T> createPath(String propName, Root<?> root) {
        return createPath(propName, root, false);
    }

    protected final <T> Predicate createEqualsPredicate(String propName, T propValue, Root<?> root, CriteriaBuilder cb) {
        return createEqualsPredicate(propName, propValue, root, cb, false);
    }

    protected final <T> Predicate createEqualsPredicate(String propName, T propValue, Root<?> root, CriteriaBuilder cb, boolean useJoin) {
        if (propValue != null) {
            Path<T> path = createPath(propName, root, useJoin);
            return cb.equal(path, propValue);
        }
        return null;
    }

    protected final Predicate createLikePredicate(String propName, String propValue, Root<?> root, CriteriaBuilder cb) {
        return createLikePredicate(propName, propValue, root, cb, false);
    }

    protected final Predicate createLikePredicate(String propName, String propValue, Root<?> root, CriteriaBuilder cb, boolean useJoin) {
        if (propValue != null) {
            Path<String> path = createPath(propName, root, useJoin);
            // Case-insensitive substring match: "Ab" becomes the pattern "%ab%" against the
            // lowercased column; % or _ inside the value still act as wildcards.
            Predicate predicate = cb.like(cb.lower(path), '%' + propValue.toLowerCase() + '%');
            return predicate;
        }
        return null;
    }

    protected final <T extends Comparable<T>> Predicate createGreaterThanPredicate(String propName, T propValue, Root<?> root, CriteriaBuilder cb) {
        if (propValue != null) {
            Path<T> path = createPath(propName, root);
            // Strictly greater, so equal values do not match; the same holds for the less-than
            // helper below.
            return cb.greaterThan(path, propValue);
        }
        return null;
    }

    protected final <T extends Comparable<T>> Predicate createLessThanPredicate(String propName, T propValue, Root<?> root, CriteriaBuilder cb) {
        if (propValue != null) {
            Path<T> path = createPath(propName, root);
            return cb.lessThan(path, propValue);
        }
        return null;
    }

    protected final <T extends Comparable<T>> Predicate createInPredicate(String propName, Collection<T> propValue, Root<?> root, CriteriaBuilder cb) {
        return createInPredicate(propName, propValue, root, cb, false);
    }

    protected final <T extends Comparable<T>> Predicate createInPredicate(String propName, Collection<T> propValue, Root<?> root, CriteriaBuilder cb, boolean join) {
        // A null or empty collection gives no filter rather than a filter that matches nothing.
        if (propValue != null && !propValue.isEmpty()) {
            Path<T> path = createPath(propName, root, join);
            return path.in(propValue);
        }
        return null;
    }

    protected abstract List<Predicate> getPredicates(Root<E> root, CriteriaBuilder cb);
}
