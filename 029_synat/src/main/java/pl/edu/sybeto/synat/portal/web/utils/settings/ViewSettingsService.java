package pl.edu.sybeto.synat.portal.web.utils.settings;

/**
 * This service might be helpful to share view preferences between signed and not signed users
 */
public interface ViewSettingsService {
    
    /**
     * Resolves view setting
     * 
     * @param key settings key
     * @param newValue new value for settings (can be null)
     * @param defaultValue value, that will be result, if given value and stored won't be set
     * @return result by given algiorithm
     */
    String resolveSetting(String key, String newValue, String defaultValue);

}
