package pl.edu.sybeto.synat.portal.services.collection.impl;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.fail;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.annotations.AnnotationService;
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationServiceCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationServiceCondition.ON_WHAT;
import pl.edu.sybeto.synat.api.services.paging.PagingService.PageSelector;
import pl.edu.sybeto.synat.api.services.paging.PagingResponse;
import pl.edu.sybeto.synat.api.services.paging.Token;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.application.repository.services.RepositoryFacade;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.portal.model.user.UserProfileTransformer;
import pl.edu.sybeto.synat.portal.services.collection.CollectionAnnotationTagPrefix;
import pl.edu.sybeto.synat.portal.services.store.PublishingService;

/**
 * Jobs 29 and 88: a user's collection is kept as annotations: published with its author, documents attached,
 * found by the screens' queries (own collections, by role); other users may not change it.
 */
public class AnnotationBasedCollectionServiceJobTest {

    /** Annotations in memory: newest versions only, all read as one page. */
    static class MemoryAnnotations implements AnnotationService {
        final Map<String, AnnotationData> newest = new LinkedHashMap<String, AnnotationData>();

        public void addAnnotation(Annotation annotation, String targetId, String userId) {
            put(annotation, userId, targetId);
        }

        public void updateAnnotation(Annotation annotation, String userId, String reason) {
            put(annotation, userId, newest.get(annotation.getId()).getTargetId());
        }

        private void put(Annotation annotation, String user, String targetId) {
            newest.put(annotation.getId(), new AnnotationData(new AnnotationData.CreationModificationData(new Date(), user, new Date(),
                    user, null), new AnnotationData.RelationsData(targetId, null, annotation.getId()), annotation, "1"));
        }

        public Token listAnnotations(boolean onlyNewest, AnnotationServiceCondition... conditions) { return new Token(null, null, 0, 0); }
        public PagingResponse<AnnotationData> fetchPage(Token token, PageSelector selector) {
            return new PagingResponse<AnnotationData>(new ArrayList<AnnotationData>(newest.values()), token);
        }
        public PagingResponse<AnnotationData> nextPage(Token token) { return null; }
        public AnnotationData getNewestAnnotationVersion(String id) { return newest.get(id); }
        public List<AnnotationData> getAllAnnotationVersions(String id) { return null; }
        public Token listAnnotations(AnnotationServiceCondition... conditions) { return null; }
        public Token listAnnotations(ON_WHAT f, boolean a, boolean n, AnnotationServiceCondition... c) { return null; }
        public Token listAnnotations(ON_WHAT f, boolean a, AnnotationServiceCondition... c) { return null; }
        public InputStream getAttachment(String id) { return null; }
        public String addAttachment(String annotationId, InputStream dataSource, String userId) { return null; }
        public void deleteAttachment(String annotationId, String attachmentId, String userId) { }
        public PagingResponse<AnnotationData> currentPage(Token token) { return null; }
        public PagingResponse<AnnotationData> previousPage(Token token) { return null; }
        public boolean hasPreviousPage(Token token) { return false; }
        public boolean hasNextPage(Token token) { return false; }
        public int countAllValues(Token token) { return 0; }
        public String getServiceId() { return "annotations"; }
    }

    @Test
    public void userCollectsDocumentsInOwnCollection() {
        RepositoryFacade repository = mock(RepositoryFacade.class);
        ElementMetadata stored = new ElementMetadata("c1", null, null);
        when(repository.fetchElementMetadata("c1", (Object) null)).thenReturn(stored);
        PublishingService publishing = mock(PublishingService.class);
        CollectionData collection = new CollectionData();
        collection.setType("userCollection");
        collection.addUser(UserProfileTransformer.transformUserProfieToYContributor("u1", "Ann", "Lee", "author"));
        when(publishing.publishElement(collection)).thenReturn("c1");
        AnnotationBasedCollectionService service = new AnnotationBasedCollectionService();
        service.setAnnotationService(new MemoryAnnotations());
        service.setRepositoryFacade(repository);
        service.setPublishingService(publishing);

        assertEquals(service.addCollection(collection, "u1"), "c1");
        service.attachDocument("c1", "d1", "u1");
        assertFalse(service.attachDocument("c1", "d1", null, "u1"));

        assertTrue(service.checkIfContainsElement("c1", "d1"));
        assertEquals(service.getCollections("u1").get(0).getId(), "c1");
        assertEquals(service.getCollections("u1", CollectionAnnotationTagPrefix.COLLECTION_AUTHOR_TYPE).size(), 1);
        assertTrue(service.getCollections("u1", CollectionAnnotationTagPrefix.COLLECTION_OBSERVERS_TYPE).isEmpty());
        assertTrue(service.getCollections("u2").isEmpty());
        try {
            service.attachDocument("c1", "d2", "u2");
            fail("a user without a role in the collection attached a document");
        } catch (GeneralBusinessException e) {
            assertFalse(service.checkIfContainsElement("c1", "d2"));
        }
        service.removeDocument("c1", "d1", "u1");
        assertFalse(service.checkIfContainsElement("c1", "d1"));
    }
}
