/*
 * Unit tests for AnnotationRequestFacade backed by a Mockito AnnotationService. Each test builds a
 * fresh facade and mock, drives the facade, and inspects the Annotation it hands to the service
 * through an ArgumentCaptor. Lookups succeed only after listNewestAnnotations is stubbed to return
 * the captured annotation. Left unstubbed, the mock returns empty lists, and the not-found tests
 * expect NotFoundException in that state. Stored requests travel as serialized bodies, which the
 * tests read back with ConfirmableActionRequestSerializer.
 */
package pl.edu.sybeto.synat.ui.user.actions.requests;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyString;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;

import org.mockito.ArgumentCaptor;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.annotations.AnnotationService;
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationCondition;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionRequest;
import pl.edu.sybeto.synat.ui.user.actions.serializer.ConfirmableActionRequestSerializer;

public class AnnotationRequestFacadeTest {

    private AnnotationRequestFacade requestFacade;
    
    private AnnotationService annotationService;
    
    /**
     * Captures the Annotation passed to the service; getValue returns the most recently captured
     * argument.
     */
    private ArgumentCaptor<Annotation> annotation;
    
    private ConfirmableActionRequest request;
    
    private static final String TOKEN = "token";
    
    private static final String ACTION_NAME = "actionName";
    
    /**
     * TestNG runs this before every test method, so mock state, stubbing and captured values do
     * not carry over between tests.
     */
    @BeforeMethod
    public void beforeMethod() {
        requestFacade = new AnnotationRequestFacade();
        annotationService = mock(AnnotationService.class);
        requestFacade.setAnnotationService(annotationService);
        annotation = ArgumentCaptor.forClass(Annotation.class);
    }
    
    @Test
    public void shouldAddRequest() {
        // given
        request = new ConfirmableActionRequest(ACTION_NAME, "p1", "p2");
        
        // when
        requestFacade.addRequest(TOKEN, request);
        
        // then
        verify(annotationService).addRootAnnotation(annotation.capture(), eq(TOKEN), anyString());
        // A new request must reach the service as an annotation in state "new", with a body, and
        // with the request's parameters p1 and p2 stored as tags.
        assertNotNull(annotation.getValue());
        assertEquals(annotation.getValue().getState(), "new");
        assertNotNull(annotation.getValue().getBody());
        assertNotNull(annotation.getValue().getTags());
        assertTrue(annotation.getValue().getTags().contains("p1"));
        assertTrue(annotation.getValue().getTags().contains("p2"));
    }
    
    @Test(expectedExceptions = NotFoundException.class)
    public void shouldRenewNotExistingRequest() {
        // when
        requestFacade.renewRequest(TOKEN, new Date());
    }
    
    @Test
    public void shouldRenewRequest() {
        // given
        request = new ConfirmableActionRequest(ACTION_NAME, "p1", "p2");
        requestFacade.addRequest(TOKEN, request);
        
        verify(annotationService).addRootAnnotation(annotation.capture(), eq(TOKEN), anyString());
        // Reads the original request back from the annotation body so its timestamp can be
        // compared after renewal.
        ConfirmableActionRequest before = new ConfirmableActionRequestSerializer().deserialize(annotation.getValue().getBody().getContent().getBytes());
        // Stubs the two-condition overload of listNewestAnnotations. Mockito stubs apply per
        // overload, so this one does not affect the three-condition call stubbed in
        // shouldVerifyCRUD.
        when(annotationService.listNewestAnnotations(any(AnnotationCondition.class), any(AnnotationCondition.class))).thenReturn(Arrays.asList(new AnnotationData(null, null, annotation.getValue(), null)));
        
        // when
        requestFacade.renewRequest(TOKEN, new Date());
        
        // then
        verify(annotationService).addRootAnnotation(annotation.capture(), eq(TOKEN), anyString());
        ConfirmableActionRequest after = new ConfirmableActionRequestSerializer().deserialize(annotation.getValue().getBody().getContent().getBytes());
        // Date.before is strict, so the renewed timestamp must be later than the original, not
        // equal to it.
        assertTrue(before.getTimestamp().before(after.getTimestamp()));
        assertEquals(annotation.getValue().getState(), "new");
    }
    
    @Test(expectedExceptions = NotFoundException.class)
    public void shouldFetchNotExistingRequest() {
        // when
        requestFacade.fetchRequest(TOKEN);
    }
    
    @Test(expectedExceptions = NotFoundException.class)
    public void shouldRemoveNotExistingRequest() {
        // when
        requestFacade.removeRequest(TOKEN);
    }
    
    @Test
    public void shouldVerifyCRUD() {
        // given
        request = new ConfirmableActionRequest(ACTION_NAME, "p1", "p2");
        
        // when
        requestFacade.addRequest(TOKEN, request);
        
        // then
        verify(annotationService).addRootAnnotation(annotation.capture(), eq(TOKEN), anyString());
        when(annotationService.listNewestAnnotations(any(AnnotationCondition.class), any(AnnotationCondition.class), any(AnnotationCondition.class))).thenReturn(Arrays.asList(new AnnotationData(null, null, annotation.getValue(), null)));
        // Uses ConfirmableActionRequest.equals, so the request rebuilt from the stored annotation
        // must equal the one that was added.
        assertEquals(requestFacade.fetchRequest(TOKEN), request);
        requestFacade.removeRequest(TOKEN);
        // Removal is checked as an update of the same annotation rather than a delete call. The
        // captured annotation must carry state "deleted" and still have its body.
        verify(annotationService).updateAnnotation(annotation.capture(), anyString(), anyString());
        assertNotNull(annotation.getValue());
        assertEquals(annotation.getValue().getState(), "deleted");
        assertNotNull(annotation.getValue().getBody());
        
    }
    
}
