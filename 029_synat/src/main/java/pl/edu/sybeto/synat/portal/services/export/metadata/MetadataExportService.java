package pl.edu.sybeto.synat.portal.services.export.metadata;

import pl.edu.sybeto.synat.application.commons.transformers.InsufficientDataException;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;

/**
 * Contract for exporters that render one Y element as a string in a single metadata format, each
 * exposed under its own identifier.
 */
public interface MetadataExportService {

    /**
     * Get identifier of this export service
     *
     * @return export service id
     */
    public String getIdentifier();

    /**
     * Converts Y element to the string in concrete format
     *
     * @param yElement
     * @return Y element in concrete format
     * @throws InsufficientDataException
     */
    public String convert(YElement yElement) throws InsufficientDataException;
}
