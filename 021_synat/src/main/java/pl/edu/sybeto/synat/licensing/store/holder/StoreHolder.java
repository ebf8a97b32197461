package pl.edu.sybeto.synat.licensing.store.holder;

import java.io.InputStream;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;

/**
 * Gives the licensing importer the records it reads from the store: single elements and the
 * organisations, entitlements and title groups data.
 */
public interface StoreHolder {

    /**
     * @return the element's metadata (parts and tags), or null when the store has no such record
     */
    ElementMetadata fetch(String id, String... content);

    /**
     * @return whether organisations, entitlements or title groups data changed since last read
     */
    boolean isANewDataAvaiable();

    /**
     * Organisations, entitlements and title groups each come as a stream of their own;
     * isANewDataAvaiable covers all three.
     */
    InputStream getOrganizationsData();

    InputStream getEntitlementsData();

    InputStream getTitlegroupsData();

}
