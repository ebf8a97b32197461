package pl.edu.sybeto.synat.api.services.scheduler;

/**
 * Runs a job at the times given by a cron expression (six fields, seconds first).
 */
public class CronJobTrigger implements JobTrigger {

	private static final long serialVersionUID = 1L;

	private final String cronExpression;

	public CronJobTrigger(String cronExpression) {
		// The expression is kept as given, without checks.
		this.cronExpression = cronExpression;
	}

	public String getCronExpression() {
		return cronExpression;
	}

	@Override
	public String toString() {
		// For example "cron: 0 0 * * * ?".
		return "cron: " + cronExpression;
	}
}
