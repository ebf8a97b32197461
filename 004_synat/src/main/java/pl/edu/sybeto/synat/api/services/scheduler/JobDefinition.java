package pl.edu.sybeto.synat.api.services.scheduler;

/**
 * Job that can be scheduled.
 */
public interface JobDefinition {

	/**
	 * Text shown for the job.
	 */
	String getDescription();
}
