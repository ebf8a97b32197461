/*
 * Links BWMeta reference relations to the citation matches found by CoAnSys. References in the
 * protobuf metadata that carry a citation-match external id are indexed by their raw citation
 * text. Each reference-to relation of the YElement whose reference-text attribute equals such a
 * text gets a coansys target id, unless it already points to an id of another scheme. Items whose
 * metadata is not a YElement are dropped by returning null.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import java.util.HashMap;
import java.util.Map;

import org.springframework.batch.item.ItemProcessor;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.coansys.models.DocumentProtos;
import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.synat.application.commons.ApplicationConstants;
import pl.edu.sybeto.synat.content.coansys.importer.model.DocumentWithWrapper;

@Component
public class CitationsBWMetaProcessor implements ItemProcessor<DocumentWithWrapper, DocumentWithWrapper>, CoansysConstants, ApplicationConstants {

    @Override
    public DocumentWithWrapper process(DocumentWithWrapper doc) throws Exception {
        DocumentProtos.DocumentMetadata documentMetadata = doc.getDocumentWrapper().getDocumentMetadata();
        YExportable exportable = doc.getDocument().getMetadata();
        
        if (!(exportable instanceof YElement)) {
            return null;
        }

        YElement element = (YElement) exportable;

        Map<String,String> citationsIds = new HashMap<>();

        //build the list of matched citations
        for (DocumentProtos.ReferenceMetadata referenceMetadata : documentMetadata.getReferenceList()) {
            for (DocumentProtos.KeyValue keyValue : referenceMetadata.getExtIdList()) {
                if (CoansysConstants.CITATION_ID_KEY.equals(keyValue.getKey())) {
                    // The raw citation text is the join key. Only the first match id of each
                    // reference is used, and when two references share the same text, the later
                    // one's id replaces the earlier.
                    citationsIds.put(referenceMetadata.getRawCitationText(), keyValue.getValue());
                    break;
                }
            }
        }

        if (!citationsIds.isEmpty()) {

            boolean modifiedMetadata = false;
            //find all references
            for ( YRelation relation : element.getRelations("reference-to") ){

                String value;

                //get and find matched citation
                YAttribute text = relation.getOneAttribute("reference-text");

                // The lookup is an exact string match, so any difference in whitespace or
                // punctuation leaves the relation unchanged.
                value = citationsIds.get(text.getValue());
                if ( value == null) {
                    continue;
                }
                
                //check current target value, we don't want to overwrite value
                YId id = relation.getTarget();
                // A target is replaced only when absent or already in the coansys scheme, so links
                // from other sources are kept.
                if ( id != null && !"bwmeta1.id-class.coansys".equals(id.getScheme()) ) {
                    continue;
                }

                modifiedMetadata = true;
                relation.setTarget(new YId("bwmeta1.id-class.coansys", value));
            }

            // The relations were changed on the object returned by getMetadata; it is set back on
            // the document only when at least one target changed.
            if ( modifiedMetadata ) {
                doc.getDocument().setMetadata(element);
            }
        }

        return doc;
    }
}
