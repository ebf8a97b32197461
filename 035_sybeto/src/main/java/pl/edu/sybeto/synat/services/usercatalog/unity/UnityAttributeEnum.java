package pl.edu.sybeto.synat.services.usercatalog.unity;

/**
 * Names of the attributes read from the remote profile, each marked required or optional. The
 * one-argument constructor marks an attribute required, so CONSENTS is the only optional one.
 */
public enum UnityAttributeEnum {
	FIRST_NAME("firstName"),

	LAST_NAME("lastName"),

	CONSENTS("agreements", false);

	private final String attrName;
	
	private final boolean required;

	private UnityAttributeEnum(String attrName) {
		this(attrName, true);
	}

	private UnityAttributeEnum(String attrName, boolean required) {
		this.attrName = attrName;
		this.required = required;
	}

	public String getAttrName() {
		return attrName;
	}

	public boolean isRequired() {
		return required;
	}
}
