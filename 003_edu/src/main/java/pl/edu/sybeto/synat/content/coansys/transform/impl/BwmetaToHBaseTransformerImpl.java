/*
 * Converts a YElement into a DocumentDTO in two stages. First the injected parser builds the key
 * and the document metadata. Then each content entry of the element is checked, and file entries
 * whose format is in the PDF list are passed to handlePDFContent. The parser must be set through
 * the setter before use.
 */
package pl.edu.sybeto.synat.content.coansys.transform.impl;

import java.util.List;

import pl.edu.sybeto.coansys.models.DocumentDTO;
import pl.edu.sybeto.coansys.models.constants.BWMetaConstants;
import pl.edu.sybeto.model.bwmeta.y.YContentEntry;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.content.coansys.document.metadata.BwmetaToHBaseDocumentMetadata;
import pl.edu.sybeto.synat.content.coansys.parse.document.metadata.BwmetaToHBaseMetadataToProtoMetadataParser;
import pl.edu.sybeto.synat.content.coansys.transform.BwmetaToHBaseTransformer;

public class BwmetaToHBaseTransformerImpl implements BwmetaToHBaseTransformer {
    
    /**
     * Starts as null, and transformYElementToDTO calls it directly, so a call made before the
     * setter throws NullPointerException.
     */
    private BwmetaToHBaseMetadataToProtoMetadataParser bwmetaToHBaseMetadataToProtoMetadataParser = null;

    @Override
    public DocumentDTO transformYElementToDTO(YElement yElement, String cfKey) {
        BwmetaToHBaseDocumentMetadata documentMetadata = bwmetaToHBaseMetadataToProtoMetadataParser
                .yelementToDocumentMetadata(yElement, cfKey);
        // A null result from the parser returns null at once, so no DTO is created and the
        // element's contents are never read.
        if(null != documentMetadata) {
            DocumentDTO productObject = new DocumentDTO();
            productObject.setKey(documentMetadata.getKey());
            productObject.setDocumentMetadata(documentMetadata.getDocumentMetadata());
            handleContents(yElement,productObject);
            return productObject;
        }
        return null;
    }

    private void handleContents(YElement yElement, DocumentDTO productObject) {
    	// Goes through getContents() in order; an element with no entries leaves the DTO with only
    	// its key and metadata.
    	List<YContentEntry> contents = yElement.getContents();
    	for (YContentEntry<?> content : contents) {
			handleContent(productObject,content);
    	}
    }
    
    private void handleContent(DocumentDTO docDTO, YContentEntry<?> content) {
    	if (content.isFile()) {
    		// The cast is reached only after isFile() returns true; entries that are not files are
    		// skipped.
    		YContentFile yFile = (YContentFile) content;
    		// The format must be an exact member of BWMetaConstants.mimePdfListExtension for the
    		// entry to be handled.
    		if (BWMetaConstants.mimePdfListExtension.contains(yFile.getFormat())) {
    			handlePDFContent(docDTO,yFile);
    		}
    	}
    }
    
    private void handlePDFContent(DocumentDTO docDTO, YContentFile yFile) {
    	
    }
    public void setBwmetaToHBaseMetadataToProtoMetadataParser(BwmetaToHBaseMetadataToProtoMetadataParser bwmetaToHBaseMetadataToProtoMetadataParser) {
        this.bwmetaToHBaseMetadataToProtoMetadataParser = bwmetaToHBaseMetadataToProtoMetadataParser;
    }
}
