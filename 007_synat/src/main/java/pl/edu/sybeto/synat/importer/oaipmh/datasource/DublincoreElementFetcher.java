/*
 * Extracts model elements from a harvested document whose attachment holds OAI Dublin Core 2.0
 * metadata. Each attachment is decoded to text and its format detected. The first one identified
 * as that Dublin Core version is read by a reader obtained from the injected transformer factory,
 * converting Dublin Core into the Y model. The resulting YElements are stamped with the wrapped
 * document's id and returned.
 */
package pl.edu.sybeto.synat.importer.oaipmh.datasource;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataTransformerFactory;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.application.model.dublincore.DublincoreVersionFinder;
import pl.edu.sybeto.synat.importer.core.converter.nodes.ElementFetcher;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;

/**
 * OAI Dublin Core element fetcher implementation
 */
public class DublincoreElementFetcher implements ElementFetcher {

    /**
     * Supplies the Dublin Core-to-Y reader; it stays null until the setter is called.
     */
    private MetadataTransformerFactory metadataTransformerFactory;

    @Override
    public List<YExportable> fetchElement(DocumentWithAttachments document, Object... sourcePath) {

        for (DocumentAttachment attachment : document.getAttachments()) {
            // Decoding relies on the platform default charset.
            String source = new String(attachment.getData());
            if (StringUtils.isNotEmpty(source)) {
                DublincoreVersionFinder finder = new DublincoreVersionFinder();
                MetadataFormat format = finder.findVersion(source);
                // Attachments in any other detected format are passed over and the loop continues
                // with the next one.
                if (BwmetaTransformerConstants.OAI_DUBLIN_CORE_2_0.equals(format)) {
                    List<YExportable> output = new ArrayList<YExportable>();
                    List<YExportable> results = metadataTransformerFactory.getReader(BwmetaTransformerConstants.OAI_DUBLIN_CORE_2_0,
                            BwmetaTransformerConstants.Y).read(source);
                    for (YExportable result : results) {
                        if (result instanceof YElement) {
                            // If one attachment yields several elements, all receive the same
                            // document id.
                            output.add(((YElement) result).setId(document.getDocument().getId()));
                        }
                    }
                    // Returning here means at most one attachment is ever converted per document.
                    return output;
                }
            }
        }
        // Reached when the document has no attachments or none match, and callers receive null
        // rather than an empty list.
        return null;
    }

    public void setMetadataTransformerFactory(MetadataTransformerFactory metadataTransformerFactory) {
        this.metadataTransformerFactory = metadataTransformerFactory;
    }

}
