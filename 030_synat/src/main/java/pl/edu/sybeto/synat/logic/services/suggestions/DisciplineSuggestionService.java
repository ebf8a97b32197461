/*
 * Exposes the suggestion data operations as a service, identified by the type and version
 * constants below.
 */
package pl.edu.sybeto.synat.logic.services.suggestions;

import pl.edu.sybeto.synat.api.services.Service;

public interface DisciplineSuggestionService extends Service, DisciplineSuggestionDataService {

	public static final String SERVICE_VERSION = "1.0.0";
    public static final String SERVICE_TYPE = "discipline-suggestion-service";
}
