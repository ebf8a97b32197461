/*
 * Tests that resolveUserName returns a "surname, name" display string built from a user's profile,
 * and returns the caller's fallback when no profile can be had. A mocked UserBusinessService is
 * injected into the resolver. It returns a profile for "userId", throws UserNotFoundException for
 * "notFound", and is left unstubbed for "noProfileId".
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

public class ProfileUserNameResolverImplTest {

    @Mock
    UserBusinessService userBusinessService;
    
    @InjectMocks
    private ProfileUserNameResolverImpl resolver = new ProfileUserNameResolverImpl();
    
    @Test
    public void shouldFetchNotExistingUser() {
        Assert.assertEquals(resolver.resolveUserName("notFound", "fallback"), "fallback");
    }
    
    @Test
    public void shouldFetchNotExistingProfile() {
        // No stub matches "noProfileId", so the Mockito mock returns null for the profile. The
        // resolver must treat that as a missing profile and return the fallback.
        Assert.assertEquals(resolver.resolveUserName("noProfileId", "fallback"), "fallback");
    }
    
    @Test
    public void shouldFetchUserName() {
        // The expected string puts the surname first, then a comma and a space, then the name.
        Assert.assertEquals(resolver.resolveUserName("userId", "fallback"), "surname, name");
    }
    
    @BeforeTest
    public void setUp() {
        // @BeforeTest runs before any test method, so the mock is created, injected and stubbed
        // before the first resolveUserName call.
        MockitoAnnotations.initMocks(this);
        
        UserProfile profile = new UserProfile();
        profile.setName(new CoverableValue("name", CoverableLevel.PUBLIC.getLevel()));
        profile.setSurname(new CoverableValue("surname", CoverableLevel.PUBLIC.getLevel()));
        
        when(userBusinessService.getUserProfileById("userId")).thenReturn(profile);
        // Stubbing with the exception class makes Mockito create and throw a new
        // UserNotFoundException on every call with "notFound".
        when(userBusinessService.getUserProfileById("notFound"))
            .thenThrow(UserNotFoundException.class);
    }
}
