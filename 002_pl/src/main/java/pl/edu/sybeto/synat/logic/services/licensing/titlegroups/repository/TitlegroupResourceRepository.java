package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.repository;

import java.io.IOException;

import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * The titlegroups configuration (organizations, entitlements, title groups) kept as a store
 * resource: fetches a configuration record and reloads the license holders from the store.
 */
public interface TitlegroupResourceRepository {

    /**
     * Looks up the configuration record by id; contentPath may be given as no arguments at all.
     */
    ElementMetadata fetch(String id, String... contentPath);

    void updateData() throws IOException;
}
