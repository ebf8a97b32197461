/*
 * Turns stored documents describing journal articles into PublicationData that holds their
 * metadata as BWMeta 2.1 XML. Only Document instances whose YElement metadata has a structure at
 * the journal-article level are converted. All other items yield null, which drops them from the
 * chunk.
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
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.SynatMetadataTransformers;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;

/**
 * Converts Synat {@link Document} to {@link PublicationData} object
 */
public class DocumentToPublicationDataProcessor implements ItemProcessor<NativeDocument, PublicationData> {

    @Override
    public PublicationData process(NativeDocument nativeDocument) {
        if (nativeDocument instanceof Document) {
            Document document = (Document) nativeDocument;
            // The metadata must be a YElement or null, or the cast throws ClassCastException.
            YElement yElement = (YElement) document.getMetadata();
            if (yElement != null && isArticle(yElement)) {
                // The writer converts from the Y model to BWMeta 2.1, and the resulting XML string
                // becomes the payload of the PublicationData.
                MetadataWriter<YExportable> writer = SynatMetadataTransformers.BTF.getWriter(
                        BwmetaTransformerConstants.Y, BwmetaTransformerConstants.BWMETA_2_1);
                String resultXML = writer.write(yElement, new Object[] { "no-document", "fast-transformer" });
                // The XML is encoded as UTF-8, independent of the JVM encoding.
                return new PublicationData(document.getId(), "bwmeta2", "application/xml", new ByteArrayInputStream(resultXML.getBytes(Charset.forName("UTF-8"))));

            }

        }
        return null;
    }

    /**
     * True when any structure's current level is the journal-article level, whatever the other
     * structures are. After a match the loop keeps running, but the result no longer changes.
     */
    private boolean isArticle(YElement yElement) {
        boolean isArticle = false;
        if ((yElement != null) && (yElement.getStructures() != null)) {
            for (YStructure yStructure : yElement.getStructures()) {
                if ("bwmeta1.level.hierarchy_Journal_Article".equals(yStructure.getCurrent().getLevel())) {
                    isArticle = true;
                }
            }
        }
        return isArticle;
    }

}
