package pl.edu.sybeto.synat.importer.core.trigger.model;

import pl.edu.sybeto.synat.importer.core.trigger.ImportTrigger;

/**
 * Trigger with an id only, for the mock component registry.
 */
public class ImportTriggerMockImpl implements ImportTrigger {

    private final String id;

    public ImportTriggerMockImpl(String id) {
        // The id is the only state.
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

}
