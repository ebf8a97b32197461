/*
 * Builds fulltext search requests limited to journals by registering under the JOURNALS key and
 * adding a level condition.
 */
package pl.edu.sybeto.synat.portal.web.search.query;

import pl.edu.sybeto.synat.portal.web.constants.SearchTypes;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.utils.ConditionUtils;

/**
 * 
 * Fulltext search in journals.
 * All parameters are provided by user interface.
 *
 */
public class JournalSearchQueryFactory extends BasicFulltextSearchRequestFactory {
    /**
     * constructor
     */
    public JournalSearchQueryFactory() {
        super(SearchTypes.JOURNALS);
    }


    @Override
    protected void applyAdditionalCriteria(RequestWrapper requestWrapper) {
        // The journal condition is added to the wrapper first, then the parent applies its own
        // extra criteria to the same wrapper.
        requestWrapper.applyAdditionalParam("level", ConditionUtils.journalTypeCondition());
        super.applyAdditionalCriteria(requestWrapper);
    }
}
