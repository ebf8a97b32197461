package pl.edu.sybeto.synat.api.services.usercatalog.credential;

/**
 * Reason a user was not removed.
 */
public enum RemoveUserError {
	BAD_CREDENTIAL, UNKNOWN;

	/**
	 * @return the reason named in the response of the user catalog server, or UNKNOWN
	 */
	public static RemoveUserError getError(String response) {
		if (response != null) {
			String upper = response.toUpperCase();
			for (RemoveUserError error : values()) {
				// UNKNOWN is skipped, so a response merely containing that word still falls
				// through to the default. Matching ignores case.
				if (error != UNKNOWN && upper.contains(error.name())) {
					return error;
				}
			}
		}
		return UNKNOWN;
	}
}
