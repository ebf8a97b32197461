/*
 * Converts each harvested OAI-PMH record into a primary-source import document that carries the
 * record's metadata XML as one attachment. The identifier comes from the injected
 * ImporterDocumentGenerator, and the attachment name is built from the configured metadata prefix.
 */
package pl.edu.sybeto.synat.importer.oaipmh.datasource;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.importer.core.datasource.nodes.ImporterDocumentGenerator;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentType;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;

import se.kb.oai.pmh.Record;

/**
 * 
 * Datset generator of OAI metadata. 
 */
public class OaiObjectToDocumentSetNode implements ItemProcessor<Record, DocumentWithAttachments> {

	protected Logger logger = LoggerFactory.getLogger(OaiObjectToDocumentSetNode.class);
    
    private String metadataPrefix = "dc";


    private ImporterDocumentGenerator<Record> importerDocumentGenerator;

    @Override
	public DocumentWithAttachments process(Record input) {

        // importerDocumentGenerator has no default value, so it must be injected before the first
        // record is processed.
        String recordId = importerDocumentGenerator.buildNativeIdentifierFromSourceObject(input);    

		SourceImportDocument result = new SourceImportDocument(recordId, DocumentType.PRIMARY_SOURCE, "oai");
		DocumentWithAttachments document = new DocumentWithAttachments(result, new DocumentAttachment[] {});
		
		try {
            // If reading the metadata string fails, the stack trace is printed and the document is
            // still returned, with no attachment.
            String data = input.getMetadataAsString();
            // The bytes come from the platform default charset. With prefix "dc", the attachment
            // is named "metadata/dc".
            DocumentAttachment attachment = new DocumentAttachment(recordId, "metadata/"+metadataPrefix, null, data.getBytes().length,
                    "application/xml", data.getBytes(), true);
            document.storeAttachment(attachment);

        } catch (IOException e) {
            e.printStackTrace();
        }

		return document;
    }

    @Required
	public void setMetadataPrefix(String metadataPrefix) {
		// A null prefix falls back to "dc", the same as the field's initial value.
		this.metadataPrefix = ( metadataPrefix != null ? metadataPrefix : "dc" );
    }


    public void setImporterDocumentGenerator(ImporterDocumentGenerator<Record> importerDocumentGenerator) {
        this.importerDocumentGenerator = importerDocumentGenerator;
    }
   
}
