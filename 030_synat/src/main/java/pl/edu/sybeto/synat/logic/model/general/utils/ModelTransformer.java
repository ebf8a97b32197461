package pl.edu.sybeto.synat.logic.model.general.utils;

import pl.edu.sybeto.model.bwmeta.y.YExportable;

/**
 * Transformer from bwmeta model classes to existing model classes
 *
 * @param <T>
 */
public interface ModelTransformer<T> {

    /**
     * Converts in both directions: from a bwmeta export to T, and from T back.
     */
    T transform(YExportable yExportable);

    YExportable transform(T t);
}
