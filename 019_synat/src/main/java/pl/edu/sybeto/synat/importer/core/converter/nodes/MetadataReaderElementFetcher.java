package pl.edu.sybeto.synat.importer.core.converter.nodes;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.model.transformers.MetadataReader;
import pl.edu.sybeto.model.transformers.bwmeta.y.YToBwmeta2_1Transformer;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataTransformerFactory;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;

/**
 * Element fetcher of the source formats whose readers work on the bwmeta Y model of the metadata
 * library (Passim, PW repository articles): the attachment at {@code sourcePath} is read by that
 * reader, and the objects it gives are handed over through their BWMeta 2.1 form to the Y model
 * that the conversion writes. Like {@link pl.edu.sybeto.synat.importer.oaipmh.datasource.DublincoreElementFetcher}, the
 * elements take the document's id; null when the document holds no such attachment.
 */
public class MetadataReaderElementFetcher implements ElementFetcher {

    private MetadataReader<pl.edu.sybeto.model.bwmeta.y.YExportable> reader;

    private String sourcePath;

    private MetadataTransformerFactory metadataTransformerFactory;

    @Override
    public List<YExportable> fetchElement(DocumentWithAttachments document, Object... sourcePathHint) {
        for (DocumentAttachment attachment : document.getAttachments()) {
            // Only the first attachment at sourcePath that has data is read; any later ones are
            // ignored. sourcePath must be set, since it is the receiver of equals.
            if (sourcePath.equals(attachment.getPath()) && attachment.getData() != null) {
                List<pl.edu.sybeto.model.bwmeta.y.YExportable> read = reader.read(new String(attachment.getData(), StandardCharsets.UTF_8));
                // The round trip through BWMeta 2.1 text turns the library's Y objects into the
                // application's Y model classes.
                String bwmeta = new YToBwmeta2_1Transformer().write(read);
                List<YExportable> output = new ArrayList<YExportable>();
                for (YExportable result : metadataTransformerFactory.getReader(BwmetaTransformerConstants.BWMETA_2_1, BwmetaTransformerConstants.Y).read(bwmeta)) {
                    // Objects other than YElement are dropped.
                    if (result instanceof YElement) {
                        // Every element takes the document's id, so several elements read from one
                        // attachment share it.
                        output.add(((YElement) result).setId(document.getDocument().getId()));
                    }
                }
                return output;
            }
        }
        // The result is null, not an empty list, when no attachment matches.
        return null;
    }

    public void setReader(MetadataReader<pl.edu.sybeto.model.bwmeta.y.YExportable> reader) {
        this.reader = reader;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setMetadataTransformerFactory(MetadataTransformerFactory metadataTransformerFactory) {
        this.metadataTransformerFactory = metadataTransformerFactory;
    }

}
