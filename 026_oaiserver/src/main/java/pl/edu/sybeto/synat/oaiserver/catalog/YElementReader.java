package pl.edu.sybeto.synat.oaiserver.catalog;

import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.common.ListingResult;

/**
 * Class responsible for reading elements from store
 * 
 */
public interface YElementReader {

    /**
     * Reads information about YElement.
     * 
     * @param oaiIdentifier
     *            Identifier of YElement.
     * @return Information about element. If element cannot be found method returns null.
     */
    public ElementInfo fetchYElement(String oaiIdentifier);

    /**
     * Reads information about YElement of given version.
     * 
     * @param oaiIdentifier
     *            Identifier of YElement.
     * @param version
     *            Version of YElement
     * @return Information about element. If element cannot be found method returns null.
     */
    public ElementInfo fetchYElement(String oaiIdentifier, String version);

    /**
     * List identifiers of YElements for given query.
     * 
     * @param conditions
     *            Conditions that have to be fulfilled by one element to pass.
     * @param listSize
     *            Number of items to return
     * @return List of identifiers, with the store's token that continues the listing.
     */
    public ListingResult<String> listIdentifiers(YRecordConditions conditions, int listSize);

    /**
     * List identifiers of YElements for given token
     * 
     * @param conditions
     *            Conditions that have to be fulfilled by one element to pass
     * @param token
     *            Token understood by store implementation that allow to easy list rest of identifiers.
     * @param listSize
     *            Number of items to return
     * @return List of identifiers, with the store's token that continues the listing.
     */
    public ListingResult<String> listIdentifiers(YRecordConditions conditions, String token, int listSize);

}
