/*
 * Tests the portal user service against a mocked user catalog and profile service, with Spring
 * Security's SecurityContextHolder supplying the current user. Each test starts from an empty
 * security context and a service configured with a security domain, a login prefix and one
 * anonymous role. Catalog stubs use the prefixed login and that domain, which shows how the
 * service builds its lookup key. Tests cover existence checks, the current email and credentials
 * for missing, anonymous, foreign and portal principals, avatar loading, authentication and
 * profile retrieval. Others map catalog flags and attributes to PortalUserDetails and
 * BriefUserData.
 */
package pl.edu.sybeto.synat.logic.services.user.impl;

import static org.testng.AssertJUnit.assertArrayEquals;
import static org.testng.AssertJUnit.assertEquals;
import static org.testng.AssertJUnit.assertFalse;
import static org.testng.AssertJUnit.assertNotNull;
import static org.testng.AssertJUnit.assertNull;
import static org.testng.AssertJUnit.assertTrue;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import org.apache.activemq.util.ByteArrayInputStream;
import org.apache.commons.io.IOUtils;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.mockito.verification.VerificationMode;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.testng.Assert;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.Credential;
import pl.edu.sybeto.synat.api.services.usercatalog.credential.LoginPasswordCredential;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData.UserDataParts;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.model.general.BriefUserData;
import pl.edu.sybeto.synat.logic.model.user.CoverableLevel;
import pl.edu.sybeto.synat.logic.model.user.CoverableValue;
import pl.edu.sybeto.synat.logic.model.user.LoggedUserData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileFile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileTransformer;
import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileFileNotFoundException;
import pl.edu.sybeto.synat.logic.services.user.exception.UserProfileNotFoundException;
import pl.edu.sybeto.synat.logic.services.user.model.PortalUserDetails;
import pl.edu.sybeto.synat.logic.services.user.profile.UserProfileService;

public class PortalUserBusinessServiceTest {

    private static final String        USER_DOMAIN      = "SYNAT";

    private static final String        LOGIN_PREFIX     = "prefix:";

    private static final String        USER_1_ID        = "1234";

    private static final String        USER_1_NAME      = "Jan";

    private static final String        USER_1_SURNAME   = "Kowalski";

    private static final String        USER_1_EMAIL     = "user1@portal.example";

    private static final String        USER_1_PASSWORD  = "123";

    private static final String        USER_1_AVATAR    = "avatar";

    /**
     * The only role configured as anonymous in setUp; DUMMY_ROLE is not in that set.
     */
    private static final String        ANONYMOUS_ROLE   = "ROLE";

    private static final String        DUMMY_ROLE       = "dummy_role";

    /**
     * The bytes the avatar stream must reproduce exactly in testGetUserAvatar.
     */
    private static final byte[]        AVATAR_CONTENT   = "content".getBytes();

    /**
     * Shared portal principal whose username and email are both USER_1_EMAIL, with all four
     * account flags true and no authorities. It is used by prepareTestingAuthentication and by the
     * anonymous-token test.
     */
    private static final Object        principal        = new PortalUserDetails(USER_1_EMAIL, USER_1_PASSWORD,
                                                                USER_1_EMAIL, true, true, true, true,
                                                                new LinkedList<GrantedAuthority>());

    @InjectMocks
    PortalUserBusinessService userService = new PortalUserBusinessService();

    @Mock
    UserProfileService        profileService;

    @Mock
    UserCatalog               userCatalog;

    @BeforeMethod
    public void setUp() {
        // Mocks are rebuilt before each test so stubs from one test do not carry over into the
        // next.
        MockitoAnnotations.initMocks(this);
        userService.setSecurityDomain(USER_DOMAIN);
        userService.setLoginPrefix(LOGIN_PREFIX);
        // The profile service mock is also set through its setter, in addition to field injection.
        userService.setProfileService(profileService);
        userService.setAnonymousRoles(Sets.newHashSet(ANONYMOUS_ROLE));
        // By default SecurityContextHolder keeps authentication per thread, so clearing it stops
        // one test's principal from reaching the next. Tests that set nothing see no
        // authentication.
        SecurityContextHolder.clearContext();
    }

