package pl.edu.sybeto.synat.importer.direct.sources.common.impl.jaxb;

/**
 * Creates typed objects on the fly. Implementations should differentiate various types of objects, especially by
 * {@link JaxbTypedObject#getObjectType()}.
 *
 *
 * @param <T> type of jaxb object
 */
public interface JaxbTypedObjectFactory<T> {

    /**
     * Creates jaxb typed object, which means, that new jaxb object was created and wrapped with some metadata about it
     * (at least object type).
     *
     * @param jaxbObject jaxb object.
     * @return jaxb object wrapped in type information.
     */
    JaxbTypedObject<T> create(T jaxbObject);
}
