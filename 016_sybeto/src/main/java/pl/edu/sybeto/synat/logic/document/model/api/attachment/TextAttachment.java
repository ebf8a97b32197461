/*
 * Attachment holding a String; its id and content go to the generic Attachment constructor.
 */
package pl.edu.sybeto.synat.logic.document.model.api.attachment;

/**
 * Attachment with text content.
 */
public class TextAttachment extends Attachment<String> {

    public TextAttachment(String id, String content) {
        super(id, content);
    }

}
