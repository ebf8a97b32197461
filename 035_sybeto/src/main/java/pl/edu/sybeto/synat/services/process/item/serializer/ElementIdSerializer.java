package pl.edu.sybeto.synat.services.process.item.serializer;

/**
 * Turns an element into the string stored for it in the process registry.
 */
public interface ElementIdSerializer<T> {

    /**
     * This string is what gets stored; ElementIdTransformer adds the way back.
     */
    String serialize(T object);
}
