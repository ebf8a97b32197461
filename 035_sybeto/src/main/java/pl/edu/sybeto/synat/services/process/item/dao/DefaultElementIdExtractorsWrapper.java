package pl.edu.sybeto.synat.services.process.item.dao;

import java.lang.reflect.Method;
import java.util.Iterator;

import pl.edu.sybeto.synat.api.services.process.ElementIdExtractor;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

/**
 * Chooses how to tell the id of process elements: by their public getId() method when they have
 * one, by toString() otherwise. For a collection (or iterator) the choice is made by its first
 * element. A null element has a null id.
 */
public class DefaultElementIdExtractorsWrapper {

    private static final ElementIdExtractor<Object> TO_STRING = new ElementIdExtractor<Object>() {
        @Override
        public String extractId(Object element) {
            return element == null ? null : element.toString();
        }
    };

    private static final ElementIdExtractor<Object> GET_ID = new ElementIdExtractor<Object>() {
        @Override
        public String extractId(Object element) {
            if (element == null) {
                return null;
            }
            try {
                Object id = getIdMethod(element.getClass()).invoke(element);
                return id == null ? null : id.toString();
            } catch (ReflectiveOperationException e) {
                throw new GeneralServiceException(e, "Cannot read the id of {}", element);
            }
        }
    };

    public ElementIdExtractor<Object> getExtractor(Object element) {
        Object sample = element;
        if (element instanceof Iterable<?>) {
            Iterator<?> it = ((Iterable<?>) element).iterator();
            // An empty collection gives no sample, so toString is chosen.
            sample = it.hasNext() ? it.next() : null;
        }
        // Only the sample is checked; the other elements of a collection are not.
        return sample != null && getIdMethod(sample.getClass()) != null ? GET_ID : TO_STRING;
    }

    private static Method getIdMethod(Class<?> type) {
        try {
            // Finds public methods only, inherited ones included. GET_ID repeats this lookup for
            // every element.
            return type.getMethod("getId");
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
