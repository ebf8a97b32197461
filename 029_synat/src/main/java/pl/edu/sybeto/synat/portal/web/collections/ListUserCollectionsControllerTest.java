/*
 * Unit tests, run with TestNG and Mockito, for how the collections controller builds the list of
 * collections a piece of content can be added to, and how it decides whether one collection may be
 * attached. Mocked services supply the current user profile and the editable collections. Counting
 * calls to the containment check shows which collections the controller inspected.
 */
package pl.edu.sybeto.synat.portal.web.collections;

import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.List;

import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.testng.Assert;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.collection.CollectionUtility;

public class ListUserCollectionsControllerTest {

    /**
     * Mockito injects the mocks below into this single instance, and the initMocks call before
     * each test hands it fresh mocks with no stubbing.
     */
    @InjectMocks
    private ListUserCollectionsController controller = new ListUserCollectionsController();
    @Mock
    private CollectionService collectionService;
    @Mock
    private UserBusinessService userBusinessService;
    @Mock
    private CollectionUtility collectionUtility;
    private static final String COLLECTION_ID = "collectionId";
    private static final String CONTENT_ID = "contentId";

    @BeforeMethod
    public void beforeMethod() {
        // Runs before every test, so stubbings and recorded calls from one test never carry into
        // the next.
        MockitoAnnotations.initMocks(this);
    }

    @Test
    public void shouldPrepareAndReturnEmptyListWhenNoUserProfile() {
        // Nothing is stubbed here, so the mocked user service returns null for the profile, and
        // the controller must answer with an empty list.
        Assert.assertTrue(controller.prepareAvalibleCollections(CONTENT_ID).isEmpty());
    }

    @Test
    public void shouldPrepareAndReturnFullListWhenConenteIdnull() {
        when(userBusinessService.getCurrentUserProfile()).thenReturn(mock(UserProfile.class));
        List<CollectionData> collections = new ArrayList<CollectionData>();
        when(collectionService.listEditableCollections(anyString())).thenReturn(collections);
        Assert.assertEquals(controller.prepareAvalibleCollections(null).size(), collections.size());
        // With a null content id the controller returns the editable list without asking whether
        // any collection contains the element.
        verify(collectionService, never()).checkIfContainsElement(anyString(), anyString());
    }

    @Test
    public void shouldPrepareAndReturnList() {
        when(userBusinessService.getCurrentUserProfile()).thenReturn(mock(UserProfile.class));
        List<CollectionData> collections = new ArrayList<CollectionData>();
        collections.add(mock(CollectionData.class));
        CollectionData collection = mock(CollectionData.class);
        // This collection's id equals the content id, so it is the one the controller is expected
        // to skip.
        when(collection.getId()).thenReturn(CONTENT_ID);
        collections.add(collection);
        collections.add(mock(CollectionData.class));
        when(collectionService.listEditableCollections(anyString())).thenReturn(collections);
        Assert.assertNotSame(controller.prepareAvalibleCollections(CONTENT_ID), collections);
        // Three collections with one matching the content id give exactly two containment checks:
        // 3 - 1 = 2.
        verify(collectionService, times(2)).checkIfContainsElement(anyString(), anyString());
    }

    @Test
    public void shouldVerifiAttachabilityWhenTheSame() {
        // Equal ids mean attaching a collection to itself, which yields false without the service
        // being stubbed.
        Assert.assertFalse(controller.verifiAttachability(COLLECTION_ID, COLLECTION_ID));
    }

    @Test
    public void shouldVerifiAttachabilityWhenContains() {
        when(collectionService.checkIfContainsElement(COLLECTION_ID, CONTENT_ID)).thenReturn(true);
        // When the collection already holds the content, attaching is refused.
        Assert.assertFalse(controller.verifiAttachability(COLLECTION_ID, CONTENT_ID));
    }

    @Test
    public void shouldVerifiAttachabilityWhenNotContentin() {
        // The unstubbed containment check returns false, so attaching is allowed.
        Assert.assertTrue(controller.verifiAttachability(COLLECTION_ID, CONTENT_ID));
    }
}
