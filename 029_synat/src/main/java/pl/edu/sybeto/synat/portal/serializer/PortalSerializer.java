package pl.edu.sybeto.synat.portal.serializer;

/**
 * Turns portal objects into bytes for storing (e.g. as annotation bodies) and back.
 */
public interface PortalSerializer<T> {

	/**
	 * Bytes from serialize are meant to be read back by deserialize of the same serializer.
	 */
	byte[] serialize(T input);

	T deserialize(byte[] input);
}
