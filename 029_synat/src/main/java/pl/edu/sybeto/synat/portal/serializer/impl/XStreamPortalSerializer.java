package pl.edu.sybeto.synat.portal.serializer.impl;

import com.thoughtworks.xstream.XStream;

import pl.edu.sybeto.synat.portal.serializer.PortalSerializer;

/**
 * Serializes objects as XStream XML, in the platform charset (the callers store the bytes as a
 * String made in that charset).
 */
public class XStreamPortalSerializer<T> implements PortalSerializer<T> {

	private final XStream xStream = new XStream();

	@Override
	public byte[] serialize(T input) {
		// getBytes and the new String below both use the platform charset. They must stay alike,
		// or non-ASCII text changes on the way back.
		return xStream.toXML(input).getBytes();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T deserialize(byte[] input) {
		// The cast is not checked. A mismatch fails where the result is used.
		return (T) xStream.fromXML(new String(input));
	}
}
