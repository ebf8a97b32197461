/*
 * Spring Data repository for authorships that adds one bulk update moving every authorship from
 * one user id to another.
 */
package pl.edu.sybeto.synat.logic.services.authors.authorship.repository;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

import pl.edu.sybeto.synat.logic.services.authors.authorship.model.PersistableAuthorship;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

@Repository
public interface AuthorshipRepository extends ExtendedJpaRepository<PersistableAuthorship, Long> {

    /**
     * Bulk JPQL update, where ?1 is the old user id and ?2 the new one. The version is raised by
     * hand for each changed row, and because the context is not cleared, entities already loaded
     * keep the old userId.
     */
    @Modifying(clearAutomatically = false)
    @Query("UPDATE PersistableAuthorship a SET a.userId=?2, a.version = a.version + 1 WHERE a.userId=?1")
    void switchUserId(String oldUserId, String newUserId);

}
