/*
 * Mutable record of invocation figures for one element, filled through setters; ServiceStatistic
 * holds an array of these. Every figure is a boxed Long, so each one can be null when it has not
 * been set.
 */
package pl.edu.sybeto.synat.api.services.registry.model;

import java.io.Serializable;

/**
 * Invocation figures of one element (a service, or one method called through one protocol).
 */
public class StatisticElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private String elementName;

	private String methodName;

	private String protocol;

	/**
	 * The three durations are in milliseconds as their names show; each is null until set, so a
	 * reader must check for null before unboxing.
	 */
	private Long avgDurationInMilis;

	private Long minDurationInMilis;

	private Long maxDurationInMilis;

	/**
	 * currentInvocations and finishedInvocations are separate counters that are set independently;
	 * neither is computed from the other here.
	 */
	private Long currentInvocations;

	private Long finishedInvocations;

	/**
	 * Failed calls are counted apart from the two invocation counters, and this field is null
	 * until set.
	 */
	private Long errors;

	public String getElementName() {
		return elementName;
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public Long getAvgDurationInMilis() {
		return avgDurationInMilis;
	}

	public void setAvgDurationInMilis(Long avgDurationInMilis) {
		this.avgDurationInMilis = avgDurationInMilis;
	}

	public Long getMinDurationInMilis() {
		return minDurationInMilis;
	}

	public void setMinDurationInMilis(Long minDurationInMilis) {
		this.minDurationInMilis = minDurationInMilis;
	}

	public Long getMaxDurationInMilis() {
		return maxDurationInMilis;
	}

	public void setMaxDurationInMilis(Long maxDurationInMilis) {
		this.maxDurationInMilis = maxDurationInMilis;
	}

	public Long getCurrentInvocations() {
		return currentInvocations;
	}

	public void setCurrentInvocations(Long currentInvocations) {
		this.currentInvocations = currentInvocations;
	}

	public Long getFinishedInvocations() {
		return finishedInvocations;
	}

	public void setFinishedInvocations(Long finishedInvocations) {
		this.finishedInvocations = finishedInvocations;
	}

	public Long getErrors() {
		return errors;
	}

	public void setErrors(Long errors) {
		this.errors = errors;
	}
}
