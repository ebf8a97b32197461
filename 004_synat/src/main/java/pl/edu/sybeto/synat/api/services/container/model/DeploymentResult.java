/*
 * Outcome of deploying or redeploying a service, marked as an XML root element so JAXB can marshal
 * it. The no-argument constructor, which JAXB needs, leaves the result unsuccessful with no
 * description.
 */
package pl.edu.sybeto.synat.api.services.container.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Result of a (re)deployment: success flag and error description.
 */
@XmlRootElement
public class DeploymentResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean successful;

	private String errorDesciption;

	public DeploymentResult() {
	}

	/**
	 * Failed result with the given description.
	 */
	public DeploymentResult(String errorDesciption) {
		// This constructor always builds a failure. A success is made with the no-argument
		// constructor and setSuccessful(true).
		this.successful = false;
		this.errorDesciption = errorDesciption;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public String getErrorDesciption() {
		return errorDesciption;
	}

	public void setErrorDesciption(String errorDesciption) {
		this.errorDesciption = errorDesciption;
	}

	@Override
	public String toString() {
		return "DeploymentResult [successful=" + successful + ", errorDesciption=" + errorDesciption + "]";
	}
}
