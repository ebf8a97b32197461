/*
 * Spring Data JPA repository of stored profiles, with name-derived finders by business id and by
 * catalog id.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.dao;

import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfile;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

/**
 * Stored user profiles.
 */
public interface UserProfileRepository extends ExtendedJpaRepository<DBUserProfile, Long> {

    DBUserProfile findByBusinessId(String businessId);

    DBUserProfile findByUserCatalogId(String userCatalogId);
}
