/*
 * Options for starting a monitor: a flag for whether a transformer is enabled, and an array of
 * parameter names.
 */
package pl.edu.sybeto.synat.console.platformManagment.model;

public class MonitorOptions {

	private boolean transformerEnabled;
	/**
	 * The setter stores the caller's array reference, so later changes the caller makes to that
	 * array show through the getter.
	 */
	private String[] parametersNames;

	public boolean isTransformerEnabled() {
		return transformerEnabled;
	}

	public void setTransformerEnabled(boolean transformerEnabled) {
		this.transformerEnabled = transformerEnabled;
	}

	public String[] getParametersNames() {
		return parametersNames;
	}

	public void setParametersNames(String[] parametersNames) {
		this.parametersNames = parametersNames;
	}

}
