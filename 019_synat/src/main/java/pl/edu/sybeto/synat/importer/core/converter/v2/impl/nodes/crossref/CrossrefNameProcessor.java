/*
 * An element with at least one non-blank name is valid. Otherwise fixElement replaces its whole
 * name list with the Crossref element's names.
 */
package pl.edu.sybeto.synat.importer.core.converter.v2.impl.nodes.crossref;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YName;

/**
 * This processor replaces element names with crossref names when the element has no non-blank name
 *
 */
@Component
public class CrossrefNameProcessor extends BaseCrossrefProcessor {

    @Override
    public void fixElement(YElement element, YElement crossrefElement) {
        element.setNames(crossrefElement.getNames());
    }

    @Override
    protected String[] getLevelsToOmmit() {
        // With null the base class skips its empty-array shortcut and passes null on to
        // HierarchyUtils.isOnElementLevel.
        return null;
    }

    @Override
    protected boolean validate(YElement element) {
        // An element with no names at all is invalid, since anyMatch on an empty stream is false.
        return element.getNames().stream() //
                .map(e -> e.getText()) //
                .anyMatch(StringUtils::isNotBlank);
    }

    @Override
    protected String getInvalidMsg(YElement element) {
        return "Element has no name";
    }
}
