package pl.edu.sybeto.synat.logic.model.general.utils;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.CollectionUserData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.logic.model.view.FilteredString;
import pl.edu.sybeto.synat.logic.services.collection.CollectionRole;

/**
 * Utils for collection data.
 * 
 *
 */
public class CollectionDataUtils {

    protected CollectionDataUtils() {

    }

    /**
     * Checks if user is collection owner
     * 
     * @param collection
     *            collection data
     * @param userId
     *            user id
     * @return true if user is an editor or the creator of the collection
     */
    public static boolean isCollectionOwner(CollectionData collection, String userId) {
        // Any matching entry is enough, so a user listed more than once counts as owner if one of
        // the entries is EDITOR or CREATOR. StringUtils.equals treats two nulls as equal.
        for (CollectionUserData contributor : collection.getUsers()) {
            if (StringUtils.equals(contributor.getUserId(), userId)
                    && (CollectionRole.EDITOR.name().equals(contributor.getRole()) || CollectionRole.CREATOR.name().equals(contributor.getRole()))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Enriches collection user data with profile data
     * 
     * @param user
     *            collection user data
     * @param profile
     *            user profile
     */
    public static void enrichCollectionWithProfileData(CollectionUserData user, UserProfile profile) {
        // A null profile leaves the user unchanged. Name and surname are each written only when
        // the profile value is non-null; otherwise the existing value is kept.
        if (profile != null) {
            if (profile.getName().getValue() != null) {
                user.setName(new FilteredString(profile.getName().getValue()));
            }
            // The null check is on the stored surname, but the value written is the public surname
            // from UserProfileUtils.
            if (profile.getSurname().getValue() != null) {
                user.setSurname(new FilteredString(UserProfileUtils.getPublicSurnameValue(profile)));
            }
        }
    }
}
