package pl.edu.sybeto.synat.logic.authors.orcid.store.repository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

import pl.edu.sybeto.synat.logic.authors.orcid.store.model.OrcidAuthorEntity;

/**
 * Author repository used for obtaining and storing specific entities in
 * database.
 * 
 *
 */
public interface AuthorRepository extends JpaRepository<OrcidAuthorEntity, String>, JpaSpecificationExecutor<OrcidAuthorEntity> {

}