    /**
     * Builds catalog data for user 1 with name, surname and full-name attributes, empty flag, role
     * and group sets, and one ACTIVE login-password credential for USER_1_EMAIL. The sets are
     * mutable, so tests can add flags such as INACTIVE.
     */
    protected UserData buildUserData(String login, String password) {
        UserData ud = new UserData();
        ud.setUser(new User());
        ud.getUser().setFlags(new HashSet<String>());
        ud.getUser().setRoles(new HashSet<String>());
        ud.getUser().setAttributes(new HashMap<String, String>());
        ud.getUser().getAttributes().put("name", USER_1_NAME);
        ud.getUser().getAttributes().put("surname", USER_1_SURNAME);
        ud.getUser().getAttributes().put("full-name", USER_1_NAME + " " + USER_1_SURNAME);

        ud.setId(USER_1_ID);
        ud.setDirectGroups(new HashSet<String>());
        ud.setEffectiveGroups(new HashSet<String>());
        ud.setEffectiveRoles(new HashSet<String>());

        // The credential's time value comes from a java.sql.Date built with the deprecated
        // constructor, which adds 1900 to the year, so it lies far in the future.
        ud.setCredentials(Lists.<Credential> newArrayList(new LoginPasswordCredential(USER_1_EMAIL, password,
                new Date(2100, 10, 10).getTime(),
                Credential.STATUS.ACTIVE)));
        return ud;
    }

    protected UserProfile buildUserProfilePart() {
        UserProfile profile = new UserProfile();
        profile.setId(USER_1_ID);
        // Only id and email are filled, which is all the tests read from the profile.
        profile.setEmail(new CoverableValue<String>(USER_1_EMAIL, "null"));
        return profile;
    }

    @Test
    public void testUserNotExists() {
        // The catalog mock is not stubbed and returns null from loadUser, so the user must count
        // as not existing.
        assertFalse(userService.userExists("user1@portal.example"));
    }

    @Test
    public void testUserExists() {
        // Before stubbing the same call reports false; after the prefixed login is stubbed it
        // reports true.
        assertFalse(userService.userExists("user1@portal.example"));

        Mockito.when(userCatalog.loadUser(Mockito.eq(LOGIN_PREFIX + "user1@portal.example"), Mockito.eq(USER_DOMAIN),
                (UserDataParts[]) Mockito.any())).thenReturn(buildUserData("Jan", "123"));

        assertTrue(userService.userExists("user1@portal.example"));

    }

    @Test
    public void shouldReturnAnonymousEmail() {
        // With no authentication in the context the email is empty, at the default visibility
        // level.
        CoverableValue<String> currentEmail = userService.getCurrentEmail();

        // The default visibility level applies in all three email tests, whether or not a user is
        // logged in.
        assertEquals(UserProfileTransformer.DEFAULT_VISIBILITY_LEVEL, currentEmail.getLevel());
        assertEquals("", currentEmail.getValue());
    }

    @Test
    public void shouldReturnAnonymousEmail1() {
        // An anonymous token whose role is outside the configured anonymous set still gives an
        // empty email.
        SecurityContextHolder.getContext().setAuthentication(
                new AnonymousAuthenticationToken("key", principal, Arrays.asList((GrantedAuthority) new SimpleGrantedAuthority(
                        DUMMY_ROLE))));
        CoverableValue<String> currentEmail = userService.getCurrentEmail();

        assertEquals(UserProfileTransformer.DEFAULT_VISIBILITY_LEVEL, currentEmail.getLevel());
        assertEquals("", currentEmail.getValue());
    }

    @Test
    public void shouldReturnLoggedEmail() {
        // A logged-in portal principal yields its own email, still at the default visibility
        // level.
        SecurityContextHolder.getContext().setAuthentication(prepareTestingAuthentication());
        CoverableValue<String> currentEmail = userService.getCurrentEmail();

        assertEquals(UserProfileTransformer.DEFAULT_VISIBILITY_LEVEL, currentEmail.getLevel());
        assertEquals("user1@portal.example", currentEmail.getValue());
    }

    @Test(expectedExceptions = { GeneralBusinessException.class }, expectedExceptionsMessageRegExp = "Invalid principal .*")
    public void shouldGetCurrentCredentialsThrowException() {
        final Object wrongPrincipalObject = new Object();

        // A plain Object principal makes getCurrentCredentials fail with a message starting
        // Invalid principal.
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken(wrongPrincipalObject, null));

