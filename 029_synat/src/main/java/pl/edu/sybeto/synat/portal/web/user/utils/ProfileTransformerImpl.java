/*
 * Builds the ProfileData view of a UserProfile for a given visibility level, copying the id and
 * blanking each field that UserProfileUtils reports hidden at that level.
 */
package pl.edu.sybeto.synat.portal.web.user.utils;

import java.util.Set;
import java.util.TreeSet;

import pl.edu.sybeto.synat.logic.model.user.CoverableSet;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;
import pl.edu.sybeto.synat.portal.model.general.ProfileData;

/**
 * Default implementation of {@linkplain ProfileTransformer}
 *
 */
public class ProfileTransformerImpl implements ProfileTransformer {

    @Override
    public ProfileData transformProfile(UserProfile profile, String profileVisibility) {
        ProfileData profileData = new ProfileData();

        profileData.setId(profile.getId());
        profileData.setName(UserProfileUtils.createFullName(profile.getName().getValue(), profile.getSurname(), profileVisibility));
        // A hidden location or institution becomes null rather than an empty value.
        profileData.setLocation(UserProfileUtils.isHidden(profile.getLocation().getLevel(), profileVisibility) ? null : profile.getLocation().getValue());
        profileData.setInstitution(UserProfileUtils.isHidden(profile.getInstitution().getLevel(), profileVisibility) ? null : profile.getInstitution().getValue());

        CoverableSet<UserProfile.Roles> roles = profile.getInstitutionRoles();
        if (UserProfileUtils.isHidden(roles.getLevel(), profileVisibility)) {
            // Hidden roles become null, which differs from the empty set produced when roles are
            // visible but none exist.
            profileData.setRoles(null);
        } else {
            // TreeSet merges the role names of every role set, dropping duplicates and sorting
            // them; e.g. sets [b, a] and [a] give [a, b].
            Set<String> modelRoles = new TreeSet<String>();
            for (UserProfile.Roles roleSet : roles.getValues()) {
                for (String role : roleSet.getRoles()) {
                    modelRoles.add(role);
                }
            }
            profileData.setRoles(modelRoles);
        }

        return profileData;

    }
}
