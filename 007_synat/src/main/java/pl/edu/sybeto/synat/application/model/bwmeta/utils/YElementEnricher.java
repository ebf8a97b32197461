package pl.edu.sybeto.synat.application.model.bwmeta.utils;

import pl.edu.sybeto.synat.application.model.bwmeta.YElement;

/**
 * Adds to an element what its record does not hold itself.
 */
public interface YElementEnricher {

    /**
     * @return the element, enriched
     */
    YElement build(YElement element);
}
