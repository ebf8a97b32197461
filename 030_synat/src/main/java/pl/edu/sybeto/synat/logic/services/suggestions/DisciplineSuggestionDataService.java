/*
 * Contract for adding discipline suggestions and reading suggestions and resource-id counts back
 * as query-driven pages.
 */
package pl.edu.sybeto.synat.logic.services.suggestions;

import java.util.Set;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.services.suggestions.model.DisciplineSuggestionBean;
import pl.edu.sybeto.synat.logic.services.suggestions.model.ResourceIdCount;
import pl.edu.sybeto.synat.logic.services.suggestions.query.DisciplineSuggestionQuery;
import pl.edu.sybeto.synat.logic.services.suggestions.query.ResourceIdQuery;

public interface DisciplineSuggestionDataService {

	/**
	 * Takes the discipline's id and name plus the linked resource ids, and returns the created
	 * bean.
	 */
	DisciplineSuggestionBean addSuggestion(String disciplineId, String disciplineName, String suggestion, Set<String> resourceIds);

	Page<DisciplineSuggestionBean> getSuggestions(DisciplineSuggestionQuery query);

	/**
	 * Pages resource ids with their counts.
	 */
	Page<ResourceIdCount> getResourceId(ResourceIdQuery query);
}
