package pl.edu.sybeto.synat.process.common.node.scope;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.batch.core.JobExecution;

/**
 * Values that the steps and listeners of one job execution share, kept in memory by job
 * execution id.
 */
public class JobScopeContext {

    private final Map<Long, Map<String, Object>> contexts = new ConcurrentHashMap<Long, Map<String, Object>>();

    /**
     * @return the values of the job execution; the same map on every call for that execution
     */
    public Map<String, Object> getContext(JobExecution jobExecution) {
        // computeIfAbsent on a ConcurrentHashMap creates at most one map per execution id, even
        // when steps ask at the same time.
        return contexts.computeIfAbsent(jobExecution.getId(), id -> new ConcurrentHashMap<String, Object>());
    }

}
