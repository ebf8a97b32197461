/*
 * Bean describing one manager operation: name, return type, description, parameters and a
 * signature string that is kept as a separate field rather than derived here.
 */
package pl.edu.sybeto.synat.console.platformManagment.model;

import java.util.List;

public class OperationDetails {

	private String name;
	private String returnType;
	private String description;
	private String signature;
	/**
	 * Parameters in call order; null is allowed, and OperationUtils.fillSignature treats null as
	 * no parameters, giving an empty signature.
	 */
	private List<ParamDetails> parameters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Parameter types joined with commas, see OperationUtils.fillSignature. */
	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public List<ParamDetails> getParameters() {
		return parameters;
	}

	/**
	 * Replacing the parameters does not update the signature; call OperationUtils.fillSignature
	 * again afterwards so the two stay consistent.
	 */
	public void setParameters(List<ParamDetails> parameters) {
		this.parameters = parameters;
	}

}
