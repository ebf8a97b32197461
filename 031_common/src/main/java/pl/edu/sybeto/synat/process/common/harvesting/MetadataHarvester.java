package pl.edu.sybeto.synat.process.common.harvesting;

import pl.edu.sybeto.synat.logic.document.model.api.Document;

/**
 * Finds a journal's cover and metadata in an outside source.
 */
public interface MetadataHarvester {

    /**
     * Whether the find methods apply to this document.
     */
    boolean isApplicable(Document document);

    /**
     * @return the cover found, or null
     */
    HarvestingResult findCover(Document document);

    /**
     * @return the cover and metadata found, or null
     */
    HarvestingResult findCoverAndMetadata(Document document);

}
