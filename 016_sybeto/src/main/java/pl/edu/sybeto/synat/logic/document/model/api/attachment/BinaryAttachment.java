/*
 * Attachment holding raw bytes; its id and content go to the generic Attachment constructor.
 */
package pl.edu.sybeto.synat.logic.document.model.api.attachment;

/**
 * Attachment with binary content.
 */
public class BinaryAttachment extends Attachment<byte[]> {

    public BinaryAttachment(String id, byte[] content) {
        super(id, content);
    }

}
