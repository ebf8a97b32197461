package pl.edu.sybeto.synat.logic.importer.registry.model;

/**
 * Definition of an import: its data set, data source and converter with their configurations, and
 * what is started after the import (conversion) and after the conversion (an indexing process).
 */
public class ImportDefinition extends pl.edu.sybeto.synat.importer.core.registry.model.ImportDefinition {

    private static final long serialVersionUID = 1L;

    private String dataSetId;
    /**
     * Boxed, so it can be set to null; a new definition starts with FALSE.
     */
    private Boolean triggerConversionAfterImport = Boolean.FALSE;
    private String triggerIndexingAfterImport;

    public String getDataSetId() {
        return dataSetId;
    }

    public void setDataSetId(String dataSetId) {
        this.dataSetId = dataSetId;
    }

    public Boolean getTriggerConversionAfterImport() {
        return triggerConversionAfterImport;
    }

    public void setTriggerConversionAfterImport(Boolean triggerConversionAfterImport) {
        this.triggerConversionAfterImport = triggerConversionAfterImport;
    }

    public String getTriggerIndexingAfterImport() {
        return triggerIndexingAfterImport;
    }

    public void setTriggerIndexingAfterImport(String triggerIndexingAfterImport) {
        this.triggerIndexingAfterImport = triggerIndexingAfterImport;
    }

}
