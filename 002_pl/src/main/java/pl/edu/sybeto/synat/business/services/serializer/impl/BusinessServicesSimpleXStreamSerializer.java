/*
 * Converts objects to and from XML with one XStream instance per serializer, turning strings into
 * bytes with the platform default charset in both directions.
 */
package pl.edu.sybeto.synat.business.services.serializer.impl;

import com.thoughtworks.xstream.XStream;

import pl.edu.sybeto.synat.business.services.serializer.BusinessServicesSerializer;

public class BusinessServicesSimpleXStreamSerializer<T> implements BusinessServicesSerializer<T> {
    XStream xStream = new XStream();

    @Override
    public T deserialize(byte[] input) {
        return (T) xStream.fromXML(new String(input));
    }

    @Override
    public byte[] serialize(T input) {
        return xStream.toXML(input).getBytes();
    }

}
