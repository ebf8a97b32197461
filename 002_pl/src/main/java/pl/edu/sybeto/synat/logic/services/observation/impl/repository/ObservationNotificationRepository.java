/*
 * Spring Data repository of stored notifications: the three find methods are derived from their
 * names, while countNew spells out its JPQL.
 */
package pl.edu.sybeto.synat.logic.services.observation.impl.repository;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

import pl.edu.sybeto.synat.logic.services.observation.impl.model.PersistableObservationNotification;

@Repository
public interface ObservationNotificationRepository extends JpaRepository<PersistableObservationNotification, Long> {

    List<PersistableObservationNotification> findByUserIdOrderByCreationTimestampDesc(String userId);

    /** The user's notifications that have not expired at the given date, newest first. */
    List<PersistableObservationNotification> findByUserIdAndExpirationTimestampAfterOrderByCreationTimestampDesc(String userId, Date date);

    /**
     * Uses a strict before, so a notification whose expiration equals the date is neither returned
     * here nor counted as live by the queries using After or >.
     */
    List<PersistableObservationNotification> findByExpirationTimestampBefore(Date date);

    /**
     * ?1 is the user id and ?2 the current date; the test expirationTimestamp > ?2 matches the
     * After used by the listing query above.
     */
    @Query("SELECT COUNT(n) FROM PersistableObservationNotification n WHERE n.userId = ?1 AND n.newNotification = true AND n.expirationTimestamp > ?2")
    long countNew(String userId, Date now);
}
