/*
 * Spring Batch step that keeps a document only if at least one of its attachments has bytes that
 * pass the injected audio validator. Otherwise it filters the document out by returning null.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.convesion;

import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.synat.audio.validator.AudioValidator;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;

public class SourceDocumentValidator implements ItemProcessor<DocumentWithAttachments,DocumentWithAttachments>{

    private AudioValidator validator = null;

    public SourceDocumentValidator() {

    }

    @Override
    public DocumentWithAttachments process(DocumentWithAttachments documentWithAttachments) {
        
        // The first valid attachment decides; an empty attachment list falls through to null.
        for (DocumentAttachment documentAttachment : documentWithAttachments.getAttachments()) {
            if(validateAttachment(documentAttachment)){
                return documentWithAttachments;
            }
        }
        return null;
    }
    
    protected boolean validateAttachment(DocumentAttachment documentAttachment) {
        // Without a validator set, every attachment fails, so every document is filtered out.
        if(null == validator){
            return false;
        }
        return validator.isValid(documentAttachment.getData());
    }

    public void setValidator(AudioValidator validator) {
        this.validator = validator;
    }

}
