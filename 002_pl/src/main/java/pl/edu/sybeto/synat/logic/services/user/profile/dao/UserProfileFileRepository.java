/*
 * Spring Data JPA repository of profile files; the finder, derived from its name, matches the
 * owning profile and the business id together.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.dao;

import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfile;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfileFile;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

/**
 * Files stored with user profiles.
 */
public interface UserProfileFileRepository extends ExtendedJpaRepository<DBUserProfileFile, Long> {

    DBUserProfileFile findByProfileAndBusinessId(DBUserProfile profile, String businessId);
}
