package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.repository.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.activemq.util.ByteArrayInputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.parser.Parser;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.repository.TitlegroupResourceRepository;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * This class is the implementation of the TitlegroupResourceRepository based on which the data for {@link TitlegroupLicenseHolder } be created.
 */
public class StoreBasedTitlegroupResourceRepository implements TitlegroupResourceRepository {

    private static final String WARN_STRING = "Element with id {} not found.";
    
    protected Logger LOGGER = LoggerFactory.getLogger(StoreBasedTitlegroupResourceRepository.class);

    public static final String METADATA_KEY_STRING = "metadata/";

    /**
     * Keyed by titlegroup license name. updateData only refreshes names present here, so each name
     * must be seeded through setTimestamps. A null value counts as never loaded, so any stored
     * timestamp is treated as new.
     */
    private final Map<String,Date> timestamps = Collections.synchronizedMap(new HashMap<String, Date>());
    
    /**
     * Parsers and holders are looked up by the same names as timestamps. A name missing from
     * either still gets its timestamp advanced but is never parsed.
     */
    private final Map<String, Parser<?>> parsers = Collections.synchronizedMap(new HashMap<String, Parser<?>>());

    private final Map<String, TitlegroupLicenseHolder<?>> holders = Collections.synchronizedMap(new HashMap<String, TitlegroupLicenseHolder<?>>());
    
    private StatelessStore store;

    
    @Override
    public ElementMetadata fetch(String id, String ... contentPath) {
        Record element = store.fetchRecord(new RecordId(id), contentPath);
        if (element == null) {
            return null;
        }
        // Only the id, part names and tags are copied. The other metadata fields stay null.
        ElementMetadata elementMetadata = new ElementMetadata(id, null, null);
        elementMetadata.setParts(element.getParts().keySet());
        elementMetadata.setTags(element.getTags());
        return elementMetadata;
    }
    
    /**
     * It allows to check the data are new based on timestamp.
     * 
     * @param dataTimestamp a timestamp of an element which was fetch from the store
     * @param previousTimestamp a previous timestamp for the element
     * @return
     */
    protected boolean isNewData(Date dataTimestamp, Date previousTimestamp) {
        // A missing store timestamp never counts as new, so an element absent from the store
        // leaves its holder untouched. Only a strictly later timestamp is new; an equal one is
        // not.
        if (dataTimestamp == null){
            return false;
        }
        if (previousTimestamp == null){
            return true;
        }
        //if dataDate is bigger than timestampDate the result will be 1, if dataDate is smaller than timestampDate the result will be -1.
        return dataTimestamp.compareTo(previousTimestamp) > 0;   
    }
    
    /**
     * Allows to update timestamps, when new parts of the element have been fetched. 
     * @param id
     * @param timestamp
     */
    protected void updateTimestamps(String id, Date timestamp) {
        timestamps.put(id, timestamp);
    }
    
    
    /**
     * Checks if the data under the ids contained in <code>timestamps</code> have changed by comparing <b>dataDate</b> and <b>timestamp</b>.  
     * if something is new then a holder for this key is found and the data contained in this store's element is going to be parsed.
     * @throws IOException 
     */
    @Override
    public void updateData() throws IOException {               
        // Each changed name costs two store reads: one for the timestamp check and one to read the
        // content.
        for (Map.Entry<String, Date> key : timestamps.entrySet()) {
            if (isNewData(returnTimestampForId(key.getKey()), key.getValue())) {
                // updateHolder only puts to keys that already exist, which does not change the
                // map's structure, so this iteration can continue.
                updateHolder(key.getKey());
            }
        }
        
    }
    
