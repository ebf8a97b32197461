package pl.edu.sybeto.synat.logic.serializer;

/**
 * Turns business objects into bytes for storing and back.
 */
public interface BusinessServicesSerializer<T> {

    byte[] serialize(T input);

    /**
     * Takes the bytes that serialize produced.
     */
    T deserialize(byte[] input);
}
