/*
 * Runs UserProfileServiceImpl in a Spring context with mocked repositories and the real converter
 * beans, and checks that a saved profile reads back field by field. The profile repository mock
 * saves into a HashMap under the entity's business id and finds by looking the id up there. The
 * file repository is a bare mock, so only the profile paths are exercised. A new context and map
 * are built before each test, so profiles do not carry over between tests.
 */
package pl.edu.sybeto.synat.logic.services.user.profile;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.logic.model.general.KeywordsData;
import pl.edu.sybeto.synat.logic.model.general.LanguageData;
import pl.edu.sybeto.synat.logic.model.user.CoverableSet;
import pl.edu.sybeto.synat.logic.model.user.CoverableValue;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.profile.dao.UserProfileFileRepository;
import pl.edu.sybeto.synat.logic.services.user.profile.dao.UserProfileRepository;
import pl.edu.sybeto.synat.logic.services.user.profile.model.DBUserProfile;

/**
 * A profile saved from the edit-account form comes back the same (the property converters both ways), over a
 * repository kept in a map.
 */
public class UserProfileServiceImplTest {

    private UserProfileService service;

    @BeforeMethod
    public void setUp() {
        // Final so the anonymous answers below can share it. One map serves both save and lookup.
        final Map<String, DBUserProfile> stored = new HashMap<String, DBUserProfile>();
        UserProfileRepository profiles = mock(UserProfileRepository.class);
        // save stores and returns the same instance, so getUserProfile later converts that very
        // entity back.
        when(profiles.save(any(DBUserProfile.class))).thenAnswer(new Answer<DBUserProfile>() {
            @Override
            public DBUserProfile answer(InvocationOnMock invocation) {
                DBUserProfile profile = (DBUserProfile) invocation.getArguments()[0];
                stored.put(profile.getBusinessId(), profile);
                return profile;
            }
        });
        when(profiles.findByBusinessId(anyString())).thenAnswer(new Answer<DBUserProfile>() {
            @Override
            public DBUserProfile answer(InvocationOnMock invocation) {
                // An unknown id gives null, which the service turns into
                // UserProfileNotFoundException.
                return stored.get(invocation.getArguments()[0]);
            }
        });
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // Registered before refresh, so the service's autowired repository fields are filled with
        // these mocks.
        context.getBeanFactory().registerSingleton("userProfileRepository", profiles);
        context.getBeanFactory().registerSingleton("userProfileFileRepository", mock(UserProfileFileRepository.class));
        // Scanning the converters package provides the toDB, fromDB and fileToDB beans the service
        // needs.
        context.scan("pl.edu.sybeto.synat.logic.services.user.profile.converters");
        context.register(UserProfileServiceImpl.class);
        context.refresh();
        // Fetched by interface, so the test goes through the service's public type and its
        // transaction annotations.
        service = context.getBean(UserProfileService.class);
    }

    @Test
    public void savedProfileReadsBackTheSame() {
        UserProfile profile = new UserProfile();
        profile.setId("p1");
        profile.setUserCatalogId("c1");
        // Each value carries its own visibility level. The reads below check both values and
        // levels.
        profile.setName(new CoverableValue<String>("Jan", "public"));
        profile.setSurname(new CoverableValue<String>("Kowalski", "registered"));
        profile.setDisciplines(new CoverableSet<String>(new HashSet<String>(Arrays.asList("d1", "d2")), "public"));
        // Keywords carry a language and an ordered word list, and both are checked back below.
        profile.setKeywords(new CoverableValue<KeywordsData>(new KeywordsData(new LanguageData(YLanguage.Polish), Arrays.asList("a", "b", "c")),
                "public"));
        profile.setFlags(new HashSet<String>(Arrays.asList("ACTIVE")));
        profile.setNotificationsSendInterval(7);
        // A date of 1000 ms lets the test compare it with equals.
        profile.setDeletionScheduledDate(new Date(1000L));
        profile.setFirstLogin(false);
        service.addOrUpdateUserProfile(profile);

        UserProfile read = service.getUserProfile("p1");
        assertEquals(read.getUserCatalogId(), "c1");
        assertEquals(read.getName().getValue(), "Jan");
        assertEquals(read.getSurname().getLevel(), "registered");
        assertEquals(read.getDisciplines().getValues(), new HashSet<String>(Arrays.asList("d1", "d2")));
        // The three words come back in their original order.
        assertEquals(read.getKeywords().getValue().getStringData(), Arrays.asList("a", "b", "c"));
        assertEquals(read.getKeywords().getValue().getLanguage().getyLanguage(), YLanguage.Polish);
        assertTrue(read.getFlags().contains("ACTIVE"));
        assertEquals(read.getNotificationsSendInterval(), Integer.valueOf(7));
        assertEquals(read.getDeletionScheduledDate(), new Date(1000L));
        assertFalse(read.isFirstLogin());
    }

    @Test
    public void viewPreferenceIsKept() {
        UserProfile profile = new UserProfile();
        // Only the id is set, so the profile starts with no view preferences stored.
        profile.setId("p2");
        service.addOrUpdateUserProfile(profile);

        // Reads the profile back, adds one preference, and saves the whole profile again. The new
        // entity replaces the old one in the map under "p2".
        service.updateUserProfileVisualParameter("p2", "authorsList", "mostCited");

        // The value returns through read(), which rebuilds preferences from the custom property
        // rows.
        assertEquals(service.getUserProfile("p2").getViewPreferences().get("authorsList"), "mostCited");
    }
}
