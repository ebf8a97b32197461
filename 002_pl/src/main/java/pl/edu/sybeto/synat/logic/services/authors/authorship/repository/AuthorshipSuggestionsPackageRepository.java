/*
 * Spring Data repository for suggestions packages that adds one bulk update reassigning every
 * package from one user id to another.
 */
package pl.edu.sybeto.synat.logic.services.authors.authorship.repository;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

import pl.edu.sybeto.synat.logic.services.authors.authorship.model.PersistableAuthorshipSuggestionsPackage;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

@Repository
public interface AuthorshipSuggestionsPackageRepository extends
        ExtendedJpaRepository<PersistableAuthorshipSuggestionsPackage, Long> {

    /**
     * Same pattern as AuthorshipRepository.switchUserId: ?1 selects rows by the old user id, ?2
     * replaces it, and each version rises by one. Packages already loaded are not refreshed
     * because clearAutomatically is false.
     */
    @Modifying(clearAutomatically = false)
    @Query("UPDATE PersistableAuthorshipSuggestionsPackage p SET p.userId=?2, p.version = p.version + 1 WHERE p.userId=?1")
    void switchUserId(String oldUserId, String newUserId);

}
