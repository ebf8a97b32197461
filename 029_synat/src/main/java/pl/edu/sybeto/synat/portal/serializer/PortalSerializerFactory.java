package pl.edu.sybeto.synat.portal.serializer;

/**
 * Gives the serializer registered under a type name; the name is stored with the serialized data,
 * so the data is read back with the serializer that wrote it.
 */
public interface PortalSerializerFactory {

	<T> PortalSerializer<T> getSerializerOfType(String type);
}
