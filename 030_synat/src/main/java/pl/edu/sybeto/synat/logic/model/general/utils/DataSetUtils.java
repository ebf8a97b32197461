package pl.edu.sybeto.synat.logic.model.general.utils;

import pl.edu.sybeto.model.bwmeta.y.YElement;

/**
 * Utils for dataSets. Allows to check if element is a dataset
 *
 */
public interface DataSetUtils {

    /**
     * Determinate if document is a dataset
     * @return true if given object is a dataset, false otherwise
     */
    boolean isDataSet(YElement element);

}
