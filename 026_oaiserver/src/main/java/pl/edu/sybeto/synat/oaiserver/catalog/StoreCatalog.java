/*
 * Serves OAI-PMH requests from the store through a YElementReader, turning store identifiers into
 * OAI headers and records with the record factory. A listing asks the reader for one page of ids
 * bounded by the from/until timestamps. It fetches each id to keep only YElement records, and
 * packs the store's continuation token into a base64 TokenInfo. A resumption call decodes that
 * token and reuses its original bounds, with the store token as cursor. listRecords builds on the
 * first-page listing and turns each id into a full record with getRecord; sets are not supported.
 */
package pl.edu.sybeto.synat.oaiserver.catalog;

import ORG.oclc.oai.server.catalog.AbstractCatalog;
import ORG.oclc.oai.server.verb.BadArgumentException;
import ORG.oclc.oai.server.verb.BadResumptionTokenException;
import ORG.oclc.oai.server.verb.CannotDisseminateFormatException;
import ORG.oclc.oai.server.verb.IdDoesNotExistException;
import ORG.oclc.oai.server.verb.NoItemsMatchException;
import ORG.oclc.oai.server.verb.NoMetadataFormatsException;
import ORG.oclc.oai.server.verb.NoSetHierarchyException;
import ORG.oclc.oai.server.verb.OAIInternalServerError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.oaiserver.utils.OaiUtils;

/**
 * Catalog that finds YElements in StatefulStore
 * 
 */
public class StoreCatalog extends AbstractCatalog {
    
    private final Properties properties;
    
    private static final Logger log = LoggerFactory.getLogger(StoreCatalog.class);
    
    /**
     * A fresh YElementReaderImpl has no store until setStore is called on it, so either that is
     * done or setElementReader supplies another reader before any request.
     */
    private YElementReader elementReader = new YElementReaderImpl();
    
    /**
     * Page size for every listing request. Each page also costs one store fetch per identifier
     * plus one for the last element. Property "StoreCatalog.maxListSize" sets it.
     */
    private int maxListSize = 100;
    
    private static final String DC_METADATA_PREFIX = "oai_dc";
    
    private static final String BWMETA_METADATA_PREFIX = "bwmeta";
    
    
    public StoreCatalog(Properties properties) {
        this.properties = properties;
        // A missing property keeps the default of 100; a non-numeric value makes Integer.parseInt
        // throw a NumberFormatException out of the constructor.
        this.maxListSize = Integer.parseInt(properties.getProperty("StoreCatalog.maxListSize", String.valueOf(maxListSize)));
        setSupportedGranularityOffset(0);
    }

    /**
     * No set hierarchy exists, so listing sets always fails and no set token can ever be valid.
     */
    @Override
    public Map listSets() throws NoSetHierarchyException, OAIInternalServerError {
        throw new NoSetHierarchyException();
    }

    @Override
    public Map listSets(String resumptionToken) throws BadResumptionTokenException, OAIInternalServerError {
        throw new BadResumptionTokenException();
    }

    /**
     * Fetches the element only to learn whether the id exists; a null from the reader becomes
     * IdDoesNotExistException, otherwise the record factory lists the schema locations for it.
     */
    @Override
    public Vector<String> getSchemaLocations(String oaiIdentifier) throws IdDoesNotExistException, NoMetadataFormatsException,
            OAIInternalServerError {
        ElementInfo elementInfo = elementReader.fetchYElement(oaiIdentifier);
        if(elementInfo != null) {
            return getRecordFactory().getSchemaLocations(elementInfo);
        } else {
            throw new IdDoesNotExistException(oaiIdentifier);
        }
    }

    /**
     * Builds the first page of a listing; the set argument is ignored. With maxListSize 100,
     * suppose the store returns 100 ids of which 3 are not elements: this gives 97 headers and a
     * token. If it returns 40 ids and none are elements, NoItemsMatchException is thrown. If some
     * of the 40 are elements, the page is returned with an empty resumption map.
     */
    @Override
    public Map<String,Object> listIdentifiers(String from, String until, String set, String metadataPrefix)
            throws BadArgumentException, CannotDisseminateFormatException, NoItemsMatchException, NoSetHierarchyException,
            OAIInternalServerError {

        Date fromDate = null;
        Date untilDate = null;
        // Both bounds are parsed in UTC with the pattern OaiUtils derives from the configured
        // granularity; a string that does not match ends in BadArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(OaiUtils.translateDateFormat(properties.getProperty("AbstractCatalog.granularity")));
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            fromDate = dateFormat.parse(from);
            untilDate = dateFormat.parse(until);
        } catch (ParseException exc) {
            log.error("Cannot parse dates: " + fromDate + ", " + untilDate);
            throw new BadArgumentException();
        }
        
