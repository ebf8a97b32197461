/*
 * Turns a list of YExportable records into import documents, each carrying its serialized metadata
 * as a single attachment. afterPropertiesSet must run before process, because it checks
 * targetFormat and builds the writer from the BTF transformers, going from the Y model to that
 * format. process serializes each item on its own into UTF-8 bytes and stores them as an
 * attachment at metadataPath. It pairs that attachment with a NativeImportDocument marked as a
 * publication and collects the pairs in input order. An item whose serialization throws
 * InsufficientDataException is left out, so the result can be shorter than the input.
 */
package pl.edu.sybeto.synat.importer.core.converter.bwmeta;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.commons.transformers.InsufficientDataException;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataWriter;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.application.model.general.MetadataTransformers;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.NativeImportDocument;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.ProcessingNode;

public class BwmetaSerializerNode implements 
ProcessingNode<List<YExportable>, List<DocumentWithAttachments>>,
InitializingBean {

    /**
     * Required output format of the writer; a null value fails the assertion in
     * afterPropertiesSet.
     */
    MetadataFormat targetFormat;
    /**
     * Used both as the document's main metadata part and as the attachment path, which keeps the
     * document pointing at its own attachment.
     */
    String metadataPath = "metadata/bwmeta-1.2.0";
    String mimeType = "application/xml";
    
    public final static String PUBLICATION_RECORD_TYPE = "PUBLICATION";
    
    /**
     * Stays null until afterPropertiesSet runs, so calling process earlier throws
     * NullPointerException.
     */
    MetadataWriter<YExportable> writer;
    
    public void afterPropertiesSet() {
        Assert.notNull(targetFormat);
        writer = 
                MetadataTransformers.BTF.getWriter(BwmetaTransformerConstants.Y, targetFormat);
    }

    @Override
    public List<DocumentWithAttachments> process(List<YExportable> input, ProcessContext ctx) {
        List<DocumentWithAttachments> result = new LinkedList<DocumentWithAttachments>();
        for (YExportable item: input) {
            // The item id serves as both the document id and the attachment id.
            NativeImportDocument document = new NativeImportDocument(item.getId(), PUBLICATION_RECORD_TYPE);
            document.setObjectClass("publication");
            document.setObjectSubclass("todo");
            document.setSourceDocumentId(null);
            document.setSourceDocumentVersion(null);
            document.setUnmodified(true);
            document.setMainMetadataPart(metadataPath);
            
            try {
                // Each item is written as a one-element list, so a failure drops only that item.
                // The attachment size is the UTF-8 byte count, not the character count: a single
                // "é" gives 2 bytes.
                byte[] data = writer.write(Collections.singletonList(item), (Object[]) null).getBytes(StandardCharsets.UTF_8);
                DocumentAttachment metadataAttachment = 
                        new DocumentAttachment(item.getId(), metadataPath, "null", data.length, mimeType, data);

                DocumentWithAttachments dwi = 
                        new DocumentWithAttachments(document, metadataAttachment);
                result.add(dwi);
                
            } catch (InsufficientDataException e) {
                // items that cannot be serialized are skipped
            }
        }
        // An empty input list yields an empty result.
        return result;
    }

    /**
     * Returns the same constant whatever the argument is.
     */
    protected String resolveRecordType(YExportable type) {
        return PUBLICATION_RECORD_TYPE;
    }
    
    
    public void setTargetFormat(MetadataFormat targetFormat) {
        this.targetFormat = targetFormat;
    }

    /**
     * Changing this after processing has started changes both the part name and the attachment
     * path of later documents.
     */
    public void setMetadataPath(String metadataPath) {
        this.metadataPath = metadataPath;
    }

}
