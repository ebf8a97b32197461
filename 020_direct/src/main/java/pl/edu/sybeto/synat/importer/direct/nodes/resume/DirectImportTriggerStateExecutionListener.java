/*
 * Carries a run timestamp between a job's scope context and the persistent trigger state map.
 * Before a job, the current time and any stored "direct.timestamp.last" go into the job scope
 * context, where ResumeResourcePredicateBuilder reads both keys. After the job, the saved current
 * time becomes the new last value, but only if the exit status does not rank worse than COMPLETED.
 * Both steps run as callbacks through the inherited startup and finish methods, which supply the
 * state map.
 */
package pl.edu.sybeto.synat.importer.direct.nodes.resume;

import java.util.Map;

import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobExecutionListener;

import pl.edu.sybeto.synat.api.services.process.stateholder.ImportTriggerStateHolder;
import pl.edu.sybeto.synat.importer.core.trigger.TriggerJobExecutionListener;
import pl.edu.sybeto.synat.process.common.node.scope.JobScopeContext;

/**
 * Listener responsible for storing intermediate state between executions of importer.
 *
 */
public class DirectImportTriggerStateExecutionListener extends TriggerJobExecutionListener implements JobExecutionListener {

	private final JobScopeContext jobContext;

	public DirectImportTriggerStateExecutionListener(JobScopeContext jobContext, ImportTriggerStateHolder triggerStateHolder){
		this.jobContext = jobContext;
		setTriggerStateHolder(triggerStateHolder);
	}

	/**
	 * The state map holds strings, so the stored value is parsed with Long.valueOf; on a first run
	 * the key is absent and the context gets no last key.
	 */
	protected void processBeforeJob(Map<String, String> stateMap, JobExecution execution){
		String lastTimestamp = stateMap.get("direct.timestamp.last");

		//Preparing job scope context – storing current timestamp.
		Map<String, Object> context = jobContext.getContext(execution);
		context.put("direct.timestamp.current", System.currentTimeMillis());

		if (lastTimestamp != null){
			context.put("direct.timestamp.last", Long.valueOf(lastTimestamp));
		}
	}

	protected void processAfterJob(Map<String, String> stateMap, JobExecution execution){

		// ExitStatus.compareTo orders by severity, so NOOP, STOPPED, FAILED or UNKNOWN return here
		// and the next run reuses the older last timestamp.
		if (execution.getExitStatus().compareTo(ExitStatus.COMPLETED) > 0){
			return;
		}

		//Updating trigger state holder – storing current timestamp as the last one.
		Map<String, Object> context = jobContext.getContext(execution);
		stateMap.put("direct.timestamp.last", String.valueOf(context.get("direct.timestamp.current")));
	}

	@Override
	public void beforeJob(JobExecution jobExecution) {
		Map<String, Object> executionContext = jobContext.getContext(jobExecution);
		startup(jobExecution.getJobParameters(), executionContext, stateMap -> processBeforeJob(stateMap, jobExecution));
	}

	@Override
	public void afterJob(JobExecution jobExecution) {
		Map<String, Object> executionContext = jobContext.getContext(jobExecution);
		finish(jobExecution.getJobParameters(), executionContext, stateMap -> processAfterJob(stateMap, jobExecution));
	}

}
