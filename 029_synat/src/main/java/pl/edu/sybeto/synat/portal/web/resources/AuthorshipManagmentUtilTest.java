/*
 * Unit tests for AuthorshipManagmentUtil.handleAuthorship, which takes a resource's contributor
 * list and a list of previously stored YContributor entries and turns them into calls on the
 * authorship service. Each test sets the current user id, calls handleAuthorship once, and then
 * verifies the exact suggestAuthorship, requestAuthorship and removeAuthorshipAuthor calls made.
 * Most tests also forbid any further call on that service. User lookups are stubbed so that some
 * emails resolve to existing profiles and others throw UserNotFoundException. The suggestion state
 * of each contributor is stubbed by contributor id through ListMacher.
 */
package pl.edu.sybeto.synat.portal.web.resources;

import static org.mockito.Matchers.anyInt;
import static org.mockito.Matchers.anyList;
import static org.mockito.Matchers.anyString;
import static org.mockito.Matchers.eq;
import static org.mockito.Matchers.intThat;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hamcrest.BaseMatcher;
import org.hamcrest.Description;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.synat.api.services.usercatalog.exception.UserNotFoundException;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaContributorUtils;
import pl.edu.sybeto.synat.logic.model.general.ResourceContributorRole;
import pl.edu.sybeto.synat.logic.model.resource.managment.ResourceContributor;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipService;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipConcurrencyException;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.logic.services.user.UserManagementService;
import pl.edu.sybeto.synat.logic.services.user.model.PortalUserDetails;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceContributorUtil;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceData;

public class AuthorshipManagmentUtilTest {

    @InjectMocks
    private final AuthorshipManagmentUtil authorshipManagmentUtil = new AuthorshipManagmentUtil();
    @Mock
    private UserBusinessService userBusinessService;
    @Mock
    private AuthorshipService authorshipService;
    @Mock
    private UserManagementService userManagementService;
    @Mock
    private ResourceContributorUtil resourceContributorUtil;
    /**
     * Fixtures rebuilt before every test: a new resource, a resource under edit with mixed roles
     * and states, and a resource with no contributors.
     */
    private ResourceData newResource;
    private ResourceData editResource;
    private ResourceData cleanResource;


