/*
 * A Spring Data repository for author entities keyed by their string id. JpaSpecificationExecutor
 * lets callers run OrcidAuthorSpecification criteria queries through it.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.store.repository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEntity;

public interface AuthorRepository extends JpaRepository<OrcidAuthorEntity, String>, JpaSpecificationExecutor<OrcidAuthorEntity>
{
	
}
