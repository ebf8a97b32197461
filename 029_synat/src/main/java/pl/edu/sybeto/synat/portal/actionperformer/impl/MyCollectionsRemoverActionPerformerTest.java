/*
 * Checks how MyCollectionsRemoverActionPerformer turns a selection into deleteCollection calls on
 * a mocked CollectionService, each made under the id of the current user's profile. Before each
 * test the mocks are rebuilt, the current profile is stubbed to id "profileId", and that profile's
 * editable collections are stubbed to "id1" and "id2". Both tests pass the same three ids, once
 * with the all-resources flag off and once with it on, and compare which deletions occur.
 */
package pl.edu.sybeto.synat.portal.actionperformer.impl;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.List;

import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.model.general.BriefDataFactory;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.web.search.actions.MyCollectionsRemoverActionPerformer;

public class MyCollectionsRemoverActionPerformerTest {

    private MyCollectionsRemoverActionPerformer performer;

    private CollectionService collectionService;
    private UserBusinessService userBusinessService;
    private NotificationService notificationService;


    /**
     * BeforeMethod rebuilds every mock before each test, so a call recorded in one test can
     * neither satisfy nor break a verify in the other.
     */
    @BeforeMethod
    public void SetUp () {
        collectionService = mock(CollectionService.class);
        userBusinessService = mock(UserBusinessService.class);
        notificationService = mock(NotificationService.class);

        performer = new MyCollectionsRemoverActionPerformer();
        performer.setCollectionService(collectionService);
        performer.setUserBusinessService(userBusinessService);
        performer.setNotificationService(notificationService);

        UserProfile profile = mock(UserProfile.class);
        when(profile.getId()).thenReturn("profileId");
        when(userBusinessService.getCurrentUserProfile()).thenReturn(profile);

        CollectionData collection1 = new BriefDataFactory().createCollectionData();
        collection1.setId("id1");
        CollectionData collection2 = new BriefDataFactory().createCollectionData();
        collection2.setId("id2");

        List<CollectionData> collections = new ArrayList<>();
        collections.add(collection1);
        collections.add(collection2);


        // Only "id1" and "id2" are editable here; "id3" is absent, which lets the two tests tell
        // the selected ids apart from the editable list.
        when(collectionService.listEditableCollections("profileId")).thenReturn(collections);
    }

    @Test
    public void shouldPerformAction () {
        //given:
        String[] selectedResources = {"id1", "id2", "id3"};

        //when:
        performer.performAction(null, false, selectedResources);

        //then:
        verify(collectionService).deleteCollection("id1", "profileId");
        verify(collectionService).deleteCollection("id2", "profileId");
        // With the flag off, "id3" is deleted even though it is not in the editable list, so the
        // selected ids are used as given; each verify expects exactly one call.
        verify(collectionService).deleteCollection("id3", "profileId");
    }

    @Test
    public void shouldPerformActionOnAllResources () {
        //given:
        String[] selectedResources = {"id1", "id2", "id3"};

        //when:
        performer.performAction(null, true, selectedResources);

        //then:
        verify(collectionService).deleteCollection("id1", "profileId");
        // With the flag on, the test asserts only that the two editable collections are deleted;
        // it makes no assertion about "id3" either way.
        verify(collectionService).deleteCollection("id2", "profileId");
    }
}
