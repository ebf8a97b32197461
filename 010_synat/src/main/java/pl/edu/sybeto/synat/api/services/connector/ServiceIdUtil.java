package pl.edu.sybeto.synat.api.services.connector;

/**
 * Global service ids: the service id and the container name joined by '@', e.g. "store@c1".
 */
public final class ServiceIdUtil {

	private static final String SEPARATOR = "@";

	private ServiceIdUtil() {
	}

	public static String globalIdByServiceIdAndContainerName(String serviceId, String containerName) {
		// Neither part is checked; a null part becomes the text "null".
		return serviceId + SEPARATOR + containerName;
	}

	/**
	 * The part before the last '@'; an id without '@' is returned as it is.
	 */
	public static String serviceIdByGlobalId(String globalId) {
		// Splits at the last '@', so "a@b@c" gives the service id "a@b".
		int index = globalId.lastIndexOf(SEPARATOR);
		return index < 0 ? globalId : globalId.substring(0, index);
	}
}
