// Stand-in for the maker's identity server client library, which can't be had here: an e-mail address and whether it is confirmed.
package pl.edu.sybeto.unity.stdext.attr;

public class VerifiableEmail {

	private final String value;
	private final boolean confirmed;

	public VerifiableEmail(String value, boolean confirmed) {
		this.value = value;
		this.confirmed = confirmed;
	}

	public String getValue() {
		return value;
	}

	public boolean isConfirmed() {
		return confirmed;
	}
}
