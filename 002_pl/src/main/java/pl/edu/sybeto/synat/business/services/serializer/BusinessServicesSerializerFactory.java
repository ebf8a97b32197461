package pl.edu.sybeto.synat.business.services.serializer;

/**
 * Gives the serializer registered for a type name.
 */
public interface BusinessServicesSerializerFactory {

    /**
     * The result is a wildcard type, so callers must cast it to use serialize.
     */
    BusinessServicesSerializer<?> getSerializerOfType(String type);
}
