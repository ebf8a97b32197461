package pl.edu.sybeto.synat.logic.document.model.api.attachment;

import pl.edu.sybeto.model.bwmeta.y.YExportable;

/**
 * Attachment holding Y model metadata as objects, not as serialized bytes.
 */
public class YExportableAttachment extends Attachment<YExportable> {

    /**
     * Id, content and tags behave as in Attachment.
     */
    public YExportableAttachment(String id, YExportable content) {
        super(id, content);
    }

}
