/*
 * Serves three named store records, "organizations", "entitlements" and "titlegroups", as streams
 * of their "metadata/" part, and reports whether the store holds newer copies than those last
 * served. A record counts only if one of its tags contains the titlegroup licensing definition
 * prefix. Each getter remembers the served record's timestamp, and isANewDataAvaiable compares the
 * store's current timestamps against those remembered dates. Validate checks and caught exceptions
 * act as the branching throughout.
 */
package pl.edu.sybeto.synat.licensing.store.holder.impl;

import java.io.InputStream;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.Validate;

import pl.edu.sybeto.synat.api.services.store.Store;
import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.importer.license.common.LicenseImporterConstants;
import pl.edu.sybeto.synat.licensing.store.holder.StoreHolder;

/**
 * Simple implementation of the {@link StoreHolder}.
 * 
 *
 */
public class SimpleStoreHolder implements StoreHolder {

	
	/**
	 * Part key whose content the three getters stream out.
	 */
	static final String METADATA_KEY_STRING = "metadata/";
	
	/**
	 * Written only by updateTimestamps, so it stays null until the matching getter has returned a
	 * stream.
	 */
	protected Date lastOrganizationDataTimestamp;
	
	protected Date lastEntitlementDataTimestamp;
	
	protected Date lastTitlegroupDataTimestamp;
	
	private Store store;
	
	
	/**
	 * Returns null when the store has no record; the metadata holds only the id, the part names
	 * and the tags.
	 */
	@Override
	public ElementMetadata fetch(String id, String... content) {
        YRecordId recordId = new YRecordId(id);
        YRecord element = store.fetchRecord(recordId, content);
        try {
            Validate.notNull(element);
        } catch (IllegalArgumentException e) {
            return null;
        }
        
        ElementMetadata elementMetadata = new ElementMetadata(id, null, null);
        elementMetadata.setParts(element.getParts().keySet());
        elementMetadata.setTags(element.getTags());
        return elementMetadata;
	}

	/**
	 * Returns false only when all three store timestamps are at or before the remembered ones. If
	 * a stored date is 10:05 and the remembered one is 10:00, isTrue fails and the method returns
	 * true. A still-null remembered date makes before throw NullPointerException, which also gives
	 * true. This check never updates the remembered dates.
	 */
	@Override
	public boolean isANewDataAvaiable() {
		
		try {
			Validate.isTrue(getTimestampForId("organizations").before(lastOrganizationDataTimestamp) 
					|| getTimestampForId("organizations").equals(lastOrganizationDataTimestamp));
			Validate.isTrue(getTimestampForId("entitlements").before(lastEntitlementDataTimestamp)
					|| getTimestampForId("entitlements").equals(lastEntitlementDataTimestamp));
			Validate.isTrue(getTimestampForId("titlegroups").before(lastTitlegroupDataTimestamp)
					|| getTimestampForId("titlegroups").equals(lastTitlegroupDataTimestamp));
		} catch (NullPointerException e) {
			return true;
		} catch (IllegalArgumentException e) {
			return true;
		}
		return false;
	}
	
	/**
	 * Each try matches at most one name; any other id leaves all three fields unchanged.
	 */
	protected void updateTimestamps(String id, Date metadataTimestamp) {
		try {
			Validate.isTrue("organizations".equals(id));
			lastOrganizationDataTimestamp = metadataTimestamp;
		} catch (IllegalArgumentException e) {
			// nothing to do
		}
		try {
			Validate.isTrue("entitlements".equals(id));	
			lastEntitlementDataTimestamp = metadataTimestamp;
		} catch (IllegalArgumentException e) {
			// nothing to do
		}
		try {
			Validate.isTrue("titlegroups".equals(id));
			lastTitlegroupDataTimestamp = metadataTimestamp;
		} catch (IllegalArgumentException e) {
			// nothing to do
		}
	}

	@Override
	public InputStream getOrganizationsData() {
		return getInputStreamFromStoreByName("organizations", METADATA_KEY_STRING);
	}

	@Override
	public InputStream getEntitlementsData() {
		return getInputStreamFromStoreByName("entitlements", METADATA_KEY_STRING);
	}
	
	@Override
	public InputStream getTitlegroupsData() {
		return getInputStreamFromStoreByName("titlegroups", METADATA_KEY_STRING);
	}
	
	/**
	 * Throws NotFoundException both when the record is absent and when no tag contains the prefix.
	 */
	private YRecord getElementWithTag(String id) {
		
		YRecordId recordId = new YRecordId(id);
        // The cast passes null as the varargs array itself, not as an array holding one null.
        YRecord element = store.fetchRecord(recordId, (String[]) null);
        try {
            Validate.notNull(element);
        } catch (IllegalArgumentException e) {
            throw new NotFoundException(id);
        }
		
        Set<String> tags = element.getTags();
        for (String tag : tags) {
        	try {
				Validate.isTrue(tag.contains(LicenseImporterConstants.TITLEGROUP_LICENCING_DEFINITION_PREFIX));
				return element;
			} catch (IllegalArgumentException e) {
	        	// do nothing
			}
        }
        throw new NotFoundException(id);
	}
	
	private Date getTimestampForId(String id) {
		
		// Applies the same tag rule as the getters, so timestamps come from the same records they
		// serve.
		YRecord element = getElementWithTag(id);
		
        try {
        	Date metadataTimestamp = element.getTimestamp();
        	Validate.notNull(metadataTimestamp);
        	return metadataTimestamp;
        } catch (IllegalArgumentException e) {
            throw new NotFoundException(id);
        }
	}
	
	private InputStream getInputStreamFromStoreByName(String id, String key) {
		
		YRecord element = getElementWithTag(id);
		
        try {
            InputStream content = element.getParts().get(key).getContentAsStream();
            Validate.notNull(content);
            // Runs only after a non-null stream is obtained, so later comparisons use the version
            // actually handed out.
            updateTimestamps(id, element.getTimestamp());
            return content;
        } catch (IllegalArgumentException e) {
            throw new NotFoundException(id);
        }
	}
	
    ///////////////////////////// GETTERS && SETTERS ///////////////////////////
	
    public void setStore(Store store) {
        this.store = store;
    }

	
}