    /**
     * Parses new data and updates related data holder.
     * @param titlegroupLicenseName
     * @throws IOException
     */
    private <T> void updateHolder(String titlegroupLicenseName) throws IOException {
        //reading InputStream from the element and updating timestamps
        InputStream inputStream = returnInputStreamFromStoreByNameAndUpdateTimestamp(titlegroupLicenseName, METADATA_KEY_STRING);

        // These are unchecked casts. The parser and holder registered under one name must agree on
        // T, or replaceData gets a map of the wrong type without any error here.
        Parser<T> parser = (Parser<T>) parsers.get(titlegroupLicenseName);
        TitlegroupLicenseHolder<T> titlegroupLicenseHolder = (TitlegroupLicenseHolder<T>) holders.get(titlegroupLicenseName);

        // If the stream was null, the timestamp was left unchanged and the next updateData
        // retries. If the parser or holder is missing, the timestamp was already advanced, so this
        // version is never parsed.
        if (null != titlegroupLicenseHolder && null != parser && null != inputStream) {
            Map<String, T> data = parser.parse(inputStream, true);
            titlegroupLicenseHolder.replaceData(data);
            LOGGER.info("Title-group licence data {} refreshed from the store: {}", titlegroupLicenseName, data.keySet());
        }
    }
    
    /**
     * Finds an element by the ID and checks is the element not null and contains the correct tag. If the element is good - it is returned. 
     * @param id
     * @return
     */
    private Record returnElementWithTag(String id){
        RecordId recordId = new RecordId(id);
        Record element = store.fetchRecord(recordId);
        // A record without this tag is rejected and logged the same way as a missing one.
        if (element == null || !element.getTags().contains("objectClass:titlegroup-licensing-definition")) {
            LOGGER.warn(WARN_STRING, id);
            return null;
        }
        return element;
    }
    
    /**
     * Finds the timestamp of the element with the given id (a titlegroup name) in the store.
     * If there is no such element or it has no timestamp, 'not found' is logged and the method returns null.
     * @param id
     * @return
     */
    private Date returnTimestampForId(String id) {
        Record element = returnElementWithTag(id);
        if (element == null) {
            return null;
        } 
        Date timestamp = element.getTimestamp();
        if (timestamp == null) {
            LOGGER.warn(WARN_STRING, id);
            return null;
        }
        return timestamp;
    }
    /**
     * Finds an element by the id and returns part of this element defined by the key, after that updates timestamp for this id in timestamps.
     * @param id
     * @param key
     * @return
     */
    private InputStream returnInputStreamFromStoreByNameAndUpdateTimestamp(String id, String key) {
        Record element = returnElementWithTag(id);
                
        InputStream inputStream;
        // Only the part under key is read. If the part is absent, control reaches the else branch
        // and throws.
        AbstractRecordPart recordPart = element.getParts().get(key);
        if (recordPart instanceof  BinaryRecordPart) {
            inputStream = ((BinaryRecordPart) recordPart).getContentAsStream();          
        } else if (recordPart instanceof TextRecordPart) {
            // getBytes encodes with the platform default charset.
            inputStream = new ByteArrayInputStream(((TextRecordPart) recordPart).getTextContent().getBytes());
        } else {
            // This exception is unchecked and escapes updateData, so names later in the iteration
            // are not checked in that run.
            throw new GeneralServiceException("Record Part {} must be binary.", key);
        }

        if (inputStream == null) {
            LOGGER.warn(WARN_STRING, id);
            return null;
        }
        // The timestamp is taken from this fetch, so it matches the content actually read rather
        // than the record compared in isNewData.
        updateTimestamps(id,  element.getTimestamp());
        return inputStream;
    }
    
    
    //--------Setters-----------
    public void setStore(StatelessStore store) {
        this.store = store;
    }

    /**
     * The setters below add to existing entries instead of replacing the map. A name given again
     * keeps the later value.
     */
    public void setTimestamps(Map<String,Date> timestamps) {
        this.timestamps.putAll(timestamps);
    }

    public void setParsers(Map<String, Parser<?>> parsers) {
        this.parsers.putAll(parsers);
    }

    public void setHolders(Map<String, TitlegroupLicenseHolder<?>> holders) {
        this.holders.putAll(holders);
    }

}
