/*
 * Stands in for a store-backed publisher of collections: publishElement only generates an id of
 * type "collection", writes it into the given data and returns it. Nothing is stored, and both
 * remove methods do nothing. Because the generator has a default, afterPropertiesSet fails only if
 * setIdGenerator was given null.
 */
package pl.edu.sybeto.synat.portal.services.store.impl;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.id.DocumentIdGenerator;
import pl.edu.sybeto.synat.id.impl.UUIDDocumentIdGenerator;
import pl.edu.sybeto.synat.portal.model.general.BriefDictionaryData;
import pl.edu.sybeto.synat.portal.services.store.PublishingService;

/**
 * Mock service for collections publication.
 *
 */
public class MockPublishingCollectionService implements PublishingService, InitializingBean {

    /**
     * Default generator so the mock works without any wiring; setIdGenerator replaces it.
     */
    private DocumentIdGenerator documentIdGenerator = new UUIDDocumentIdGenerator("");


    protected String newIdForObject(String idType) {
        return documentIdGenerator.newId(idType).toString();
    }

   
    protected String generateId() {
        return newIdForObject("collection");
    }
    
    @Override
    public String publishElement(BriefDictionaryData collectionData) {
        // Mutates the caller's object: the same id is both set on collectionData and returned.
        String id = generateId();
        collectionData.setId(id);
        return id;
    }


    public void removeContent(String objectId, String contentPath) {
        // mock method
    }


    @Override
    public void removeElement(String objectId) {
     // mock method
        
    }

    public void setIdGenerator(DocumentIdGenerator documentIdGenerator) {
        this.documentIdGenerator = documentIdGenerator;
    }
    
    public void afterPropertiesSet() {
        Assert.notNull(documentIdGenerator, "documentIdGenerator required");
    }

}