        YRecordConditions yRecordConditions = new YRecordConditions();
        yRecordConditions.withTimestampFrom(fromDate);
        yRecordConditions.withTimestampTo(untilDate);
        ListingResult<String> listing = elementReader.listIdentifiers(yRecordConditions, maxListSize);
        List<String> yElementIdentifiers = listing.getItems();
        List<String> identifiers = new ArrayList<String>();
        List<String> headers = new ArrayList<String>();
        // Starts at the lower bound and ends as the timestamp of the last id that held an element,
        // which goes into the token.
        Date timestamp = fromDate;
        for(String id : yElementIdentifiers) {
            // Each id is fetched again to build its header, and element [0] of createHeader is
            // kept. Records of the store that hold no element (other services' records) are passed over.
            ElementInfo elementInfo = elementReader.fetchYElement(id);
            if(elementInfo != null) {
                identifiers.add(id);
                headers.add(getRecordFactory().createHeader(elementInfo)[0]);
                timestamp = elementInfo.getTimestamp();
            }
        }
        // A full page without elements does not throw, because later pages may still hold
        // elements. This check also makes the list non-empty before its last id is read below, as
        // long as maxListSize is above zero.
        if(identifiers.isEmpty() && yElementIdentifiers.size() < maxListSize) {
            throw new NoItemsMatchException();
        }
        
