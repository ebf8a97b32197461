package pl.edu.sybeto.synat.api.services.store.model;

/**
 * Identifier of a record of a {@link pl.edu.sybeto.synat.api.services.store.Store}: uid and,
 * optionally, version given as text. A version that is not a number is treated as unspecified.
 */
public class YRecordId extends RecordId {

	private static final long serialVersionUID = 1L;

	public YRecordId(String uid) {
		super(uid);
	}

	public YRecordId(String uid, String version) {
		super(uid, parseVersion(version));
	}

	private static Integer parseVersion(String version) {
		// " 7 " gives 7 and "v7" gives null, but digits beyond the int range still make
		// Integer.valueOf throw NumberFormatException.
		if (version == null || !version.trim().matches("-?\\d+")) {
			return null;
		}
		return Integer.valueOf(version.trim());
	}
}
