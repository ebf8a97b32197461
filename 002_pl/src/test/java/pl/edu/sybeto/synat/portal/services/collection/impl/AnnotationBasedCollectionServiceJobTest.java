/*
 * Runs a user's collection through the annotation-based collection service: creating it, attaching
 * and removing documents, and the queries by user and role. The repository and publishing service
 * are mocks, and the annotations are kept in memory. The test also expects a user without a role
 * in the collection to be refused with a GeneralBusinessException, and the document to stay out.
 */
package pl.edu.sybeto.synat.portal.services.collection.impl;

import pl.edu.sybeto.synat.api.services.annotations.MemoryAnnotationService;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.fail;


import org.testng.annotations.Test;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.application.repository.services.RepositoryFacade;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.portal.model.user.UserProfileTransformer;
import pl.edu.sybeto.synat.portal.services.collection.CollectionAnnotationTagPrefix;
import pl.edu.sybeto.synat.portal.services.store.PublishingService;

/**
 * A user's collection is kept as annotations: published with its author, documents attached,
 * found by the screens' queries (own collections, by role); other users may not change it.
 */
public class AnnotationBasedCollectionServiceJobTest {

    @Test
    public void userCollectsDocumentsInOwnCollection() {
        RepositoryFacade repository = mock(RepositoryFacade.class);
        ElementMetadata stored = new ElementMetadata("c1", null, null);
        // Metadata for c1 is returned when it is fetched with a null second argument.
        when(repository.fetchElementMetadata("c1", (Object) null)).thenReturn(stored);
        PublishingService publishing = mock(PublishingService.class);
        CollectionData collection = new CollectionData();
        collection.setType("userCollection");
        // The creating user is added with the role author, which the role query below finds.
        collection.addUser(UserProfileTransformer.transformUserProfieToYContributor("u1", "Ann", "Lee", "author"));
        // Publishing this collection object returns c1, and addCollection is expected to return
        // that id.
        when(publishing.publishElement(collection)).thenReturn("c1");
        AnnotationBasedCollectionService service = new AnnotationBasedCollectionService();
        service.setAnnotationService(new MemoryAnnotationService());
        service.setRepositoryFacade(repository);
        service.setPublishingService(publishing);

        assertEquals(service.addCollection(collection, "u1"), "c1");
        service.attachDocument("c1", "d1", "u1");
        // Attaching the same document again through the four-argument overload returns false.
        assertFalse(service.attachDocument("c1", "d1", null, "u1"));

        assertTrue(service.checkIfContainsElement("c1", "d1"));
        assertEquals(service.getCollections("u1").get(0).getId(), "c1");
        // One collection for u1 as author, none as observer.
        assertEquals(service.getCollections("u1", CollectionAnnotationTagPrefix.COLLECTION_AUTHOR_TYPE).size(), 1);
        assertTrue(service.getCollections("u1", CollectionAnnotationTagPrefix.COLLECTION_OBSERVERS_TYPE).isEmpty());
        assertTrue(service.getCollections("u2").isEmpty());
        // u2 has no role in c1, so the attach must throw and leave d2 outside the collection.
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
