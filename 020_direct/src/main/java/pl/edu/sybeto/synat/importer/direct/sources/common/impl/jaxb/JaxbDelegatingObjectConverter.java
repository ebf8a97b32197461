package pl.edu.sybeto.synat.importer.direct.sources.common.impl.jaxb;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.importer.direct.sources.common.exceptions.ConfigurationException;

/**
 * JaxbObjectConverter based on Jaxb objects wraps. Delegates {@link #convert(JaxbTypedObject)} based on object type to
 * correct converter.
 *
 *
 * @param <T> type of objects handled by wrapped objects.
 */
public class JaxbDelegatingObjectConverter<T> implements JaxbObjectConverter<T> {

    /**
     * Caches the converter chosen for each object type. A type only becomes a key once some
     * converter supports it.
     */
    private final Map<String, JaxbObjectConverter<T>> mappedConverters = Collections.synchronizedMap(new HashMap<String, JaxbObjectConverter<T>>());

    private final Iterable<JaxbObjectConverter<T>> converters;

    /**
     * Creates new delegating converter for given iterable of converters.
     * 
     * @param converters possible converters to delegate converting requests.
     */
    public JaxbDelegatingObjectConverter(Iterable<JaxbObjectConverter<T>> converters) {
        this.converters = converters;
    }

    @Override
    public List<YElement> convert(JaxbTypedObject<T> object) {
        // supports() fills the cache first, so the get() below is not null.
        if (supports(object.getObjectType())) {
            return mappedConverters.get(object.getObjectType()).convert(object);
        }
        throw new ConfigurationException("Selected converter doesn't support type: " + object.getObjectType());
    }

    @Override
    public boolean supports(String objectType) {
        // When the type is missing, the converters are scanned again. Unsupported types are never
        // cached, so they are searched every time.
        if (mappedConverters.containsKey(objectType)) {
            return mappedConverters.get(objectType) != null;
        } else {
            JaxbObjectConverter<T> converter = initializeComponentType(objectType);
            return converter != null;
        }
    }

    /**
     * Synchronized so that concurrent lookups do not run the search against the cache at the same
     * time. The first converter in iteration order that supports the type wins.
     */
    private synchronized JaxbObjectConverter<T> initializeComponentType(String componentType) {
        for (JaxbObjectConverter<T> converter : converters) {
            if (converter.supports(componentType)) {
                mappedConverters.put(componentType, converter);
                return converter;
            }
        }
        return null;
    }

}
