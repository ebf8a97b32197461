package pl.edu.sybeto.synat.api.services.usercatalog.credential;

/**
 * Reason a password was not changed.
 */
public enum ChangePasswordError {
	BAD_CREDENTIAL, SAME_PASSWORD, WEAK_PASSWORD, UNKNOWN;

	/**
	 * @return the reason named in the response of the user catalog server, or UNKNOWN
	 */
	public static ChangePasswordError getError(String response) {
		if (response != null) {
			String upper = response.toUpperCase();
			for (ChangePasswordError error : values()) {
				// The first match in declaration order wins, so a response naming both
				// BAD_CREDENTIAL and WEAK_PASSWORD yields BAD_CREDENTIAL.
				if (error != UNKNOWN && upper.contains(error.name())) {
					return error;
				}
			}
		}
		return UNKNOWN;
	}
}
