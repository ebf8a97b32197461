/*
 * Serializer that writes any object as XStream XML and reads it back.
 */
package pl.edu.sybeto.synat.logic.serializer.impl;

import java.nio.charset.StandardCharsets;

import com.thoughtworks.xstream.XStream;

import pl.edu.sybeto.synat.logic.serializer.BusinessServicesSerializer;

/**
 * Serializes business objects as XStream XML (UTF-8).
 */
public class XStreamBusinessServicesSerializer<T> implements BusinessServicesSerializer<T> {

    /**
     * One XStream instance per serializer, reused for both directions.
     */
    private final XStream xStream = new XStream();

    @Override
    public byte[] serialize(T input) {
        // UTF-8 is used on both sides, so the bytes read back to the same XML text.
        return xStream.toXML(input).getBytes(StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T deserialize(byte[] input) {
        return (T) xStream.fromXML(new String(input, StandardCharsets.UTF_8));
    }
}
