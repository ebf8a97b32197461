/*
 * Turns a raw monitor result into a list of Numbers and passes it, with the same start and end
 * times, to a delegate storage. A null result is logged and dropped. An object array is converted
 * element by element, silently skipping elements that are neither Numbers nor parseable strings.
 * Any other value must convert, or an IllegalArgumentException is thrown and nothing is stored.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.storage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.NumberUtils;

/** 
 * Converts monitor results to list of {@link Number}
 *
 */
public class NumericStorage implements MonitStorage<Object> {

    private final MonitStorage<List<Number>> delegate;
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    public NumericStorage(MonitStorage<List<Number>> delegate) {
        this.delegate = delegate;
    }


    @Override
    public void storeResult(long startTime, long endTime, Object objectResult) {
        if (objectResult == null) {
            logger.warn("Monitor returned null. Result will not be stored.");
            return;
        }
        List<Number> numericResult;

        // Primitive arrays such as int[] are not Object[], so they take the else branch, fail
        // conversion there, and cause the exception.
        if (objectResult instanceof Object[]) {
            Object[] array = (Object[]) objectResult;
            // If no element converts, an empty list is still passed to the delegate.
            numericResult = new ArrayList<Number>();
            for (Object object : array) {
                Number value = tryToConvertToNumber(object);
                if (value != null) {
                    numericResult.add(value);
                }
            }
        } else {
            Number value = tryToConvertToNumber(objectResult);
            if (value == null) {
                throw new IllegalArgumentException("Incorrect result value " + objectResult 
                        + " type " + (objectResult == null ? "null" : objectResult.getClass()));
            }
            // The singleton list is immutable, so the delegate must not modify it.
            numericResult = Collections.singletonList(value);
        }
        delegate.storeResult(startTime, endTime, numericResult);
    }
    
    /**
     * Numbers are returned as they are; a string is parsed as a Double, so "2.5" gives 2.5. A
     * string that fails to parse, and any other type, gives null.
     */
    private Number tryToConvertToNumber(Object object) {
        if (object instanceof Number) {
            return (Number) object;
        } else  if (object instanceof String) {
            try {
                return NumberUtils.parseNumber((String)object, Double.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

}
