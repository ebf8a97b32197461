package pl.edu.sybeto.synat.importer.core.trigger;

import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.JobParameters;

import pl.edu.sybeto.synat.api.services.process.stateholder.ImportTriggerStateHolder;
import pl.edu.sybeto.synat.api.services.process.stateholder.ImportTriggerStateHolderAware;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;

/**
 * Abstract class to start and finish job initiated by trigger endpoint. Controls if import on this
 * definition is already running.
 *
 */
public abstract class TriggerJobExecutionListener implements ImportTriggerStateHolderAware {
    
    /**
     * Execution context key for this run's token. finish compares it with the stored one so only
     * the run that claimed the definition releases it.
     */
    private static final String PROCESS_RANDOM_KEY = "process.random.key"; 
    
    protected ImportTriggerStateHolder triggerStateHolder;

    /**
     * Executed at the beginning of job and checks thanks to synchronization if it can safely begin.
     * Throws exception if job has been started by existing trigger and cannot run because this
     * trigger says it is still running.
     * 
     * @param jobParameters
     *        job parameters
     * @param executionContext
     *        execution context
     * @param consumer
     *        Consumer to instrument update of map
     */
    public final synchronized void startup(JobParameters jobParameters, Map<String, Object> executionContext,
            Consumer<Map<String, String>> consumer) {
        // Only jobs started by a trigger, and only when a state holder is set, are checked. All
        // other jobs pass through untouched.
        boolean triggered = BooleanUtils.toBoolean(jobParameters.getString("initiatedByTrigger"));
        if (triggered && triggerStateHolder != null) {
            // A fresh random token per start. It becomes the "isRunning" value while this run
            // holds the definition.
            String processRandom = UUID.randomUUID().toString();
            if (executionContext != null) {
                executionContext.put(PROCESS_RANDOM_KEY, processRandom);
            }
            
            String importInitiationDefinitionId = jobParameters.getString("importInitiationId");
            Map<String, String> stateMap = triggerStateHolder.retrieveTriggerState(importInitiationDefinitionId);
            String runningProcessRandom = stateMap.get("isRunning");
            
            // "isRunning" may hold a token or a boolean string. The import counts as idle only if
            // the value is blank or parses as false. A stored token or "true" means it is running.
            boolean isExplicitFalse = (BooleanUtils.toBooleanObject(runningProcessRandom) != null && BooleanUtils.isFalse(BooleanUtils.toBoolean(runningProcessRandom)));
            
            Boolean isNotRunning = StringUtils.isBlank(runningProcessRandom) || isExplicitFalse;
            
            if (!isNotRunning) {
                throw new GeneralBusinessException("Import with definition: " + importInitiationDefinitionId + " is already running");
            }
            // The consumer sees the map after the claim, and its changes are saved in the same
            // store call.
            stateMap.put("isRunning", processRandom);
            
            if (consumer != null) {
                consumer.accept(stateMap);
            }
            
            triggerStateHolder.storeTriggerState(importInitiationDefinitionId, stateMap);

        }
    }

    /**
     * Executed at the end of job
     * 
     * @param jobParameters
     *        job parameters
     * @return always null
     */
    public final synchronized ExitStatus finish(JobParameters jobParameters, Map<String, Object> executionContext,
            Consumer<Map<String, String>> consumer) {
        boolean triggered = BooleanUtils.toBoolean(jobParameters.getString("initiatedByTrigger"));
        if (triggered && triggerStateHolder != null) {
            String importInitiationDefinitionId = jobParameters.getString("importInitiationId");
            Map<String, String> stateMap = triggerStateHolder.retrieveTriggerState(importInitiationDefinitionId);
            // With a null execution context there is no token check, and the flag is always
            // cleared.
            if (executionContext != null) {
                String currentProcessRandom = (String) executionContext.getOrDefault(PROCESS_RANDOM_KEY, "");
                String runningProcessRandom = stateMap.get("isRunning");
                
                // A run whose token differs from the stored one leaves the state alone, so it
                // cannot clear another run's claim.
                if (!StringUtils.equals(currentProcessRandom, runningProcessRandom)) {
                    return null;
                }
            }


            if (consumer != null) {
                consumer.accept(stateMap);
            }
            // The consumer runs before the flag is removed, so it still sees the token.
            stateMap.remove("isRunning");
            triggerStateHolder.storeTriggerState(importInitiationDefinitionId, stateMap);
        }
        // Always null, so the exit status is left unchanged.
        return null;
    }

    @Override
    public void setTriggerStateHolder(ImportTriggerStateHolder stateHolder) {
        this.triggerStateHolder = stateHolder;
    }
}
