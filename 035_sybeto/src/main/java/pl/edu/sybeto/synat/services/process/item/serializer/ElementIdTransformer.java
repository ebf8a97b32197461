package pl.edu.sybeto.synat.services.process.item.serializer;

/**
 * Turns an element into its stored string and back.
 */
public interface ElementIdTransformer<T> extends ElementIdSerializer<T> {

    /**
     * The inverse of serialize: deserialize(serialize(x)) should give x back.
     */
    T deserialize(String value);
}
