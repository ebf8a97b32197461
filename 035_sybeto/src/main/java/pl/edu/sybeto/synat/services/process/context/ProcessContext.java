/*
 * Carries a process id that never changes and a map of serializable auxiliary parameters that
 * parts of a run can read and write from several threads. Every access to the map goes through
 * methods synchronized on the context. getAuxParams returns a copy, so callers cannot change the
 * map outside that lock.
 */
package pl.edu.sybeto.synat.services.process.context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The context of one process run: its id and the auxiliary parameters the nodes share.
 */
public class ProcessContext implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String processId;

    private final Map<String, Serializable> auxParams = new HashMap<String, Serializable>();

    public ProcessContext(String processId) {
        this.processId = processId;
    }

    public ProcessContext(String processId, Map<String, ? extends Serializable> auxParams) {
        this(processId);
        // A null map gives an empty context. Entries are copied, so later changes to the caller's
        // map do not show here.
        if (auxParams != null) {
            this.auxParams.putAll(auxParams);
        }
    }

    public String getProcessId() {
        return processId;
    }

    public synchronized Object getAuxParam(String key) {
        return auxParams.get(key);
    }

    public synchronized boolean containsAuxParam(String key) {
        return auxParams.containsKey(key);
    }

    public synchronized void storeAuxParam(String key, Serializable value) {
        auxParams.put(key, value);
    }

    public synchronized Map<String, Serializable> getAuxParams() {
        return new HashMap<String, Serializable>(auxParams);
    }

    @Override
    public String toString() {
        // Only the parameter keys appear in the text, not their values.
        return "ProcessContext [processId=" + processId + ", auxParams=" + auxParams.keySet() + "]";
    }
}
