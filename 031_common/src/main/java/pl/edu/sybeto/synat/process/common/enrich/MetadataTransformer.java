package pl.edu.sybeto.synat.process.common.enrich;

import pl.edu.sybeto.model.bwmeta.y.YElement;

/**
 * Changes an element's metadata in place.
 */
public interface MetadataTransformer {

    /**
     * @return whether the element was changed
     */
    boolean modify(YElement element);

}
