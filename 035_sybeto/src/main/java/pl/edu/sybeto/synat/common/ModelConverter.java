package pl.edu.sybeto.synat.common;

/**
 * Converts objects of type F to objects of type T.
 */
public interface ModelConverter<F, T> {

    /**
     * Returns the target class when objects of the given class can be converted, null otherwise.
     */
    Class<T> canConvertFrom(Class<?> clazz);

    /**
     * Returns the source class when objects of the given class can be produced, null otherwise.
     */
    Class<F> canConvertTo(Class<?> clazz);

    /**
     * Converts one object; canConvertFrom tells whether its class is supported.
     */
    T convertFrom(F fromObject);
}
