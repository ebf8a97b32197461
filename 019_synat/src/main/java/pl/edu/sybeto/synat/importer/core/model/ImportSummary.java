/*
 * Mutable bean for one import run: newImportSummary starts it as INCOMPLETE with the start time
 * set to now, and makeFinished or makeFailed closes it by setting the state and the end time
 * together. The phase has no setter, so only the factory fixes it.
 */
package pl.edu.sybeto.synat.importer.core.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Summary of one import process: its definition, phase, state and times.
 */
public class ImportSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Phase of an import: retrieval of documents or their conversion. */
    public enum ImportPhase {
        RETRIEVAL, CONVERSION
    }

    private String id;
    private String usedDataDefinition;
    private ImportPhase phase;
    private ImportState state;
    /**
     * The end time is null until makeFinished, makeFailed or its setter sets it.
     */
    private Date startTimestamp;
    private Date endTimestamp;

    /**
     * A summary of a process started now: INCOMPLETE, with the start time set.
     */
    public static ImportSummary newImportSummary(String id, String definitionId, ImportPhase phase) {
        ImportSummary summary = new ImportSummary();
        summary.setId(id);
        summary.setUsedDataDefinition(definitionId);
        // Assigned directly because there is no setter; a summary built with the no-argument
        // constructor keeps a null phase.
        summary.phase = phase;
        summary.setState(ImportState.INCOMPLETE);
        summary.setStartTimestamp(new Date());
        return summary;
    }

    /**
     * Setting the end time here with the state keeps both in step; setState alone leaves the end
     * time as it was.
     */
    public void makeFinished() {
        state = ImportState.FINISHED;
        endTimestamp = new Date();
    }

    public void makeFailed() {
        state = ImportState.FAILED;
        endTimestamp = new Date();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsedDataDefinition() {
        return usedDataDefinition;
    }

    public void setUsedDataDefinition(String usedDataDefinition) {
        this.usedDataDefinition = usedDataDefinition;
    }

    public ImportPhase getPhase() {
        return phase;
    }

    public ImportState getState() {
        return state;
    }

    public void setState(ImportState state) {
        this.state = state;
    }

    public Date getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(Date startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public Date getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(Date endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

}
