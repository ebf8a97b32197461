/*
 * Treats a document with attachments as valid whenever it is non-null; its contents are not
 * inspected.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.validate.document;

import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;

public class DocumentValidator {
    public boolean isValid(DocumentWithAttachments document) {

        if (null != document) {
            return true;
        }
        return false;
    }
}
