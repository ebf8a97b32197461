package pl.edu.sybeto.synat.logic.services.user.profile;

import java.util.Set;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileFile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileQuery;

/**
 * User profiles and the files kept with them. Lookups of a missing profile or file throw
 * UserProfileNotFoundException / UserProfileFileNotFoundException.
 */
public interface UserProfileService {

    /**
     * Throws UserProfileNotFoundException when there is no profile with the id.
     */
    UserProfile getUserProfile(String userId);

    /**
     * The query's page number and size select the page. Its other fields select the profiles.
     */
    Page<UserProfile> fetchPage(UserProfileQuery query);

    void addOrUpdateUserProfile(UserProfile profile);

    /**
     * Sets one view preference, adding it or replacing its value.
     */
    void updateUserProfileVisualParameter(String userId, String parameterName, String parameterValue);

    /** Names of the files kept with the profile. */
    Set<String> getAvailableUserProfileParts(String userId);

    /**
     * Throws when either the profile or the file is missing.
     */
    UserProfileFile getUserProfileFile(String userId, String fileName);

    void addOrUpdateUserProfileFile(UserProfileFile file);

    /** Removes the file; true when it was removed. */
    boolean removeUserProfileFile(String userId, String fileName);
}
