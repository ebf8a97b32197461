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

    List<PersistableObservationNotification> findByExpirationTimestampBefore(Date date);

    @Query("SELECT COUNT(n) FROM PersistableObservationNotification n WHERE n.userId = ?1 AND n.newNotification = true")
    long countNew(String userId);
}
