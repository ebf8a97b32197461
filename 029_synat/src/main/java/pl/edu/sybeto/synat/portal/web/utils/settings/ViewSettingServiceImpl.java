package pl.edu.sybeto.synat.portal.web.utils.settings;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;

/**
 * {@inheritDoc}
 * <h3>How it works:</h3>
 * Saves parameter, if user is signed ({@link UserProfile}}  exists), otherwise just resolves it.
 * <br/>
 * a) If switch is on, saves given parameter.
 * <br/>
 * b) If switch is off, loads param by given key OR load default (immediately)
 * 
 * 
 */
public class ViewSettingServiceImpl implements ViewSettingsService {

    private UserManagementService userManagementService;
    private UserBusinessService   userBusinessService;

    @Override
    public String resolveSetting(String key, String newValue, String defaultValue) {
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        // A non-null newValue is always returned. It is saved only for a signed-in user and only
        // when it differs from the stored value, which avoids a profile update on every request.
        if (newValue != null) {
            if ((userProfile != null) && (!newValue.equals(userProfile.getViewPreferences().get(key)))) {
                userProfile.getViewPreferences().put(key, newValue);
                userManagementService.updateCurrentUserProfile(userProfile);
            }
            return newValue;
        } else if ((userProfile != null) && (userProfile.getViewPreferences().get(key) != null)) {
            return userProfile.getViewPreferences().get(key);
        }
        return defaultValue;
    }

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    @Required
    public void setUserManagementService(UserManagementService userManagementService) {
        this.userManagementService = userManagementService;
    }
}
