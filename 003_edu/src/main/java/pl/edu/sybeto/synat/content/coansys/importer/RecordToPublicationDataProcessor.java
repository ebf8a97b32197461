/*
 * Spring Batch processor that turns stored records into BWMETA XML payloads, for journal articles
 * only. The DocumentFactory, which must be set through setDocumentFactory before processing,
 * resolves each record to a document. A result that is not a Document, has no metadata or is not
 * an article yields null, which Spring Batch treats as filtering the item out. Article metadata is
 * written to XML in memory and wrapped in a PublicationData stream keyed by the document id.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.coansys.transformers.PublicationData;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.transformers.MetadataWriter;
import pl.edu.sybeto.model.transformers.bwmeta.y.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.SynatMetadataTransformers;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.DocumentFactory;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;

public class RecordToPublicationDataProcessor implements ItemProcessor<Record, PublicationData> {
    
    private DocumentFactory documentFactory;
    
    @Override
    public PublicationData process(Record record) {
        NativeDocument nd = documentFactory.getDocument(record);
        
        if (nd instanceof Document) {
            Document document = (Document) nd;
            
            // The cast assumes a Document's metadata is a YElement; a null value passes the cast
            // and is rejected on the next line.
            YElement e = (YElement) document.getMetadata();
            if (e == null || !isArticle(e)) {
                return null;
            }
            
            MetadataWriter<YExportable> writer = SynatMetadataTransformers.BTF.getWriter(BwmetaTransformerConstants.Y,  BwmetaTransformerConstants.BWMETA_2_1);
            String resultXML = writer.write(e,"no-document", "fast-transformer");
            // The XML is encoded as UTF-8 and labelled with format bwmeta2 and MIME type
            // application/xml.
            return new PublicationData(document.getId(), "bwmeta2", "application/xml", new ByteArrayInputStream(resultXML.getBytes(Charset.forName("UTF-8"))));
        } else {
            return null;
        }

    }
    
    /**
     * Returns true if any structure's current level is the journal article hierarchy level; the
     * loop checks every structure without stopping early.
     */
    private boolean isArticle(YElement yElement) {
        boolean isArticle = false;
        if (yElement != null && yElement.getStructures() != null) {
            for (YStructure yStructure : yElement.getStructures()) {
                if ("bwmeta1.level.hierarchy_Journal_Article".equals(yStructure.getCurrent().getLevel())){
                    isArticle = true;
                }
            }
        }
        return isArticle;
    }
    
    
    public void setDocumentFactory(DocumentFactory documentFactory) {
        this.documentFactory = documentFactory;
    }
    
    
}
