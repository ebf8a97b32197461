/*
 * Refreshes the similarity relations of a stored document's BWMeta element from the imported
 * CoAnSys similarity data, passing the same pair on to the next step. Earlier relations whose
 * target uses the CoAnSys scheme are removed, and other similarity targets are remembered so they
 * are not added again. Each suggested second document not already present becomes a new relation
 * if its similarity reaches the configurable threshold. The element is written back to the
 * document only when something changed.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import java.util.HashSet;
import java.util.Set;

import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.coansys.models.DocumentProtos;
import pl.edu.sybeto.coansys.models.DocumentSimilarityProtos;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.synat.application.commons.ApplicationConstants;
import pl.edu.sybeto.synat.content.coansys.importer.model.DocumentWithWrapper;

/**
 * Gets similarity relation from document and transfers them into YElement
 */
public class SimilarityBWMetaProcessor implements ItemProcessor<DocumentWithWrapper, DocumentWithWrapper>, ApplicationConstants {
    
    private static final double DEFAULT_SIMILARITY_THRESHOLD = 0.5;
    
    /**
     * Set through the setter below; a null there falls back to 0.5, so this field is never null
     * when compared in process.
     */
    private Double similarityThreshold = DEFAULT_SIMILARITY_THRESHOLD;
    
    @Override
    public DocumentWithWrapper process(DocumentWithWrapper doc) throws Exception {
        DocumentProtos.DocumentMetadata documentMetadata = doc.getDocumentWrapper().getDocumentMetadata();
        
        // Document to annotate
        YExportable exportable = doc.getDocument().getMetadata();
        // Returning null makes Spring Batch filter the item out, so documents whose metadata is
        // not an element reach no later step.
        if (!(exportable instanceof YElement)) {
            // not element, skip it
            return null;
        }
        YElement element = (YElement) exportable;
        
        // previous similarity relations
        Set<YRelation> relationsToRemove = new HashSet<> ();
        Set<String> existingRelationIds = new HashSet<> ();
        // Removal is deferred to a separate set because the loop iterates the result of
        // getRelations("similarity").
        for (YRelation relation : element.getRelations("similarity")) {
            if (relation.getTarget() == null) {
                // probably empty relation
                continue;
            }
            // CoAnSys targets are not put into existingRelationIds, so the same document IDs can
            // be re-added below with fresh strength values.
            if ("bwmeta1.id-class.coansys".equals(relation.getTarget().getScheme())) {
                // previous CoAnSys relations, remove it as document has been updated
                relationsToRemove.add(relation);
            } else {
                existingRelationIds.add(relation.getTarget().getValue());
            }
        }
        boolean modifiedMetadata = false;
        if (!relationsToRemove.isEmpty()) {
            element.getRelations().removeAll(relationsToRemove);
            modifiedMetadata = true;
        }
        
        // iterate over suggestions and add new relations
        for (DocumentSimilarityProtos.DocumentSimilarityInfo similarity : documentMetadata.getSimilarDocumentInfoList()) {
            for (DocumentSimilarityProtos.SecondDocInfo secondDocInfo : similarity.getSecondDocInfoList()) {
                String secondDocId = secondDocInfo.getDocIdB();
                // This covers targets kept from non-CoAnSys relations and IDs already met earlier
                // in these loops, so each ID is considered once.
                if (existingRelationIds.contains(secondDocId)) {
                    // relation already exists.
                    continue;
                }
                modifiedMetadata = true;
                existingRelationIds.add(secondDocId);
                
                float similarityValue = secondDocInfo.getSimilarity();
                // With the default 0.5, a similarity of 0.42 is skipped, while 0.73 produces a
                // relation whose strength attribute is "0.73".
                if (similarityValue < similarityThreshold) {
                    // similarity is too low
                    continue;
                }
                // create relation
                YId target = new YId("bwmeta1.id-class.coansys", secondDocId);
                YRelation relation = new YRelation("similarity", target);
                relation.addAttribute("strength", String.valueOf(similarityValue));
                
                element.getRelations().add(relation);
            }
        }
        if (modifiedMetadata) {
            doc.getDocument().setMetadata(element);
        }
        return doc;
    }

    public void setSimilarityThreshold(Double similarityThreshold) {
        this.similarityThreshold = (similarityThreshold != null) ? similarityThreshold : DEFAULT_SIMILARITY_THRESHOLD;
    }
    
}
