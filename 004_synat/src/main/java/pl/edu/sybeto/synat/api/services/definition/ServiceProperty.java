/*
 * Serializable description of one property a service definition accepts: its name, a default value
 * and a required flag, printed together by toString.
 */
package pl.edu.sybeto.synat.api.services.definition;

import java.io.Serializable;

/**
 * Property a service definition accepts: name, default value and whether it is required.
 */
public class ServiceProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String defaultValue;

	/**
	 * Primitive boolean, so a property is not required unless this is set to true; the default
	 * value stays null when none is given.
	 */
	private boolean required;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	@Override
	public String toString() {
		return "ServiceProperty [name=" + name + ", defaultValue=" + defaultValue + ", required=" + required + "]";
	}
}
