/*
 * Exports one Y element as a string by handing it to a writer that is looked up from
 * MetadataTransformers.BTF for Y input and the given format name and version. The lookup happens
 * once, in the constructor, and every later convert call reuses the same writer. getIdentifier
 * returns the identifier stored at construction unchanged. Any InsufficientDataException the
 * writer throws reaches the caller of convert.
 */
package pl.edu.sybeto.synat.portal.services.export.metadata.impl;

import java.util.Arrays;

import pl.edu.sybeto.synat.application.commons.transformers.InsufficientDataException;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataWriter;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.application.model.general.MetadataTransformers;
import pl.edu.sybeto.synat.portal.services.export.metadata.MetadataExportService;

/**
 * Common implementation of export services based on transformers
 */
public class TransformerBasedMetadataExport implements MetadataExportService {

    // ------------------------------ FIELDS --------------------------------------------------------------------------

    private MetadataWriter<YExportable> writer;
    private String identifier;

    // ------------------------------ CONSTRUCTORS --------------------------------------------------------------------

    /**
     * Creates service for specified format name and version
     * 
     * @param identifier
     * @param metadataFormatName
     * @param metadataFormatversion
     */
    public TransformerBasedMetadataExport(String identifier, String metadataFormatName,
            String metadataFormatversion) {
        this.identifier = identifier;
        // Because the writer is chosen here, the format an instance produces is fixed for its
        // whole life and cannot change between convert calls.
        this.writer = MetadataTransformers.BTF.getWriter(BwmetaTransformerConstants.Y, new MetadataFormat(metadataFormatName,
                metadataFormatversion));
    }

    /**
     * Creates service for specified format name without a format version
     * 
     * @param identifier
     * @param metadataFormatName
     */
    public TransformerBasedMetadataExport(String identifier, String metadataFormatName) {
        // Delegates with a null version, so the format is described by its name alone.
        this(identifier, metadataFormatName, null);
    }

    @Override
    public String getIdentifier() {
        return this.identifier;
    }

    @Override
    public String convert(YElement yElement) throws InsufficientDataException {
        // The writer takes a list, so the element is wrapped in a one-item list typed as
        // YExportable, giving one output string for one element.
        return this.writer.write(Arrays.<YExportable>asList(yElement));
    }

}
