package pl.edu.sybeto.synat.portal.model.localization;

/**
 * A message key of the localized messages, with the arguments that fill it.
 */
public class LocalizedMessageData {

	private String code;

	private Object[] args;

	/**
	 * The array is kept as given, not copied.
	 */
	public LocalizedMessageData(String code, Object[] args) {
		this.code = code;
		this.args = args;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Object[] getArgs() {
		return args;
	}

	public void setArgs(Object[] args) {
		this.args = args;
	}

	public LocalizedMessageData(String code) {
		// Without arguments, an empty array is used rather than null.
		this(code, new Object[0]);
	}
}
