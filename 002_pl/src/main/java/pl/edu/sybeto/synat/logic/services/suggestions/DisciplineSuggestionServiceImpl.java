/*
 * Offers the discipline-suggestion operations as a service by handing each call unchanged to a
 * DisciplineSuggestionDataService. setDataService must run before any operation, since each method
 * dereferences that field.
 */
package pl.edu.sybeto.synat.logic.services.suggestions;

import java.util.Set;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.services.suggestions.model.DisciplineSuggestionBean;
import pl.edu.sybeto.synat.logic.services.suggestions.model.ResourceIdCount;
import pl.edu.sybeto.synat.logic.services.suggestions.query.DisciplineSuggestionQuery;
import pl.edu.sybeto.synat.logic.services.suggestions.query.ResourceIdQuery;

/**
 * Discipline suggestion service.
 *
 */
public class DisciplineSuggestionServiceImpl extends ServiceBase implements DisciplineSuggestionService {

    /**
     * Stays null until setDataService is called; nothing else assigns it.
     */
    private DisciplineSuggestionDataService dataService;

    /**
     * Protected, so instances come only from subclasses or code in this package.
     */
    protected DisciplineSuggestionServiceImpl() {
        super("discipline-suggestion-service", "1.0.0");

    }

    @Override
    public DisciplineSuggestionBean addSuggestion(String resourceId, String comment, String userId, Set<String> disciplines) {
        // With DisciplineSuggestionDataServiceImpl, userId becomes the author and the saved
        // suggestion starts with status NEW.
        return dataService.addSuggestion(resourceId, comment, userId, disciplines);
    }

    @Override
    public Page<DisciplineSuggestionBean> getSuggestions(DisciplineSuggestionQuery query) {
        return dataService.getSuggestions(query);
    }

    @Override
    public Page<ResourceIdCount> getResourceId(ResourceIdQuery query) {
        // The query's minimum count and paging go straight to the data service.
        return dataService.getResourceId(query);
    }

    /** The suggestions are kept by the data service (DisciplineSuggestionDataServiceImpl). */
    public void setDataService(DisciplineSuggestionDataService dataService) {
        this.dataService = dataService;
    }

}
