/*
 * Contract for one Crossref check: isValid flags an element, fixElement patches it from a record.
 */
package pl.edu.sybeto.synat.importer.core.converter.v2.impl.nodes.crossref;

import pl.edu.sybeto.model.bwmeta.y.YElement;

public interface CrossrefProcessor {
    boolean isValid(YElement element);

    void fixElement(YElement element, YElement crossrefElement);
}
