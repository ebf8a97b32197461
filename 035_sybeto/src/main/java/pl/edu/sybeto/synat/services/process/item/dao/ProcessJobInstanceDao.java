package pl.edu.sybeto.synat.services.process.item.dao;

import java.util.List;

import pl.edu.sybeto.synat.api.services.process.stats.ProcessIdentity;

/**
 * Keeps one PROCESS_JOB_INSTANCE row per process, linking the process id to its job instance id
 * and flow id.
 */
public interface ProcessJobInstanceDao {

    /**
     * @param processId process id
     * @return job instance id of process with given id
     */
    Long findJobInstanceIdByProcessId(String processId);

    ProcessJobEntity findEntityByProcessId(String processId);

    /**
     * Creates new record in PROCESS_JOB_INSTANCE table
     *
     * @param processId processId
     * @param jobInstanceId job instance id
     * @param flowId id of flow that is being executed by this process
     */
    void createProcessJobInstance(String processId, Long jobInstanceId, String flowId);

    /**
     * Checks if process exists
     *
     * @param processId process id
     * @return <code>true</code> if process with given id exists <br/>
     *         <code>false</code> otherwise
     */
    boolean doesProcessExists(String processId);

    /**
     * Returns process and flow ids only, without job instance ids.
     */
    List<ProcessIdentity> findAllProcesses();
}
