/*
 * Tests the request facade, which keeps confirmable action requests as annotations in a mocked
 * annotation service. Adding a request is checked by capturing the annotation passed to
 * addRootAnnotation. The other operations get that captured annotation back through a stubbed
 * listNewestAnnotations, so each lookup test must add first, then stub, then call. Tests that
 * never stub the listing rely on the mock returning an empty list, which the facade reports as
 * NotFoundException.
 */
package pl.edu.sybeto.synat.logic.services.user.actions.requests;

import java.util.Arrays;
import java.util.Date;

import org.mockito.ArgumentCaptor;
import org.mockito.Captor;
import org.mockito.InjectMocks;
import org.mockito.Matchers;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.testng.Assert;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.annotations.AnnotationService;
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationCondition;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionRequest;
import pl.edu.sybeto.synat.ui.user.actions.requests.AnnotationRequestFacade;
import pl.edu.sybeto.synat.ui.user.actions.serializer.ConfirmableActionRequestSerializer;

public class AnnotationRequestFacadeTest {

    @InjectMocks
    private AnnotationRequestFacade requestFacade = new AnnotationRequestFacade();

    @Mock
    private AnnotationService       annotationService;

    /**
     * Shared captor that records every annotation sent to the service; getValue yields the one
     * captured most recently.
     */
    @Captor
    private ArgumentCaptor<Annotation> annotation;

    private static final String     TOKEN                     = "token";

    private static final String     ACTION_NAME               = "actionName";

    @BeforeMethod
    public void beforeMethod() {
        MockitoAnnotations.initMocks(this);
    }

    @Test
    public void shouldAddRequest() {
        // These two parameters are expected to end up in the annotation's tags.
        ConfirmableActionRequest request = new ConfirmableActionRequest(ACTION_NAME, new String[] { "p1", "p2" });

        requestFacade.addRequest(TOKEN, request);

        // The third argument is not checked; only the annotation and the token are constrained.
        Mockito.verify(annotationService).addRootAnnotation(annotation.capture(), Matchers.eq(TOKEN),
                Matchers.anyString());
        Assert.assertNotNull(annotation.getValue());
        Assert.assertEquals(annotation.getValue().getState(), "new");
        Assert.assertNotNull(annotation.getValue().getBody());
        Assert.assertNotNull(annotation.getValue().getTags());
        Assert.assertTrue(annotation.getValue().getTags().contains("p1"));
        Assert.assertTrue(annotation.getValue().getTags().contains("p2"));
    }

    @Test(expectedExceptions = NotFoundException.class)
    public void shouldRenewNotExistingRequest() {
        // Nothing is stubbed, so the listing finds no annotation to renew.
        requestFacade.renewRequest(TOKEN, new Date());
    }

    @Test
    public void shouldRenewRequest() {
        ConfirmableActionRequest request = new ConfirmableActionRequest(ACTION_NAME, new String[] { "p1", "p2" });

        requestFacade.addRequest(TOKEN, request);

        Mockito.verify(annotationService).addRootAnnotation(annotation.capture(), Matchers.eq(TOKEN),
                Matchers.anyString());
        // simulate retreiving reqest from engine
        ConfirmableActionRequest before = new ConfirmableActionRequestSerializer().deserialize(annotation.getValue()
                .getBody().getContent().getBytes());
        // The listing returns the very annotation the add produced, as the engine would when the
        // request is read back. The stub applies only when the facade passes exactly two
        // conditions.
        Mockito.when(
                annotationService.listNewestAnnotations(Matchers.any(AnnotationCondition.class),
                        Matchers.any(AnnotationCondition.class))).thenReturn(
                Arrays.asList(new AnnotationData(null, null, annotation.getValue(), null)));

        requestFacade.renewRequest(TOKEN, new Date());

        Mockito.verify(annotationService).addRootAnnotation(annotation.capture(), Matchers.eq(TOKEN),
                Matchers.anyString());
        ConfirmableActionRequest after = new ConfirmableActionRequestSerializer().deserialize(annotation.getValue()
                .getBody().getContent().getBytes());
        // The renewed request must carry a later timestamp than the one read from the first
        // capture, and its state goes back to new.
        Assert.assertTrue(before.getTimestamp().before(after.getTimestamp()));
        Assert.assertEquals(annotation.getValue().getState(), "new");
    }

    @Test(expectedExceptions = NotFoundException.class)
    public void shouldFetchNotExistingRequest() {
        requestFacade.fetchRequest(TOKEN);
    }

    @Test(expectedExceptions = NotFoundException.class)
    public void shouldRemoveNotExistingRequest() {
        requestFacade.removeRequest(TOKEN);
    }

    @Test
    public void shouldVerifyCRUD() {
        ConfirmableActionRequest request = new ConfirmableActionRequest(ACTION_NAME, new String[] { "p1", "p2" });

        requestFacade.addRequest(TOKEN, request);

        Mockito.verify(annotationService).addRootAnnotation(annotation.capture(), Matchers.eq(TOKEN),
                Matchers.anyString());

        // This stub matches only calls that pass three conditions, and the fetch and remove
        // lookups below need it to match.
        Mockito.when(
                annotationService.listNewestAnnotations(Matchers.any(AnnotationCondition.class),
                        Matchers.any(AnnotationCondition.class), Matchers.any(AnnotationCondition.class)))
                .thenReturn(Arrays.asList(new AnnotationData(null, null, annotation.getValue(), null)));

        // The fetched request must equal the one added, so serializing the annotation body and
        // reading it back gives an equal request.
        Assert.assertEquals(requestFacade.fetchRequest(TOKEN), request);

        requestFacade.removeRequest(TOKEN);
        // Removal is a soft delete: the annotation is updated to state deleted and keeps its body.
        Mockito.verify(annotationService).updateAnnotation(annotation.capture(), Matchers.anyString(),
                Matchers.anyString());
        Assert.assertNotNull(annotation.getValue());
        Assert.assertEquals(annotation.getValue().getState(), "deleted");
        Assert.assertNotNull(annotation.getValue().getBody());
    }
}
