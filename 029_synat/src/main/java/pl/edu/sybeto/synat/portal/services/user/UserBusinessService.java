package pl.edu.sybeto.synat.portal.services.user;

import java.io.IOException;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

import pl.edu.sybeto.synat.api.services.profile.ProfilePart;
import pl.edu.sybeto.synat.portal.model.general.BriefUserData;
import pl.edu.sybeto.synat.portal.model.user.LoggedUserData;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.web.security.PortalUserDetails;

/**
 * Biznesowe serwisy obsługi użytkowników.
 */
public interface UserBusinessService {

    /**
     * Tworzy konto użytkownika. Konto jest tworzone jako nieaktywne, wysyłane są maile z linkiem aktywacyjnym.
     */
    public void createUser(String name, String surname, String email, String password, Map<String, String> additional);

    /**
     * Starts a confirmable password-reset action for the account whose login is this email; the
     * shown implementation throws when no such user exists.
     */
    public void requestPasswordReset(String email);

    /**
     * Replaces every currently active credential of the user with one new password credential
     * valid for the configured number of days.
     */
    public void changePassword(String login, String password);

    /**
     * Returns null when the current authentication is anonymous.
     */
    public UserProfile getCurrentUserProfile();

    public LoggedUserData getCurrentCredentials();

    /**
     * The login may be passed with or without the configured prefix; both resolve to the same
     * catalog identification.
     */
    public UserProfile getUserProfile(String login);

    public void updateCurrentUserProfile(UserProfile userProfile);

    //Load user data for spring security
    public PortalUserDetails getUserData(String login);

    /**
     * Returns false when the catalog rejects the login and password token, and does not throw for
     * bad credentials.
     */
    boolean authenticate(String principal, String credentials);

    /**
     * Fails when the user is unknown or already carries the ACTIVE flag.
     */
    void activateUser(String login);

    /**
     * Funkcja mówiąca o istnieniu/nieistnieniu użytkownika
     *
     * @param userId
     */
    public abstract boolean userExists(String userId);

    /**
     * Funkcja pobiera krótkie dane użytkownika
     *
     * @param userId
     */
    public abstract BriefUserData getBriefUserData(String userId);

    /**
     * Funkcja do zapisania avatara użytkownika
     *
     * @param userId
     */
    public void saveUserAvatar(String userId, MultipartFile avatar) throws IOException;

    /**
     * Funkcja do pobrania avatara użytkownika
     *
     * @param userId
     */
    public ProfilePart getUserAvatar(String userId);

    /**
     * Funkcja do usunięcia avatara użytkownika
     *
     * @param userId
     */
    public abstract boolean removeUserAvatar(String userId);

    /**
     * Funkcja ma zapewniać poprawną konfigurację usera
     * @param userId
     */
    public void verifyUserConfiguration(String userId);
}
