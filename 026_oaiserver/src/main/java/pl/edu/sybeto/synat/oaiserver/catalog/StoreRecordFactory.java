package pl.edu.sybeto.synat.oaiserver.catalog;

import ORG.oclc.oai.server.catalog.RecordFactory;
import ORG.oclc.oai.server.verb.CannotDisseminateFormatException;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

/**
 * RecordFactory implementation used by {@link StoreCatalog}
 * <p>
 * This class works on {@link ElementInfo} native objects.
 */
public class StoreRecordFactory extends RecordFactory {

    /**
     * Formats datestamps in the OAI UTC pattern, with the formatter's time zone set to UTC.
     * SimpleDateFormat is not thread-safe, so the calls that share this instance lock it.
     */
    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    
    public StoreRecordFactory(HashMap crosswalkMap) {
        super(crosswalkMap);
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public String fromOAIIdentifier(String identifier) {
        // OAI identifiers are used unchanged as store ids, with no prefix mapping.
        return identifier;
    }

    @Override
    public String quickCreate(Object nativeItem, String schemaLocation, String metadataPrefix)
            throws IllegalArgumentException, CannotDisseminateFormatException {
        // Quick creation is not supported and returns no content.
        return null;
    }

    /**
     * Every native-item method accepts only ElementInfo and throws GeneralServiceException for any
     * other type.
     */
    @Override
    public String getOAIIdentifier(Object nativeItem) {
        if(nativeItem instanceof ElementInfo) {
            ElementInfo elementInfo = (ElementInfo)nativeItem;
            // The OAI identifier is the YElement id, which listIdentifiers also writes into
            // resumption tokens.
            return elementInfo.getElement().getId();
        } else {
            throw new GeneralServiceException("Unknown native object type");
        }
    }

    @Override
    public String getDatestamp(Object nativeItem) {
        if(nativeItem instanceof ElementInfo) {
            ElementInfo elementInfo = (ElementInfo)nativeItem;
            synchronized (dateFormatter) {
                return dateFormatter.format(elementInfo.getTimestamp());
            }
        } else {
            throw new GeneralServiceException("Unknown native object type");            
        }
    }

    @Override
    public Iterator getSetSpecs(Object nativeItem) throws IllegalArgumentException {
        // we don't add set specs to headers
        return null;
    }

    @Override
    public Iterator getAbouts(Object nativeItem) {
        // abouts are not loaded
        return null;
    }

    @Override
    public boolean isDeleted(Object nativeItem) {
        if(nativeItem instanceof ElementInfo) {
            ElementInfo elementInfo = (ElementInfo)nativeItem;
            return elementInfo.isDeleted();
        } else {
            throw new GeneralServiceException("Unknown native object type");
        }
        
    }
}
