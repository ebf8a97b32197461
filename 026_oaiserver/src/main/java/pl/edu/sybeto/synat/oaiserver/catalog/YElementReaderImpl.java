/*
 * Reads elements from a StatefulStore. A fetch turns the record's parts into text and parses them
 * into exportables. It returns the first one if it is a YElement, together with the record's
 * timestamp and deleted flag. Listings map store record ids to their uids and keep the store's
 * next token and total count. The store must be set through setStore before any call.
 */
package pl.edu.sybeto.synat.oaiserver.catalog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.synat.api.services.store.StatefulStore;
import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaIndexUtils;
import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

/**
 * Default implementation {@link YElementReader}
 * 
 */
public class YElementReaderImpl implements YElementReader {

    private StatefulStore store;
    
    @Override
    public ElementInfo fetchYElement(String oaiIdentifier) {
        return fetchYElement(oaiIdentifier, null);
    }

    @Override
    public ElementInfo fetchYElement(String oaiIdentifier, String version) {
        YRecord yRecord = null;
        // With a version, that version is the only entry of the array given to fetchRecord;
        // without one, an empty array is passed.
        if(version == null) {
            yRecord = store.fetchRecord(new YRecordId(oaiIdentifier), new String[0]);
        } else {
            yRecord = store.fetchRecord(new YRecordId(oaiIdentifier), new String[]{version});
        }
        if (yRecord != null) {
            Map<String, String> contentMap = new HashMap<String, String>();
            for(String partKey : yRecord.getParts().keySet()) {
                try {
                    // IOUtils.toString without a charset decodes with the platform default
                    // charset; a read failure aborts the whole fetch with GeneralServiceException.
                    String bwmeta = IOUtils.toString(yRecord.getParts().get(partKey).getContentAsStream());
                    contentMap.put(partKey, bwmeta);
                } catch(IOException e) {
                    throw new GeneralServiceException(e);
                }
            }
            // Only the first exportable counts: a missing record, no exportables, or a first one
            // that is not a YElement all yield null.
            List<YExportable> exportables = BwmetaIndexUtils.bwmetaToYElement(contentMap);
            if(exportables != null && exportables.size() > 0) {
                YExportable yExportable = exportables.get(0);
                if(yExportable instanceof YElement) {
                    YElement yElement = (YElement) yExportable;
                    return new ElementInfo(yRecord.getTimestamp(), yElement, yRecord.isDeleted());
                }
            }
        }
        return null;

    }

    @Override
    public ListingResult<String> listIdentifiers(YRecordConditions conditions, int listSize) {
        List<String> identifiers = new ArrayList<String>();
        ListingResult<YRecordId> listing = store.listRecords(conditions, listSize);
        // Only uids are kept; any other part of YRecordId is dropped.
        for(YRecordId yRecordId : listing.getItems()) {
            identifiers.add(yRecordId.getUid());
        }
        // The store's token is passed through untouched; StoreCatalog carries it inside the client
        // resumption token.
        return new ListingResult<String>(identifiers, listing.getNextToken(), listing.getTotalCount());
    }

    @Override
    public ListingResult<String> listIdentifiers(YRecordConditions conditions, String token, int listSize) {
        List<String> identifiers = new ArrayList<String>();
        // The token is the one the store returned with the previous page.
        ListingResult<YRecordId> listing = store.listRecords(conditions, token, listSize);
        for(YRecordId yRecordId : listing.getItems()) {
            identifiers.add(yRecordId.getUid());
        }
        return new ListingResult<String>(identifiers, listing.getNextToken(), listing.getTotalCount());
    }

    public StatefulStore getStore() {
        return store;
    }

    public void setStore(StatefulStore store) {
        this.store = store;
    }

}
