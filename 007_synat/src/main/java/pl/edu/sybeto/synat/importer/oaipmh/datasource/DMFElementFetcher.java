/*
 * Turns a harvested document's attachments into model elements. It scans the attachments in order,
 * decodes each as text, and detects its metadata format. The first one detected as DMF goes to a
 * factory-supplied reader that converts DMF into the Y model. Only YElement results are kept, each
 * given the wrapped document's id.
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

public class DMFElementFetcher implements ElementFetcher {

	/**
	 * Injected through the setter; it must be set before fetchElement reaches a DMF attachment.
	 */
	private MetadataTransformerFactory metadataTransformerFactory;

    @Override
    public List<YExportable> fetchElement(DocumentWithAttachments document, Object... sourcePath) {

        for (DocumentAttachment attachment : document.getAttachments()) {
            // Bytes are decoded with the platform default charset.
            String source = new String(attachment.getData());
            // Empty attachments are skipped without running format detection.
            if (StringUtils.isNotEmpty(source)) {
                DublincoreVersionFinder finder = new DublincoreVersionFinder();
                MetadataFormat format = finder.findVersion(source);
                // The first DMF attachment ends the loop, so any later attachments, even DMF ones,
                // are never read.
                if (BwmetaTransformerConstants.DMF.equals(format)) {
                    List<YExportable> output = new ArrayList<YExportable>();
                    List<YExportable> results = metadataTransformerFactory.getReader(BwmetaTransformerConstants.DMF,
                            BwmetaTransformerConstants.Y).read(source);
                    for (YExportable result : results) {
                        if (result instanceof YElement) {
                            // Non-element results such as other exportables are dropped; every
                            // kept element gets the same document id.
                            output.add(((YElement) result).setId(document.getDocument().getId()));
                        }
                    }
                    return output;
                }
            }
        }
        // Null, not an empty list, signals that no attachment was non-empty and DMF.
        return null;
    }

    public void setMetadataTransformerFactory(MetadataTransformerFactory metadataTransformerFactory) {
        this.metadataTransformerFactory = metadataTransformerFactory;
    }

}
