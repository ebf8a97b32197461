package pl.edu.sybeto.synat.application.model.bwmeta.utils;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.transformers.bwmeta.y.Bwmeta2_1ToYTransformer;

/**
 * BWmeta documents read into Y model elements.
 */
public final class BwmetaConverterUtils {

    private BwmetaConverterUtils() {
    }

    /**
     * @return the first element of the BWmeta 2.1 document, or null when it holds none
     */
    public static YElement bwmetaToYElement(String bwmeta) {
        // Objects before the first element, such as persons and institutions, are skipped, and any
        // later elements are ignored.
        for (YExportable exportable : new Bwmeta2_1ToYTransformer().read(bwmeta)) {
            if (exportable instanceof YElement) {
                return (YElement) exportable;
            }
        }
        return null;
    }

}
