package pl.edu.sybeto.synat.services.process.item.dao;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.process.stats.ProcessIdentity;

/**
 * A ProcessIdentity plus the job instance id stored with it in PROCESS_JOB_INSTANCE.
 */
public class ProcessJobEntity extends ProcessIdentity implements Serializable {

    private Long jobInstanceId;

    /**
     * @return the jobInstanceId
     */
    public Long getJobInstanceId() {
        return jobInstanceId;
    }

    /**
     * @param jobInstanceId
     *            the jobInstanceId to set
     */
    public void setJobInstanceId(Long jobInstanceId) {
        this.jobInstanceId = jobInstanceId;
    }

    /**
     * @param jobInstanceId
     *            job instance id
     * @param processId
     *            process identifier
     * @param flowId
     *            identifier of flow
     */
    public ProcessJobEntity(Long jobInstanceId, String processId, String flowId) {
        super(processId, flowId);
        this.jobInstanceId = jobInstanceId;
    }

    /**
     * Used by the row mapper, which fills every field through setters.
     */
    public ProcessJobEntity() {
    }

}
