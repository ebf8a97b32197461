package pl.edu.sybeto.synat.api.services.scheduler;

/**
 * Runs a job after a delay and then repeatedly at a fixed interval (milliseconds); a repeat count of
 * -1 repeats for ever.
 */
public class SimpleJobTrigger implements JobTrigger {

	private static final long serialVersionUID = 1L;

	private final long startDelay;

	private final long repeatInterval;

	private final int repeatCount;

	/**
	 * All times are in milliseconds. For example, (1000, 60000, -1) prints "every 60000 ms after
	 * 1000 ms, repeat count -1".
	 */
	public SimpleJobTrigger(long startDelay, long repeatInterval, int repeatCount) {
		this.startDelay = startDelay;
		this.repeatInterval = repeatInterval;
		this.repeatCount = repeatCount;
	}

	public long getStartDelay() {
		return startDelay;
	}

	public long getRepeatInterval() {
		return repeatInterval;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	@Override
	public String toString() {
		return "every " + repeatInterval + " ms after " + startDelay + " ms, repeat count " + repeatCount;
	}
}
