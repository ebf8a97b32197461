/*
 * Checks that MyResourcesRemoverActionPerformer removes each selected id through a mocked
 * PublishingService, and that asking it to act on all resources throws NotImplementedException.
 */
package pl.edu.sybeto.synat.portal.actionperformer.impl;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import org.apache.commons.lang.NotImplementedException;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.logic.services.publishing.PublishingService;
import pl.edu.sybeto.synat.portal.web.search.actions.MyResourcesRemoverActionPerformer;

public class MyResourcesRemoverActionPerformerTest {

    private MyResourcesRemoverActionPerformer performer;

    private PublishingService service;
    private NotificationService notificationService;


    /**
     * BeforeClass creates the mocks once for the whole class, so calls recorded by one test stay
     * visible to verify in the other; each verify here expects exactly one call per id.
     */
    @BeforeClass
    public void SetUp () {
        service = mock(PublishingService.class);
        notificationService = mock(NotificationService.class);


        performer = new MyResourcesRemoverActionPerformer();
        performer.setService(service);
        performer.setNotificationService(notificationService);
    }

    @Test
    public void shouldPerformAction () {
        //given:
        String[] selectedResources = {"id1", "id2", "id3"};

        //when:
        performer.performAction(null, false, selectedResources);

        //then:
        verify(service).removeElement("id1");
        verify(service).removeElement("id2");
        verify(service).removeElement("id3");
    }

    /**
     * Passes only if performAction throws NotImplementedException when the all-resources flag is
     * true; nothing is verified on the service.
     */
    @Test(expectedExceptions = NotImplementedException.class)
    public void shouldPerformActionOnAllResources () {
        //given:
        String[] selectedResources = {"id1", "id2", "id3"};

        //when:
        performer.performAction(null, true, selectedResources);
    }
}