    /**
     * TestNG runs this before each test method. Mocks and fixtures are therefore fresh, and each
     * verify or verifyNoMoreInteractions counts only the calls of one test.
     */
    @BeforeMethod
    public void beforeMethod() {
        // Must run before any Mockito.when below, because it replaces the mock fields; stubs made
        // on the old mocks would be lost.
        MockitoAnnotations.initMocks(this);
        newResource = new ResourceData();
        newResource.setId("newId");
        // Contributor 15 has only a surname, with no email and no user id. No test expects any
        // authorship call for it while it is unassigned.
        newResource.addContributor(ResourceContributorRole.AUTHOR,
                new ResourceContributor(15, null, false).setSurname("typed"));
        // Contributor 5 carries an email whose profile lookup throws UserNotFoundException. The
        // tests expect the suggestion to be addressed to the email string itself.
        newResource.addContributor(ResourceContributorRole.AUTHOR,
                new ResourceContributor(5, null, false).setSurname("invited").setCurrentEmail("invitedUserEmail"));
        // Contributor 7's email resolves to the profile id "invitedButAlreadyInSystem". The tests
        // expect the suggestion to go to that id rather than to the email.
        newResource.addContributor(ResourceContributorRole.AUTHOR,
                new ResourceContributor(7, null, false).setSurname("invitedButAlreadyInSystem")
                        .setCurrentEmail("invitedButAlreadyInSystemEmail"));
        // Contributor 10 is chosen by user id "selectedUser", so no lookup is needed and the
        // suggestion targets that id directly.
        newResource.addContributor(ResourceContributorRole.AUTHOR,
                new ResourceContributor(10, null, false).setSurname("selected").setCurrentId("selectedUser"));

        // The third constructor argument is true for ids 16, 7 and 10, the same ids that
        // fetchHasSuggestions is stubbed to answer true for. Against "editId",
        // removeAuthorshipAuthor is expected for 7 and 10 in every edit test, but for 16 only when
        // a stored contributor for 16 carries an identity.
        editResource = new ResourceData();
        editResource.setId("editId");
        editResource.addContributor(ResourceContributorRole.AUTHOR,
                new ResourceContributor(15, null, false).setSurname("typed"));
        editResource.addContributor(ResourceContributorRole.AUTHOR,
                new ResourceContributor(16, null, true).setSurname("typedButAlreadyWithSuggestion"));
        editResource.addContributor(ResourceContributorRole.AUTHOR,
                new ResourceContributor(5, null, false).setSurname("invited").setCurrentEmail("invitedUserEmail"));
        editResource.addContributor(ResourceContributorRole.AUTHOR,
                new ResourceContributor(7, null, true).setSurname("invitedButAlreadyInSystem")
                        .setCurrentEmail("invitedButAlreadyInSystemEmail"));
        editResource.addContributor(ResourceContributorRole.AUTHOR,
                new ResourceContributor(10, null, true).setSurname("selected").setCurrentId("selectedUser"));
        // The EDITOR entries pass "someOldId" as the second constructor argument while their
        // current email or id differs. The tests expect suggestions for the invited and selected
        // ones and nothing for the typed one (21).
        editResource.addContributor(ResourceContributorRole.EDITOR,
                new ResourceContributor(21, "someOldId", false).setSurname("typedOverAssigned"));
        editResource
                .addContributor(
                        ResourceContributorRole.EDITOR,
                        new ResourceContributor(33, "someOldId", false).setSurname("invitedOverAssigned").setCurrentEmail(
                                "invitedOverAssignedEmail"));
        editResource.addContributor(ResourceContributorRole.EDITOR,
                new ResourceContributor(11, "someOldId", false).setSurname("invitedOverAssignedButAlreadyInSystem")
                        .setCurrentEmail("invitedOverAssignedButAlreadyInSystemEmail"));
        editResource.addContributor(ResourceContributorRole.EDITOR,
                new ResourceContributor(18, "someOldId", false).setSurname("selectedOverAssigned").setCurrentId("selectedOverAssigned"));
        // Reviewer 50 has "sameId" in both id slots, matching the stored contributor prepared as
        // (50, "sameId") in the edit tests. No call is ever expected for it.
        editResource.addContributor(ResourceContributorRole.REVIEWER,
                new ResourceContributor(50, "sameId", false).setSurname("noChange").setCurrentId("sameId"));
        
        
        // With no contributors, every stored contributor passed in
        // shouldEditElementWithDeletingUsers is absent from the resource.
        cleanResource = new ResourceData();
        cleanResource.setId("cleanId");

        // Maps the email "loggedUserEmail" to a profile whose id is "loggedUser", the same value
        // the tests return as the current user id.
        Mockito.when(userBusinessService.getUserProfile("loggedUserEmail")).thenReturn(createUserProfile("loggedUser"));
        // A lookup that throws marks an email with no account. Contributors 5 and 33 follow this
        // path.
        Mockito.when(userBusinessService.getUserProfile("invitedUserEmail")).thenThrow(new UserNotFoundException(""));
        Mockito.when(userBusinessService.getUserProfile("invitedButAlreadyInSystemEmail")).thenReturn(
                createUserProfile("invitedButAlreadyInSystem"));

        Mockito.when(userBusinessService.getUserProfile("invitedOverAssignedEmail")).thenThrow(new UserNotFoundException(""));

        Mockito.when(userBusinessService.getUserProfile("invitedOverAssignedButAlreadyInSystemEmail")).thenReturn(
                createUserProfile("invitedOverAssignedButAlreadyInSystem"));

        // Lookups by catalog id mirror the email stubs. Two ids throw, and two return
        // PortalUserDetails built by mockUserWithId.
        Mockito.when(userBusinessService.getUserDataByUserCatalogId("invitedUser")).thenThrow(UserNotFoundException.class);

        Mockito.when(userBusinessService.getUserDataByUserCatalogId("invitedOverAssigned")).thenThrow(
                UserNotFoundException.class);

        Mockito.when(userBusinessService.getUserDataByUserCatalogId("invitedButAlreadyInSystem")).thenReturn(
                mockUserWithId("invitedButAlreadyInSystem"));

        Mockito.when(userBusinessService.getUserDataByUserCatalogId("invitedOverAssignedButAlreadyInSystem")).thenReturn(
                mockUserWithId("invitedOverAssignedButAlreadyInSystem"));

        // For "newId" every contributor id answers false, so nothing in the new resource counts as
        // already having a suggestion.
        Mockito.when(resourceContributorUtil.fetchHasSuggestions(eq("newId"), anyInt())).thenReturn(false);

        // For "editId" the answer is chosen by contributor id. For example,
        // fetchHasSuggestions("editId", 16) matches the second matcher and returns true, while 50
        // matches neither and gets Mockito's default false.
        Mockito.when(resourceContributorUtil.fetchHasSuggestions(eq("editId"), intThat(new ListMacher(15, 5, 21, 33, 11, 18))))
                .thenReturn(false);

        Mockito.when(resourceContributorUtil.fetchHasSuggestions(eq("editId"), intThat(new ListMacher(16, 7, 10)))).thenReturn(true);

    }

