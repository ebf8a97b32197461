/*
 * Turns each XML record element into a primary-source document whose id joins the configured
 * import prefix, a fixed element prefix and the record's id text. The whole record,
 * pretty-printed, is attached to that document as its metadata, under a type built from
 * metadataType.
 */
package pl.edu.sybeto.synat.importer.pwrepo;

import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentType;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;

/**
 * Transforms XML records from pwrepo datasource into {@link DocumentWithAttachments}.
 */
public class PWRepoXmlRecordToDocumentSetNode implements ItemProcessor<Element, DocumentWithAttachments> {

    protected Logger logger = LoggerFactory.getLogger(PWRepoXmlRecordToDocumentSetNode.class);
    private String importIdPrefix;
    private String metadataType = "xml";
    /**
     * Pretty format, so the stored metadata is reindented rather than kept in the record's
     * original layout.
     */
    private XMLOutputter xmlOutputter;

    /**
     * Constructs.
     */
    public PWRepoXmlRecordToDocumentSetNode() {
        importIdPrefix = "";
        xmlOutputter = new XMLOutputter(Format.getPrettyFormat());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DocumentWithAttachments process(Element input) {
        // Example: prefix "x." and <id>42</id> give "x.bwmeta1.element.passim-42"; a record with
        // no id child makes getChild return null, and this throws NullPointerException.
        SourceImportDocument result = new SourceImportDocument(
                PrefixCreator.getIdElementPrefix(importIdPrefix)+input.getChild("id").getText(),
                DocumentType.PRIMARY_SOURCE, metadataType);
        // Starts with no attachments; the serialized record is added below.
        DocumentWithAttachments document = new DocumentWithAttachments(result, new DocumentAttachment[]{});

        String data = xmlOutputter.outputString(input);

        // The attachment id is the bare id text without any prefix; size and content both come
        // from getBytes() in the platform default charset, so they agree.
        DocumentAttachment attachment = new DocumentAttachment(input.getChild("id").getText(),
                "metadata/" + metadataType,
                null, data.getBytes().length, "application/xml", data.getBytes(), true
        );

        document.storeAttachment(attachment);

        return document;
    }

    /**
     * @param metadataType the metadataType to set
     */
    @Required
    public void setMetadataType(String metadataType) {
        // Null falls back to "xml", keeping the attachment type "metadata/xml".
        this.metadataType = (metadataType != null) ? metadataType : "xml";
    }

    /**
     * @param importIdPrefix the importIdPrefix to set
     */
    public void setImportIdPrefix(String importIdPrefix) {
        // Null becomes "" so concatenation in process() never yields a literal "null" prefix.
        if (importIdPrefix == null) {
            this.importIdPrefix = "";
        } else {
            this.importIdPrefix = importIdPrefix;
        }
    }
}
