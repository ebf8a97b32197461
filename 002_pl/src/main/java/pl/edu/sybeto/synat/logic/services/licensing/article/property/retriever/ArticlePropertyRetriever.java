package pl.edu.sybeto.synat.logic.services.licensing.article.property.retriever;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.ResourceInfo;

/**
 * Finds the identifiers and cover date of a resource, looking at its journal or book where the
 * resource itself lacks them.
 */
public interface ArticlePropertyRetriever {

    /**
     * The result combines the element's own data with its journal's or book's.
     */
    ResourceInfo fetchResourceInfo(YElement element);
}
