/*
 * Reads one catalog object from the YADDA repository and packages it as a document for import.
 * process creates a primary-source document keyed by the object's id and fetches the full object
 * through the catalog facade. Each part of the object is added as a UTF-8 attachment named after
 * its part type. The catalog provider must be injected before use, which afterPropertiesSet
 * checks.
 */
package pl.edu.sybeto.synat.importer.yadda.datasource;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentType;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.ProcessingNode;
import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;

public class YaddaPartReader implements ProcessingNode<CatalogObjectMeta, DocumentWithAttachments>, InitializingBean {
    
    protected Logger logger = LoggerFactory.getLogger(YaddaPartReader.class);

    protected CatalogFacadeProvider catalogFacadeProvider;

    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(catalogFacadeProvider);
    }

    @Override
    public DocumentWithAttachments process(CatalogObjectMeta input, ProcessContext ctx) {
        SourceImportDocument document = new SourceImportDocument(input.getId().getId(), DocumentType.PRIMARY_SOURCE, YaddaImporterConstants.SOURCE_FORMAT);

        // definitionId is copied only when the context's auxiliary parameters hold it. The value
        // is cast to String, and this happens outside the try block below.
        if (ctx.containsAuxParam("definitionId")) {
            document.addSourceIdentifier("definitionId", (String) ctx.getAuxParam("definitionId"));
        }

        DocumentWithAttachments result = new DocumentWithAttachments(document);
        try {
            CatalogObject<String> object = catalogFacadeProvider.getCatalogFacade().getObject(input.getId());
            // An object missing from the repository is not an error: a warning is logged and the
            // document is returned without part attachments.
            if (object != null) {
                for (CatalogObjectPart<String> part : object.getParts()) {
                    byte[] data = part.getData().getBytes(StandardCharsets.UTF_8);
                    // Each part becomes an attachment with an id such as catalog/BWMETA2 and the
                    // object's id as its parent. No name or MIME type is set.
                    DocumentAttachment attachment = new DocumentAttachment(input.getId().getId(), YaddaImporterConstants.PART_PREFIX_CATALOG + part.getType(),
                            null, data.length, null, data);
                    result.getAttachments().add(attachment);
                }
            } else {
                logger.warn("Object with id {} not found in the YADDA repository", input.getId());
            }

            return result;
        } catch (Exception e) {
            // Any failure while fetching or converting the parts is wrapped in
            // GeneralBusinessException, together with the object id.
            throw new GeneralBusinessException(e, "Cannot fetch object {} from yadda repository", input.getId());
        }
    }
    
    public void setCatalogFacadeProvider(CatalogFacadeProvider catalogFacadeProvider) {
        this.catalogFacadeProvider = catalogFacadeProvider;
    }
}