        // The last id on the page becomes the resume point, the store's token continues after it. The
        // token records it and the last element's timestamp together with the original from/until bounds.
        TokenInfo resumptionToken = new TokenInfo(fromDate, untilDate, timestamp, yElementIdentifiers.get(yElementIdentifiers.size()-1),
            metadataPrefix, listing.getNextToken());
        Map<String, String> resumptionMap = new HashMap<String, String>();
        // On the first page the token is nested in a resumption map, as the resumption
        // listing below does too. A page shorter than the list size is the last.
        if (yElementIdentifiers.size() == maxListSize) {
            // The token is serialized only here, and serialize needs every field non-null, so a
            // full page needs a non-null store token.
            resumptionMap.put(OAIConstans.RESULTS_KEY_RESUMPTION_TOKEN, resumptionToken.serialize());
        }
        Map<String, Object> results = new HashMap<String, Object>();
        // The map is put even when empty, which listRecords relies on when it reads the token out
        // of it.
        results.put(OAIConstans.RESULTS_KEY_RESUMPTION_MAP, resumptionMap);
        results.put(OAIConstans.RESULTS_KEY_IDENTIFIERS, identifiers.iterator());
        results.put(OAIConstans.RESULTS_KEY_HEADERS, headers.iterator());
        return results;
        
    }

    /**
     * Serves each later page; a malformed token fails in deSerialize with
     * BadResumptionTokenException. Unlike the first page, an empty or element-free result throws
     * nothing. The result holds a resumption map only when the page is full.
     */
    @Override
    public Map<String,Object> listIdentifiers(String rToken) throws BadResumptionTokenException, OAIInternalServerError {
        
        TokenInfo resumptionToken = new TokenInfo();
        resumptionToken.deSerialize(rToken);
        YRecordConditions conditions = new YRecordConditions();
        conditions.withTimestampFrom(resumptionToken.getdOrigFrom());
        conditions.withTimestampTo(resumptionToken.getdUntil());
        // The store's own token, carried in the client token, is the paging cursor. The decoded
        // dates bound the query.
        ListingResult<String> listing = elementReader.listIdentifiers(conditions, resumptionToken.getStoreToken(), maxListSize);
        List<String> yElementIdentifiers = listing.getItems();
        List<String> identifiers = new ArrayList<String>();
        List<String> headers = new ArrayList<String>();
        // Carried over so that a page without elements passes the previous last timestamp on.
        Date timestamp = resumptionToken.getLastElDate();
        for(String id : yElementIdentifiers) {
            ElementInfo elementInfo = elementReader.fetchYElement(id);
            if(elementInfo != null) {
                identifiers.add(id);
                headers.add(getRecordFactory().createHeader(elementInfo)[0]);
                timestamp = elementInfo.getTimestamp();
            }
        }
        Map<String, Object> results = new HashMap<String, Object>();
        results.put(OAIConstans.RESULTS_KEY_IDENTIFIERS, identifiers.iterator());
        results.put(OAIConstans.RESULTS_KEY_HEADERS, headers.iterator());
        // An empty page ends the listing without a token.
        if (yElementIdentifiers.isEmpty()) {
            return results;
        }
        // The original bounds and prefix are copied unchanged, so every page of one listing
        // queries the same range.
        resumptionToken = new TokenInfo(resumptionToken.getdOrigFrom(), resumptionToken.getdUntil(), timestamp,
                                        yElementIdentifiers.get(yElementIdentifiers.size()-1),
                                        resumptionToken.getMetadataPref(), listing.getNextToken());
        if (yElementIdentifiers.size() == maxListSize) {
            Map<String, String> resumptionMap = new HashMap<String, String>();
            resumptionMap.put(OAIConstans.RESULTS_KEY_RESUMPTION_TOKEN, resumptionToken.serialize());
            results.put(OAIConstans.RESULTS_KEY_RESUMPTION_MAP, resumptionMap);
        }
        return results;
    }

    /**
     * Fetches the element, then fetches it again through getSchemaLocations, which throws
     * IdDoesNotExistException if it is missing. The prefix must be a value of the factory's
     * crosswalk map, else CannotDisseminateFormatException.
     */
    @Override
    public String getRecord(String identifier, String metadataPrefix) throws IdDoesNotExistException, CannotDisseminateFormatException,
            OAIInternalServerError {

        ElementInfo elementInfo = null;
        String schemaLocation = null;
        try {
            elementInfo = elementReader.fetchYElement(identifier);
            Vector<String> schemaLocations = getSchemaLocations(identifier);
            //the mapping between schemaLocations and prefixes
            if(!getRecordFactory().getCrosswalks().containsValue(metadataPrefix)) {
                throw new CannotDisseminateFormatException(metadataPrefix);
            }
            // Picks a location by substring match on the prefix. When several match, the last
            // wins; when none match, schemaLocation stays null and is passed on as such.
            for (String url : schemaLocations){
                if (url.contains(metadataPrefix)){
                    schemaLocation  = url;
                }
            }
        } catch(NoMetadataFormatsException e) {
            log.error("No metadata formats found in record " + identifier);
            throw new OAIInternalServerError("internal error");
        }
        
        return getRecordFactory().create(elementInfo, schemaLocation , metadataPrefix);
    }

    /**
     * Nothing is held open by this catalog, so there is nothing to release.
     */
    @Override
    public void close() {
        
    }

    /**
     * Each id costs one fetch in listIdentifiers and two more in getRecord. An id that disappears
     * between the listing and getRecord turns into OAIInternalServerError and fails the whole
     * page.
     */
    @Override
    public Map<String,Object> listRecords(String from, String until, String set, String metadataPrefix)
            throws BadArgumentException, CannotDisseminateFormatException, NoItemsMatchException, NoSetHierarchyException,
            OAIInternalServerError {

        Map<String,Object> listIdentifiersMap = listIdentifiers(from, until, set, metadataPrefix);
        // The first-page result holds its token inside the resumption map.
        String resumptionToken = ((Map<String, String>) listIdentifiersMap.get(OAIConstans.RESULTS_KEY_RESUMPTION_MAP))
                .get(OAIConstans.RESULTS_KEY_RESUMPTION_TOKEN);
        Iterator<String> identifiers = (Iterator<String>) listIdentifiersMap.get("identifiers");

        Map<String,Object> listRecordsMap = new HashMap<String,Object>();
        List<String> records = new ArrayList<String>();
        while (identifiers.hasNext()) {
            String identifier = identifiers.next();
            try {
                records.add(getRecord(identifier, metadataPrefix));
            } catch (IdDoesNotExistException e) {
                throw new OAIInternalServerError("GetRecord failed to retrieve identifier '"+identifier+"'");
            }
        }
        listRecordsMap.put("records", records.iterator());
        // Only a full first page carries a token; otherwise the result holds no resumption map at
        // all.
        if (resumptionToken != null)
            listRecordsMap.put(OAIConstans.RESULTS_KEY_RESUMPTION_MAP, listIdentifiersMap.get(OAIConstans.RESULTS_KEY_RESUMPTION_MAP));
        return listRecordsMap;
    }

    public YElementReader getElementReader() {
        return elementReader;
    }

    /**
     * Lets configuration supply a reader whose store is already set, replacing the default one.
     */
    public void setElementReader(YElementReader elementReader) {
        this.elementReader = elementReader;
    }

}
