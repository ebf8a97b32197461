package pl.edu.sybeto.synat.logic.serializer;

/**
 * Gives the serializer registered under a type name (the name is stored with the serialized data).
 */
public interface BusinessServicesSerializerFactory {

    <T> BusinessServicesSerializer<T> getSerializerOfType(String type);
}
