/*
 * Read-only holder pairing a YElement with its store record's timestamp and deleted flag.
 * YElementReaderImpl builds it, and StoreCatalog and StoreRecordFactory read it.
 */
package pl.edu.sybeto.synat.oaiserver.catalog;

import java.util.Date;

import pl.edu.sybeto.synat.application.model.bwmeta.YElement;

/**
 * Information about YElement
 * 
 */
public class ElementInfo {
    
    private Date timestamp;
    private YElement element;
    /**
     * Copied from the store record's deleted state; StoreRecordFactory reports it as the header's
     * deleted status.
     */
    private boolean deleted;
    
    public ElementInfo(Date timetamp, YElement element, boolean deleted) {
        this.timestamp = timetamp;
        this.element = element;
        this.deleted = deleted;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public YElement getElement() {
        return element;
    }

    public boolean isDeleted() {
        return deleted;
    }

}
