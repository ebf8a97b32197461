/*
 * Browses search results within one discipline without storing history, building its URL from the
 * request's resource id and a settable type key.
 */
package pl.edu.sybeto.synat.portal.web.main;

import pl.edu.sybeto.synat.portal.web.constants.SearchTypes;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.handlers.BasicBrowsableSearchViewHandler;

public class DisciplinesSearchViewHandler extends BasicBrowsableSearchViewHandler {

    private String disciplineSearchType = SearchTypes.RESOURCE;

    
    
    public DisciplinesSearchViewHandler() {
        setStoreHistory(false);
    }



    @Override
    protected String getSearchUrl(RequestWrapper rq) {
        // With resource id 5 and the default type this returns /disciplines/5/resource.
        return "/disciplines/"+rq.getResourceId()+"/"+disciplineSearchType;
    }
    
    public void setDisciplineSearchType(String disciplineSearchType) {
        this.disciplineSearchType = disciplineSearchType;
    }


}