      /**
       * Builds a profile with only its id set, which is the value the tests expect as the
       * suggestion target for a resolved email.
       */
      private UserProfile createUserProfile(String userId) {
                UserProfile userProfile = new UserProfile();
                userProfile.setId(userId);
                return userProfile;
    }

    /**
     * Argument matcher used with intThat that accepts an Integer contained in a fixed set. This
     * lets one stub cover several contributor ids.
     */
    private static final class ListMacher extends BaseMatcher<Integer> {

        private final List<Integer> lista;

        public ListMacher(Integer... input) {
            lista = Arrays.asList(input);
        }

        @Override
        public boolean matches(Object item) {
            // List.contains uses equals, so a boxed 10 matches an entry of 10, and anything not
            // equal to a listed Integer, including null, does not match.
            return lista.contains(item);
        }

        /**
         * Leaves the description empty, so a failed match adds no text to Mockito's messages.
         */
        @Override
        public void describeTo(Description description) {
        }
    }

    /**
     * Builds real PortalUserDetails, not a Mockito mock, with fixed name fields, the given id,
     * four true flags and an empty set.
     */
    private PortalUserDetails mockUserWithId(String id) {
        return new PortalUserDetails("imie", "nazwisko", id, true, true, true, true, new HashSet<>());
    }

