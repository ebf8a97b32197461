/*
 * Unit tests for UserProfileIterator, driven by a mocked UserProfileService whose fetchPage is
 * stubbed per page number. They check that the iterator returns profiles page after page in order,
 * and reports no next element once a fetched page is empty.
 */
package pl.edu.sybeto.synat.logic.services.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileQuery;

public class UserProfileIteratorTest {
    private UserProfileIterator userProfileIterator;
    
    @Mock
    private UserProfileService userProfileService;
    
    @BeforeMethod
    public void setUp() {
        // Mocks must exist before the iterator is built, or it would receive a null service.
        // Running before every method gives each test a fresh mock and iterator.
        MockitoAnnotations.initMocks(this);
        userProfileIterator = new UserProfileIterator(userProfileService);
    }
    
    @Test
    public void shouldNotIterateEmptyProfileList() {
        // given
        when(userProfileService.fetchPage(createUserProfileQuery(0))).thenReturn(new Page(Collections.emptyList(), 0, 0, 0, 0L));
        
        // when
        boolean hasNext = userProfileIterator.hasNext();
        
        // then
        assertFalse(hasNext);
    }
    
    @Test
    public void shouldIterateProfiles() {
        // given
        when(userProfileService.fetchPage(createUserProfileQuery(0))).thenReturn(createUserProfilePage("1", "2", "3"));
        // Trace: page 0 yields ids 1, 2 and 3; after the third, page 1 must be fetched to yield 4.
        // Page 2 is stubbed empty, so an iterator that fetches again after the short page also
        // finds the end, and hasNext is false either way.
        when(userProfileService.fetchPage(createUserProfileQuery(1))).thenReturn(createUserProfilePage("4"));
        when(userProfileService.fetchPage(createUserProfileQuery(2))).thenReturn(new Page(Collections.emptyList(), 0, 0, 0, 0L));
        
        // when
        assertTrue(userProfileIterator.hasNext());
        assertEquals("1", userProfileIterator.next().getId());
        
        assertTrue(userProfileIterator.hasNext());
        assertEquals("2", userProfileIterator.next().getId());
        
        assertTrue(userProfileIterator.hasNext());
        assertEquals("3", userProfileIterator.next().getId());
        
        assertTrue(userProfileIterator.hasNext());
        assertEquals("4", userProfileIterator.next().getId());
        
        assertFalse(userProfileIterator.hasNext());
    }

    /**
     * Builds the query the stubs are matched against. Mockito compares stub arguments with equals,
     * so the iterator must ask with exactly this page number and a page size of 1000; any other
     * query gets Mockito's default null.
     */
    private UserProfileQuery createUserProfileQuery(int pageNo) {
        UserProfileQuery query = new UserProfileQuery();
        query.setPageNo(pageNo);
        query.setPageSize(1000);
        return query;
    }
    
    private Page<UserProfile> createUserProfilePage(String... ids) {
        List<UserProfile> userProfiles = new ArrayList<>();
        for (String id : ids) {
            UserProfile userProfile = new UserProfile();
            userProfile.setId(id);
            userProfiles.add(userProfile);
        }
        // Only the content list is filled in; the four numeric arguments are left at zero.
        return new Page(userProfiles, 0, 0, 0, 0L);
    }
}