        userService.getCurrentCredentials();
    }

    @Test(expectedExceptions = { GeneralBusinessException.class }, expectedExceptionsMessageRegExp = "Problem .*")
    public void testWrongPrincipalObjectInContext() {
        // A UserDetails that is not a PortalUserDetails fails on a different path, with a message
        // starting Problem.
        final UserDetails wrongPrincipalObject = new DummyUserDetails();
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken(wrongPrincipalObject, null));
        userService.getCurrentCredentials();
    }

    @Test
    public void testAnnonymousCredentials() {
        PortalUserDetails portalUserDetails = new PortalUserDetails(
                USER_1_EMAIL,
                USER_1_PASSWORD,
                USER_1_EMAIL,
                true,
                true,
                true,
                true,
                Arrays.asList((GrantedAuthority) new SimpleGrantedAuthority(ANONYMOUS_ROLE)));

        // The authority matches ANONYMOUS_ROLE from setUp, so even a complete PortalUserDetails
        // counts as anonymous.
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken(portalUserDetails, null));
        LoggedUserData currentCredentials = userService.getCurrentCredentials();
        assertTrue(currentCredentials.isAnonymous());
    }

    @Test
    public void testGetUserAvatar() throws IOException, UserProfileNotFoundException, UserProfileFileNotFoundException {

        // With nothing stubbed, the profile mocks return null or empty results and no avatar is
        // returned.
        assertNull(userService.getUserAvatar(USER_1_ID, CoverableLevel.PUBLIC.getLevel()));

        Mockito.when(profileService.getUserProfile(USER_1_ID)).thenReturn(buildUserProfilePart());
        // The avatar is listed among the available profile parts and then fetched as a file under
        // the same name.
        Mockito.when(profileService.getAvailableUserProfileParts(USER_1_ID)).thenReturn(
                Sets.newHashSet(USER_1_AVATAR));
        Mockito.when(profileService.getUserProfileFile(USER_1_ID, USER_1_AVATAR)).thenReturn(
                buildAvatarProfilePart());

        UserProfileFile userAvatar = userService.getUserAvatar(USER_1_ID, CoverableLevel.PUBLIC.getLevel());

        assertNotNull("user's avatar should not be null", userAvatar);
        assertEquals(USER_1_AVATAR, userAvatar.getBusinessId());

        // The stubbed file's stream can be read only once, and thenReturn hands back the same
        // instance each time, so it is read only here.
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            IOUtils.copy(userAvatar.getData(), outputStream);
            assertArrayEquals(AVATAR_CONTENT, outputStream.toByteArray());
        }

    }

    /**
     * Wraps AVATAR_CONTENT in a stream under the avatar business id.
     */
    private UserProfileFile buildAvatarProfilePart() {
        UserProfileFile file = new UserProfileFile();
        file.setBusinessId(USER_1_AVATAR);
        file.setData(new ByteArrayInputStream(AVATAR_CONTENT));
        return file;
    }

    @Test
    public void testGetCurrentUserProfile() throws UserProfileNotFoundException {
        Mockito.when(userCatalog.loadUser(Mockito.eq(LOGIN_PREFIX + "user1@portal.example"), Mockito.eq(USER_DOMAIN),
                (UserDataParts[]) Mockito.any())).thenReturn(buildUserData("Jan", "123"));

        Mockito.when(profileService.getUserProfile(USER_1_ID)).thenReturn(buildUserProfilePart());

        // The context principal has USER_1_EMAIL, which matches the stubbed catalog user, so the
        // current profile resolves to that user's profile.
        SecurityContextHolder.getContext().setAuthentication(prepareTestingAuthentication());

        // The password matches the one stored in the stubbed credential.
        assertTrue(userService.authenticate("user1@portal.example", "123"));

        assertNotNull(userService.getCurrentUserProfile());
        assertEquals("user1@portal.example", userService.getCurrentUserProfile().getEmail().getValue());

    }

    protected Authentication prepareTestingAuthentication() {
        // Credentials stay null; these tests need only the shared principal.
        final Object credentials = null;
        return new TestingAuthenticationToken(principal, credentials);
    }

    @Test
    public void testNonExisteingGetUserData() {
        // The catalog is not stubbed and returns null, which getUserData must report as
        // UserNotFoundException.
        try {
            userService.getUserData("user1@portal.example");
            Assert.fail("should not be here");
        } catch (UserNotFoundException e) {
            // ok
        }
    }

    @Test
    public void testFetchInactiveGetUserData() throws UserProfileNotFoundException {

        UserData userData = buildUserData("Jan", "123");
        // The mutable flag set from buildUserData lets this user be marked INACTIVE.
        userData.getUser().getFlags().add("INACTIVE");

        Mockito.when(userCatalog.loadUser(Mockito.eq(LOGIN_PREFIX + "user1@portal.example"), Mockito.eq(USER_DOMAIN),
                (UserDataParts[]) Mockito.any())).thenReturn(userData);

        // The profile lookup fails, yet getUserData is still expected to return details.
        Mockito.when(profileService.getUserProfile(USER_1_ID)).thenThrow(
                new UserProfileNotFoundException(USER_1_ID));

        PortalUserDetails portalUserDetails = userService.getUserData("user1@portal.example");
        // The username comes from the catalog login, and the password is filled from the stored
        // credential.
        assertEquals("user1@portal.example", portalUserDetails.getUsername());
        assertFalse(portalUserDetails.getPassword().isEmpty());
        assertTrue(portalUserDetails.isAccountNonExpired());

        assertFalse(portalUserDetails.isAccountNonLocked()); // the user is
                                                             // locked - as he
        // is marked inactivate

        assertTrue(portalUserDetails.isCredentialsNonExpired());
        // INACTIVE maps only to locked: the account stays enabled and unexpired, and its
        // credentials stay unexpired.
        assertTrue(portalUserDetails.isEnabled());
    }

    @Test
    public void testFetchActiveGetUserData() throws UserProfileNotFoundException {

        Mockito.when(userCatalog.loadUser(Mockito.eq(LOGIN_PREFIX + "user1@portal.example"), Mockito.eq(USER_DOMAIN),
                (UserDataParts[]) Mockito.any())).thenReturn(buildUserData("Jan", "123"));

        Mockito.when(profileService.getUserProfile(USER_1_ID)).thenThrow(
                new UserProfileNotFoundException(USER_1_ID));

        PortalUserDetails portalUserDetails = userService.getUserData("user1@portal.example");

        // atLeastOnce lets the service load the user more than once without failing the check.
        VerificationMode some = Mockito.atLeastOnce();
        Mockito.verify(userCatalog, some).loadUser(Mockito.eq(LOGIN_PREFIX + "user1@portal.example"), Mockito.eq(USER_DOMAIN),
                (UserDataParts[]) Mockito.any());

        assertEquals("user1@portal.example", portalUserDetails.getUsername());
        assertFalse(portalUserDetails.getPassword().isEmpty());
        assertTrue(portalUserDetails.isAccountNonExpired());

        // Without the INACTIVE flag the account is not locked.
        assertTrue(portalUserDetails.isAccountNonLocked());

        assertTrue(portalUserDetails.isCredentialsNonExpired());
        assertTrue(portalUserDetails.isEnabled());
    }

    @Test
    public void testGetBriefUserData() throws UserProfileNotFoundException {

        Mockito.when(userCatalog.loadUser(Mockito.eq(LOGIN_PREFIX + "user1@portal.example"), Mockito.eq(USER_DOMAIN),
                (UserDataParts[]) Mockito.any())).thenReturn(buildUserData("Jan", "123"));

        Mockito.when(profileService.getUserProfile(USER_1_ID)).thenReturn(
               buildUserProfilePart());

        
        // The profile is fetched only to compare its id with the brief data below.
        UserProfile userProfile = userService.getUserProfile("user1@portal.example");

        BriefUserData briefUserData = userService.getBriefUserData("user1@portal.example");
        // First name, surname and name come from the catalog attributes name, surname and
        // full-name.
        Assert.assertEquals(briefUserData.getFirstName(), "Jan");
        Assert.assertEquals(briefUserData.getSurname(), "Kowalski");
        Assert.assertEquals(briefUserData.getName(), "Jan Kowalski");
        Assert.assertEquals(briefUserData.getId(), userProfile.getId());
    }

    /**
     * Minimal UserDetails that is not a PortalUserDetails: no authorities, null username and
     * password, and every account flag false. It is used to reach the Problem error path.
     */
    class DummyUserDetails implements UserDetails {
        @Override
        public Collection<? extends GrantedAuthority> getAuthorities() {
            return new ArrayList<>();
        }

        @Override
        public String getPassword() {
            return null;
        }

        @Override
        public String getUsername() {
            return null;
        }

        @Override
        public boolean isAccountNonExpired() {
            return false;
        }

        @Override
        public boolean isAccountNonLocked() {
            return false;
        }

        @Override
        public boolean isCredentialsNonExpired() {
            return false;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    }
}
