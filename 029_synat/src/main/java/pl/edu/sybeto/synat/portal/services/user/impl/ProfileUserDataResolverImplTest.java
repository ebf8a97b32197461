/*
 * Tests that resolving a user name returns the given fallback text when the profile lookup throws
 * or returns nothing. Otherwise it must join name and surname with a space. The user service mock
 * is stubbed once, for one found id and one missing id.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import static org.mockito.Mockito.when;

import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.testng.Assert;
import org.testng.annotations.BeforeTest;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.logic.model.user.CoverableLevel;
import pl.edu.sybeto.synat.logic.model.user.CoverableValue;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

public class ProfileUserDataResolverImplTest {

    @Mock
    UserBusinessService userBusinessService;

    @InjectMocks
    private ProfileUserDataResolverImpl resolver = new ProfileUserDataResolverImpl();


    @Test
    public void shouldFetchNotExistingUser() {
        // getUserProfileById throws UserNotFoundException for this id, which the resolver must
        // turn into the fallback.
        Assert.assertEquals(resolver.resolveUserName("notFound", "fallback"), "fallback");
    }

    @Test
    public void shouldFetchNotExistingProfile() {
        // This id is not stubbed, so the mock returns null and the fallback is expected.
        Assert.assertEquals(resolver.resolveUserName("noProfileId", "fallback"), "fallback");
    }

    @Test
    public void shouldFetchUserName() {
        // Both parts carry the PUBLIC level, and the expected result joins them with one space.
        Assert.assertEquals(resolver.resolveUserName("userId", "fallback"), "name surname");
    }


    /**
     * BeforeTest runs once before the tests of the enclosing TestNG test, not before each method,
     * so all three tests share these stubs and only read them.
     */
    @BeforeTest
    public void setUp() {
        MockitoAnnotations.initMocks(this);

        UserProfile profile = new UserProfile();
        profile.setName(new CoverableValue<String>("name", CoverableLevel.PUBLIC.getLevel()));
        profile.setSurname(new CoverableValue<String>("surname", CoverableLevel.PUBLIC.getLevel()));
        when(userBusinessService.getUserProfileById("userId")).thenReturn(profile);
        when(userBusinessService.getUserProfileById("notFound")).thenThrow(new UserNotFoundException("notFound"));
    }
}
