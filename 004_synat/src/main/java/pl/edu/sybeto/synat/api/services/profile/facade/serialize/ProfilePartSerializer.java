package pl.edu.sybeto.synat.api.services.profile.facade.serialize;

/**
 * Turns the content of a profile part into bytes and back.
 */
public interface ProfilePartSerializer<T> {

	/**
	 * Takes Object so that a caller can test content before casting it to T.
	 */
	boolean isObjectSupported(Object object);

	byte[] serialize(T object);

	T deserialize(byte[] data);
}