    /**
     * With an outside user logged in, all three reachable contributors (5 by email, 7 by resolved
     * id, 10 by id) get a suggestion, and typed contributor 15 gets none.
     */
    @Test(enabled = true)
    public void shouldAddNew() {
        // GIVEN
        String loggedUserId = "loggedUser";
        Mockito.when(userBusinessService.getCurrentUserId()).thenReturn("loggedUser");
        // WHEN
        authorshipManagmentUtil.handleAuthorship(newResource, new LinkedList<YContributor>());
        // THEN
        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("invitedUserEmail"), anyString(), eq("user"),
                anyList());
        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("invitedButAlreadyInSystem"), anyString(), eq("user"),
                anyList());
        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("selectedUser"), anyString(), eq("user"),
                anyList());
        // Fails if handleAuthorship made any other authorship call, for example one for
        // contributor 15.
        Mockito.verifyNoMoreInteractions(authorshipService);
    }

    /**
     * When the logged user is also contributor 10, that contributor yields requestAuthorship
     * instead of a suggestion to oneself, while 5 and 7 are still suggested.
     */
    @Test(enabled = true)
    public void shouldAddNewWhenLoggedAmongContributors() {
        // GIVEN
        String loggedUserId = "selectedUser";
        Mockito.when(userBusinessService.getCurrentUserId()).thenReturn("selectedUser");
        // WHEN
        authorshipManagmentUtil.handleAuthorship(newResource, new LinkedList<YContributor>());
        // THEN
        verify(authorshipService).suggestAuthorship(eq("selectedUser"), eq("invitedUserEmail"), anyString(), eq("user"),
                anyList());
        verify(authorshipService).suggestAuthorship(eq("selectedUser"), eq("invitedButAlreadyInSystem"), anyString(), eq("user"),
                anyList());
        // The third argument pins the request to contributor id 10, the entry whose current id
        // equals the logged user.
        verify(authorshipService).requestAuthorship(eq("selectedUser"), anyString(), eq(new Integer(10)), anyString(), anyString(),
                anyString());
        Mockito.verifyNoMoreInteractions(authorshipService);
    }

    /**
     * Builds a stored contributor with the given id. The identity is set only for a non-blank
     * ident, so null and "" both give an entry without one.
     */
    private YContributor prepareContributor(Integer contributorId, String ident) {
        YContributor contributor = new YContributor();
        if (StringUtils.isNoneBlank(ident)) {
            BwmetaContributorUtils.setContributorIdentity(contributor, ident);
        }
        BwmetaContributorUtils.setContributorId(contributor, contributorId);
        return contributor;
    }

    /**
     * Only reviewer 50 is stored, and it is unchanged. Authors 5, 7 and 10 and editors 33, 11 and
     * 18 are suggested, and for 7 and 10 removeAuthorshipAuthor is expected as well.
     */
    @Test(enabled = true)
    public void shouldEditElementWithoutChanges() {
        // GIVEN
        String loggedUserId = "loggedUser";
        Mockito.when(userBusinessService.getCurrentUserId()).thenReturn("loggedUser");
        // WHEN
        authorshipManagmentUtil.handleAuthorship(editResource, Arrays.asList(prepareContributor(50, "sameId")));
        // THEN

        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("invitedUserEmail"), anyString(), eq("user"),
                anyList());
        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("invitedButAlreadyInSystem"), anyString(), eq("user"),
                anyList());
        // The first argument is unconstrained. Only the resource id and contributor id 7 are
        // pinned.
        verify(authorshipService).removeAuthorshipAuthor(anyString(), eq("editId"), eq(new Integer(7)), anyString());


        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("selectedUser"), anyString(), eq("user"),
                anyList());
        // selected user
        verify(authorshipService).removeAuthorshipAuthor(anyString(), eq("editId"), eq(new Integer(10)), anyString());

        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("invitedOverAssignedEmail"), anyString(), eq("user"),
                anyList());
        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("invitedOverAssignedButAlreadyInSystem"), anyString(),
                eq("user"), anyList());
        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("selectedOverAssigned"), anyString(), eq("user"),
                anyList());
        Mockito.verifyNoMoreInteractions(authorshipService);
    }

    /**
     * Stored entries 15 and 10 have no identity, and the expected calls are identical to the test
     * without them.
     */
    @Test(enabled = true)
    public void shouldEditElementWithChangesInNotAssigned() {
        // GIVEN
        String loggedUserId = "loggedUser";
        Mockito.when(userBusinessService.getCurrentUserId()).thenReturn("loggedUser");
        // WHEN
        authorshipManagmentUtil.handleAuthorship(editResource,
                Arrays.asList(prepareContributor(50, "sameId"), prepareContributor(15, null), prepareContributor(10, null)));
        // THEN

        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("invitedUserEmail"), anyString(), eq("user"),
                anyList());
        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("invitedButAlreadyInSystem"), anyString(), eq("user"),
                anyList());
        verify(authorshipService).removeAuthorshipAuthor(anyString(), eq("editId"), eq(new Integer(7)), anyString());


        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("selectedUser"), anyString(), eq("user"),
                anyList());


        verify(authorshipService).removeAuthorshipAuthor(anyString(), eq("editId"), eq(new Integer(10)), anyString());

        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("invitedOverAssignedEmail"), anyString(), eq("user"),
                anyList());
        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("invitedOverAssignedButAlreadyInSystem"), anyString(),
                eq("user"), anyList());
        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("selectedOverAssigned"), anyString(), eq("user"),
                anyList());
        Mockito.verifyNoMoreInteractions(authorshipService);
    }

    /**
     * Stored entries 10, 18, 15 and 16 now carry identities, which adds removals for 15, 16 and
     * 18. Contributor 10 is still removed exactly once, because verify defaults to times(1).
     */
    @Test(enabled = true)
    public void shouldEditElementWithAssignedUsers() {
        // GIVEN
        String loggedUserId = "loggedUser";
        Mockito.when(userBusinessService.getCurrentUserId()).thenReturn("loggedUser");
        // WHEN
        authorshipManagmentUtil.handleAuthorship(
                editResource,
                Arrays.asList(prepareContributor(50, "sameId"), prepareContributor(10, "someId"),
                        prepareContributor(18, "someOldId"), prepareContributor(15, "assignedUser15"),
                        prepareContributor(16, "assignedUser16")));
        // THEN

        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("invitedUserEmail"), anyString(), eq("user"),
                anyList());
        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("invitedButAlreadyInSystem"), anyString(), eq("user"),
                anyList());
        verify(authorshipService).removeAuthorshipAuthor(anyString(), eq("editId"), eq(new Integer(7)), anyString());
        verify(authorshipService).removeAuthorshipAuthor(anyString(), eq("editId"), eq(new Integer(10)), anyString());


        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("selectedUser"), anyString(), eq("user"),
                anyList());

        verify(authorshipService).removeAuthorshipAuthor(anyString(), eq("editId"), eq(new Integer(15)), anyString());
        verify(authorshipService).removeAuthorshipAuthor(anyString(), eq("editId"), eq(new Integer(16)), anyString());

        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("invitedOverAssignedEmail"), anyString(), eq("user"),
                anyList());
        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("invitedOverAssignedButAlreadyInSystem"), anyString(),
                eq("user"), anyList());
        // Editor 18 is both removed and, as a selected contributor, suggested.
        verify(authorshipService).removeAuthorshipAuthor(anyString(), eq("editId"), eq(new Integer(18)), anyString());
        verify(authorshipService).suggestAuthorship(eq("loggedUser"), eq("selectedOverAssigned"), anyString(), eq("user"),
                anyList());
        Mockito.verifyNoMoreInteractions(authorshipService);
    }

    /**
     * Removing contributor 18 always throws AuthorshipConcurrencyException. The test requires
     * exactly three attempts, whether or not the exception then leaves handleAuthorship.
     */
    @Test(enabled = true)
    public void shouldEditElementWithAssignedUsersAndHandleOptimisticLock() {
        // GIVEN
        String loggedUserId = "loggedUser";
        Mockito.when(userBusinessService.getCurrentUserId()).thenReturn("loggedUser");
        // The stubbing call itself is not counted by later verification. Only calls made during
        // handleAuthorship add to the times(3) check.
        Mockito.when(authorshipService.removeAuthorshipAuthor(anyString(), eq("editId"), eq(new Integer(18)), anyString()))
                .thenThrow(AuthorshipConcurrencyException.class);
        // WHEN
        try {
            // The catch lets the test reach verification if the exception propagates after the
            // attempts. No verifyNoMoreInteractions follows, so other calls are not checked here.
            authorshipManagmentUtil.handleAuthorship(
                    editResource,
                    Arrays.asList(prepareContributor(50, "sameId"), prepareContributor(10, "someId"),
                            prepareContributor(18, "someOldId")));
        } catch (AuthorshipConcurrencyException e) {

        }
        // THEN
        //retry
        verify(authorshipService, times(3)).removeAuthorshipAuthor(anyString(), eq("editId"), eq(new Integer(18)), anyString());
    }
    
    
    /**
     * The resource has no contributors, so each stored contributor is removed: 10, 18, and also
     * 50, whose blank ident left it without an identity.
     */
    @Test(enabled = true)
    public void shouldEditElementWithDeletingUsers() {
        // GIVEN
        String loggedUserId = "loggedUser";
        Mockito.when(userBusinessService.getCurrentUserId()).thenReturn("loggedUser");
        // WHEN
        authorshipManagmentUtil.handleAuthorship(
                cleanResource,
                Arrays.asList(prepareContributor(50, ""), prepareContributor(10, "someId"),
                        prepareContributor(18, "someOldId")));
        // THEN
        verify(authorshipService).removeAuthorshipAuthor(anyString(), eq("cleanId"), eq(new Integer(10)), anyString());
        verify(authorshipService).removeAuthorshipAuthor(anyString(), eq("cleanId"), eq(new Integer(18)), anyString());
        // Shows that a stored entry without an identity is still removed when its id is missing
        // from the resource.
        verify(authorshipService).removeAuthorshipAuthor(anyString(), eq("cleanId"), eq(new Integer(50)), anyString());
        Mockito.verifyNoMoreInteractions(authorshipService);
    }

}
