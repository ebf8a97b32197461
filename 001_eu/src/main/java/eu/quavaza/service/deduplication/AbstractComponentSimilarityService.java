/*
 * Runs a chain of similarity components in list order and returns the score of the first one
 * allowed to decide, falling back to a default supplied by the subclass. Subclasses provide both
 * the ordered component list and the default. List order sets priority, because later components
 * are consulted only when earlier ones return null or stay undecided.
 */
package eu.quavaza.service.deduplication;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractComponentSimilarityService<T> implements SimilarityService<T> {

    private Logger logger = LoggerFactory.getLogger(AbstractComponentSimilarityService.class);

    @Override
    public Double measureSimilarity(T a, T b) {
        // Example: a component with positive threshold 0.9 that scores 0.95 returns 0.95 at once.
        // One that scores 0.5, may only reject at or below 0.2, and is not always decisive passes
        // control to the next component.
        for (SimilarityComponent<T> component : getComponentsList()) {
            logger.debug("  About to use component: " + component.getDescription());
            Double componentResult = component.measureSimilarity(a, b);
            if (componentResult != null) {
                double resValue = componentResult;
                logger.debug("    Result: " + resValue);
                if (component.canDecidePositive() && resValue >= component.positiveThreshold()) {
                    logger.debug("    Returning " + resValue
                            + " (component allowed to accept when score >= " + component.positiveThreshold() + ")");
                    return componentResult;
                }
                if (component.canDecideNegative() && resValue <= component.negativeThreshold()) {
                    logger.debug("    Returning " + resValue
                            + " (component allowed to reject when score <= " + component.negativeThreshold() + ")");
                    return componentResult;
                } else if (component.canAlwaysDecide()) {
                    logger.debug("    Returning " + resValue
                            + " (component configured as being always decisive)");
                    return componentResult;
                }
            } else {
                logger.debug("    Result: null, will try the next component");
            }
        }
        logger.debug("    Returning default value: " + getDefaultValue());
        return getDefaultValue();
    }


    protected abstract Double getDefaultValue();

    protected abstract List<SimilarityComponent<T>> getComponentsList();

}
