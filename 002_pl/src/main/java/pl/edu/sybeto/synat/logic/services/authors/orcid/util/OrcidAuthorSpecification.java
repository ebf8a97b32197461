/*
 * Turns an ExtendedOrcidAuthorQuery into a JPA criteria predicate over author entities, for use
 * with the repository's specification methods. Each criterion that is set adds one condition, and
 * all conditions are joined with AND. If none is set, the result is an empty conjunction that
 * matches every author. In exact search, names are compared in full and without regard to case
 * against the author's own columns. Otherwise the query name is split with NameSplitter and
 * matched against the token child rows through a join.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.util;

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

public class OrcidAuthorSpecification implements Specification<OrcidAuthorEntity>{

	private final ExtendedOrcidAuthorQuery query;
	
	public OrcidAuthorSpecification(ExtendedOrcidAuthorQuery query)
	{
		this.query = query;
	}
	
	@Override
	public Predicate toPredicate(Root<OrcidAuthorEntity> root, CriteriaQuery<?> q, CriteriaBuilder cb)
	{
		// The joins to child rows can return the same author once for each matching row. Setting
		// distinct collapses these repeats into one result.
		q.distinct(true);
		
		List<Predicate> predicates = new ArrayList<>();
		
		if(query.getIdLike() != null)
		{
			Path<String> id = root.<String>get("id");
			// The value is used as a LIKE pattern, so the caller supplies any wildcards. Both
			// sides are lowercased, so the match ignores case.
			predicates.add(cb.like(cb.lower(id), query.getIdLike().toLowerCase()));
		}
		
		if(query.getFirstname() != null)
		{
			if(query.isExactSearch())
			{
				Path<String> name = root.<String>get("firstname");
				Predicate predicate = cb.equal(cb.lower(name), query.getFirstname().toLowerCase());
				predicates.add(predicate);
			} else
			{
				Join<OrcidAuthorEntity, OrcidAuthorFirstnameEntity> firstnames = root.join("firstnames");
				Path<String> name = firstnames.<String>get("value");
				Set<String> names = NameSplitter.splitFirstname(query.getFirstname());
				// IN matches if any one token matches. For example, "Anna Maria" finds authors who
				// have a stored token for "anna" or for "maria", after LOWERCASE.
				predicates.add(name.in(names));
			}
		}
		if(query.getSurname() != null)
		{
			if(query.isExactSearch())
			{
				Path<String> name = root.<String>get("surname");
				Predicate predicate = cb.equal(cb.lower(name), query.getSurname().toLowerCase());
				predicates.add(predicate);
			} else
			{
				Join<OrcidAuthorEntity, OrcidAuthorSurnameEntity> surnames = root.join("surnames");
				Path<String> name = surnames.<String>get("value");
				// The query surname is split with splitFirstname, so particles stay in the query
				// tokens. "van Berg" gives the tokens "van" and "berg". Stored surname rows never
				// contain "van", so only "berg" can match.
				Set<String> names = NameSplitter.splitFirstname(query.getSurname());
				predicates.add(name.in(names));
			}
		}
		
		if(query.getEmail() != null) {
			// This is an inner join, so authors with no email rows are excluded whenever an email
			// criterion is given. The whole address is compared without regard to case.
			Join<OrcidAuthorEntity, OrcidAuthorEmailEntity> emails = root.join("emails");
			Path<String> email = emails.<String>get("value");
			
			predicates.add(cb.equal(cb.lower(email), query.getEmail().toLowerCase()));
		}
		
		return cb.and(predicates.toArray(new Predicate[0]));
	}

}
