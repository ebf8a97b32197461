/*
 * Pairs one import document with the set of attachments that belong to it, built either from
 * attachments given directly or from every part of a store record. The record constructors call
 * the primary constructor with no attachments and then turn each part key into an attachment
 * through DocumentAttachmentUtils, so the null check on the document runs before any part is read.
 */
package pl.edu.sybeto.synat.importer.core.model;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.importer.core.model.utils.DocumentAttachmentUtils;

public class DocumentWithAttachments {


    private ImportDocument document;
    /**
     * DocumentAttachment does not override equals, so this HashSet only merges the same instance
     * added twice; two attachments with the same path stay as separate entries.
     */
    private Set<DocumentAttachment> attachments;

    public DocumentWithAttachments (ImportDocument document, DocumentAttachment ... attachments){
    	Assert.notNull(document);
        this.document = document;
        this.attachments = new HashSet<DocumentAttachment>(attachments.length);
        CollectionUtils.addAll(this.attachments,attachments);
    }

    public DocumentWithAttachments(Record element, ImportDocument document) {
        this(document);
		for(String path : element.getParts().keySet()){
			getAttachments().add(DocumentAttachmentUtils.getDocumentAttachment(element, path));
		}
	}

    /**
     * The same for a record of the store API that hands out YRecords.
     */
    public DocumentWithAttachments(YRecord element, ImportDocument document) {
        this(document);
        for (String path : element.getParts().keySet()) {
            getAttachments().add(DocumentAttachmentUtils.getDocumentAttachment(element, path));
        }
    }

    public String getId() {
        return document.getId();
    }

	public ImportDocument getDocument() {
        return document;
    }


    public DocumentWithAttachments storeAttachment(DocumentAttachment attachment) {
        attachments.add(attachment);
        return this;
    }

    public Set<DocumentAttachment> getAttachments() {
        return attachments;
    }

}
