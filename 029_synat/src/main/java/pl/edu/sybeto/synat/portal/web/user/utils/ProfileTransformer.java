package pl.edu.sybeto.synat.portal.web.user.utils;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.model.general.ProfileData;

/**
 * Interface for transformations between {@link UserProfile} and {@link ProfileData}
 *
 */
public interface ProfileTransformer {

    /**
     * Creates profile data view model
     * 
     * @param profile
     *            user profile
     * @param profileVisibility
     *            Sets visibility level of the user profile, see {@link UserProfileUtils#createFullName(String, String, String)
     *            for more details on correct constants}
     * 
     * @return profile data view model
     */
    ProfileData transformProfile(UserProfile profile, String profileVisibility);
}
