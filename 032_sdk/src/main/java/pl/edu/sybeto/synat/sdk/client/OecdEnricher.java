/*
 * Walks store records carrying one hierarchy-level tag and runs each one's element metadata
 * through a MetadataTransformer. main loads client.xml together with oecd.xml and calls
 * tryEnrichFromStore. Record ids come from a DefaultStoreClient over the injected store, and
 * documents come from a repository built on the same store. When the transformer reports a change,
 * saveDocumentWithElement prints the element id and its category references.
 */
package pl.edu.sybeto.synat.sdk.client;

import java.io.IOException;
import java.util.Iterator;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.SynatServiceRef;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultStoreClient;
import pl.edu.sybeto.synat.ext.pw.MetadataGenerator;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder;
import pl.edu.sybeto.synat.logic.document.repository.DocumentRepository;
import pl.edu.sybeto.synat.process.common.enrich.MetadataTransformer;

/**
 * Test
 */
@Component
public class OecdEnricher {

    @SynatServiceRef(serviceId="MetadataGeneratorService", acceptableProtocols="httpinvoker")
    private MetadataGenerator metadataGenerator;
    
    @SynatServiceRef(serviceId="Store")
    private StatelessStore store;
 
    // Not required: client.xml alone (the other SDK programs) scans this class too; oecd.xml gives the transformer.
    @Autowired(required = false)
    private MetadataTransformer metadataTransformer; 

    public static void main(String[] args) throws IOException {
        ClassPathXmlApplicationContext appContext = new ClassPathXmlApplicationContext(new String[] {"client.xml", "oecd.xml"});
        OecdEnricher client = appContext.getBean(OecdEnricher.class);
        try {
        client.tryEnrichFromStore();
        } finally {
            appContext.close();
        }
    }


    private void tryEnrichFromStore() {
        DefaultStoreClient storeClient = new DefaultStoreClient(store);
        // Only records carrying this exact tag string are listed.
        RecordConditions conditions = new RecordConditions().withTags("hierarchyLevel:bwmeta1.hierarchy-class.hierarchy_Journal=bwmeta1.level.hierarchy_Journal_Journal");
        
        Iterator<RecordId>  listRecordIds = storeClient.listRecordIds(conditions );
        int counter = 0;
        int errors=0;
        // Built once before the loop and reused for every fetch and passed to
        // saveDocumentWithElement.
        DocumentRepository repository = DefaultDocumentRepositoryBuilder.buildRepository(store);
        while(listRecordIds.hasNext()) {
            RecordId recordId = listRecordIds.next();
            // Per-record catch: a failed fetch, a result that is not a Document, or a transformer
            // error prints a stack trace, and the loop continues with the next id.
            try {
                NativeDocument fetchDocument = repository.fetchDocument(recordId.getUid());
                System.out.println("trying..."+recordId.getUid());
                // A result that is not a Document throws ClassCastException here, before counter
                // is incremented, so counter counts only successfully cast documents.
                Document document = (Document)fetchDocument;
                counter++;
                YElement element  = (YElement)document.getMetadata();
                // modify receives the element and returns a flag; only true leads to
                // saveDocumentWithElement.
                if(this.metadataTransformer.modify(element )) {
                    saveDocumentWithElement(repository, document, element );
                } else {
                    System.out.println("Element not modified!!!");
                }
                // Progress is printed every 100 counted documents; the percentage uses integer
                // division and rounds down.
                if(counter%100==0) {
                    System.out.println("errors: "+errors+"/"+counter+" = "+(errors*100/counter)+"%");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    

    
    /**
     * Prints the element id with its category references, one line per element the transformer
     * reported as modified.
     */
    private void saveDocumentWithElement(
            DocumentRepository repository, Document document,
            YElement element) {
        System.out.println("Element "+element.getId()+"  classified: "+element.getCategoryRefs());
        
    }
}
