// Stand-in for the maker's identity server client library, which can't be had here: the e-mail identity type. Its parameter form is the address with an optional
// "[CONFIRMED]" suffix.
package pl.edu.sybeto.unity.stdext.identity;

import pl.edu.sybeto.unity.stdext.attr.VerifiableEmail;
import pl.edu.sybeto.unity.types.basic.Identity;

public class EmailIdentity {

	private static final String CONFIRMED = "[CONFIRMED]";

	private EmailIdentity() {
	}

	public static VerifiableEmail fromIdentityParam(Identity identity) {
		String value = identity.getValue();
		boolean suffix = value != null && value.endsWith(CONFIRMED);
		return new VerifiableEmail(suffix ? value.substring(0, value.length() - CONFIRMED.length()) : value,
				suffix || identity.isConfirmed());
	}
}
