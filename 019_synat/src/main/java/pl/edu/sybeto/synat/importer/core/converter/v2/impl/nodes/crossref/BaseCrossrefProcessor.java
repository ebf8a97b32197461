package pl.edu.sybeto.synat.importer.core.converter.v2.impl.nodes.crossref;

import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.process.problem.ObjectType;
import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.hierarchy.utils.HierarchyUtils;

/**
 * isValid is final, so subclasses change behaviour only through the level list, validate and the
 * message.
 */
public abstract class BaseCrossrefProcessor implements CrossrefProcessor {

    private static final String INVALID_METADATA_MSG = "Invalid metadata";

    @Autowired
    private ProblemHandler problemHandler;

    /**
     * Should return element levels to omit (skip metadata update).
     *
     * @return levels to omit. When an empty array is returned, all element levels are omitted.
     */
    protected abstract String[] getLevelsToOmmit();

    /**
     * Should return true when element contain proper metadata and can be used as-is
     *
     * @param element
     * @return true when element contain proper metadata and can be used as-is
     */
    protected abstract boolean validate(YElement element);

    /**
     * Should return message to be displayed in log for invalid metadata
     *
     * @return message for invalid record
     */
    protected abstract String getInvalidMsg(YElement element);

    @Override
    public final boolean isValid(YElement element) {
        // An empty array skips every element. Null does not trigger that rule and is passed on to
        // the level check as it is.
        String[] ommitedLevels = getLevelsToOmmit();

        if ((ommitedLevels != null && ommitedLevels.length == 0)
                || HierarchyUtils.isOnElementLevel(element, ommitedLevels)) {
            return true;
        }
        boolean valid = validate(element);

        if (valid) {
            return true;
        }

        // Reached only for invalid elements. The warning carries the element id, and returning
        // false makes the node fetch Crossref data for this processor.
        problemHandler.handleProblem(LogSeverity.WARN, ObjectType.DOCUMENT, element.getId(), INVALID_METADATA_MSG,
                getInvalidMsg(element));

        return false;
    }

}
