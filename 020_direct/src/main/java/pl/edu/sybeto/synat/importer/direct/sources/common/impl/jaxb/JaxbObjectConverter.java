package pl.edu.sybeto.synat.importer.direct.sources.common.impl.jaxb;

import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YElement;

/**
 * Interface for converters from Jaxb into YElements. Instances of this interface can be nested - for example based on
 * parameter of jaxb object delegate conversions to more specialized converter.
 * 
 *
 * @param <T> type of objects handled by wrapped objects.
 */
public interface JaxbObjectConverter<T> {

    /**
     * This method is responsible for transforming Jaxb object into YElement representation. After transforming jaxb
     * object, all nested objects should be transformed too. Result of invoking this method on one jaxb object is
     * possibly heterogeneous list of YElements. Implementation should clean jaxb objects to avoid memory leaks.
     * 
     * @param object information about jaxb object.
     * @return list of transformed elements.
     */
    List<YElement> convert(JaxbTypedObject<T> object);

    /**
     * Indicates if this converter supports object with given type.
     * 
     * @param objectType type of converted object.
     * @return true if object is supported.
     */
    boolean supports(String objectType);
}
