/*
 * Base bean for call statistics: a name plus average, minimum and maximum values, running and
 * finished counts, total time and an error count.
 */
package pl.edu.sybeto.synat.console.platformManagment.model.statistic;

public class StatisticData {

	private String name;
	/**
	 * These are boxed Longs, so each stays null until set, and code that unboxes them must check
	 * for null first.
	 */
	private Long avg;
	private Long min;
	private Long max;
	private Long running;
	private Long finished;
	private Long totalTime;
	private Long errors;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getAvg() {
		return avg;
	}

	public void setAvg(Long avg) {
		this.avg = avg;
	}

	public Long getMin() {
		return min;
	}

	public void setMin(Long min) {
		this.min = min;
	}

	public Long getMax() {
		return max;
	}

	public void setMax(Long max) {
		this.max = max;
	}

	public Long getRunning() {
		return running;
	}

	public void setRunning(Long running) {
		this.running = running;
	}

	public Long getFinished() {
		return finished;
	}

	public void setFinished(Long finished) {
		this.finished = finished;
	}

	public Long getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(Long totalTime) {
		this.totalTime = totalTime;
	}

	public Long getErrors() {
		return errors;
	}

	public void setErrors(Long errors) {
		this.errors = errors;
	}

}
