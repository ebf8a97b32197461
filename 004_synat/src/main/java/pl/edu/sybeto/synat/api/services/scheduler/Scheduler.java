package pl.edu.sybeto.synat.api.services.scheduler;

import java.util.List;

/**
 * Runs jobs at the times their triggers give.
 */
public interface Scheduler {

	/**
	 * Schedules the job.
	 */
	void scheduleJob(JobDefinition jobDefinition, JobTrigger jobTrigger);

	/**
	 * Removes the job; nothing happens when there is none of this id.
	 */
	void unscheduleJob(String jobId);

	/**
	 * Runs the job now.
	 */
	void runJob(String jobId);

	List<RunnableDescription> listJobs();
}
