/*
 * Starts a manager operation as an asynchronous console job. runJob fixes the job id, registers
 * the job and its results holder, then queues the invocation on the task executor and returns the
 * id at once. The worker thread updates that same results object in place, moving its state from
 * UNKNOWN to RUNNING and then to FINISHED or FAILED.
 */
package pl.edu.sybeto.synat.console.platformManagment.operationRunner;

import java.util.Date;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.task.TaskExecutor;

import pl.edu.sybeto.synat.console.platformManagment.operationRunner.model.ManagementOperationDetails;
import pl.edu.sybeto.synat.console.platformManagment.service.PlatformManagmentService;
import pl.edu.sybeto.synat.console.scripting.ConsoleJobRegistry;
import pl.edu.sybeto.synat.console.scripting.model.JobData;
import pl.edu.sybeto.synat.console.scripting.model.JobResults;
import pl.edu.sybeto.synat.console.scripting.model.TaskState;

/**
 * Runs manager operations as console jobs: registers the job, invokes the operation on the task
 * executor and records its state and result text.
 */
public class ManagementOperationExecutor {

	private static final Logger logger = LoggerFactory.getLogger(ManagementOperationExecutor.class);

	private PlatformManagmentService platformManagmentService;

	private ConsoleJobRegistry<ManagementOperationDetails, String> jobRegistry;

	private TaskExecutor executor;

	public String runJob(final JobData<ManagementOperationDetails> job) {
		// A caller-supplied id is kept; otherwise a random UUID is assigned and written back into
		// the job.
		final String id = job.getJobId() != null ? job.getJobId() : UUID.randomUUID().toString();
		job.setJobId(id);
		final JobResults<String> results = new JobResults<String>().setState(TaskState.UNKNOWN).setOutput("");
		jobRegistry.register(job);
		// The results are registered before the task is queued, so the job can be looked up as
		// soon as its id is returned.
		jobRegistry.updateResults(id, results);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				results.setStartTimestamp(new Date()).setState(TaskState.RUNNING);
				try {
					String output = platformManagmentService.invokeOperation(job.getInput());
					// A null result is stored as an empty string, so a finished job's output is
					// not null.
					results.setOutput(output == null ? "" : output).setEndTimestamp(new Date()).setState(TaskState.FINISHED);
				} catch (RuntimeException e) {
					logger.error("OPERATION " + id, e);
					// Only runtime exceptions are caught here: the output becomes the exception's
					// toString, and the stack trace goes to the log.
					results.setOutput(e.toString()).setEndTimestamp(new Date()).setState(TaskState.FAILED);
				}
			}
		});
		return id;
	}

	@Required
	public void setPlatformManagmentService(PlatformManagmentService platformManagmentService) {
		this.platformManagmentService = platformManagmentService;
	}

	@Required
	public void setJobRegistry(ConsoleJobRegistry<ManagementOperationDetails, String> jobRegistry) {
		this.jobRegistry = jobRegistry;
	}

	@Required
	public void setExecutor(TaskExecutor executor) {
		this.executor = executor;
	}
}
