package pl.edu.sybeto.synat.logic.services.suggestions;

import pl.edu.sybeto.synat.api.services.ServiceBase;

/**
 * Discipline suggestion service.
 *
 */
public class DisciplineSuggestionServiceImpl extends ServiceBase {

    /**
     * Fixes the service name and version reported through ServiceBase. Protected, so only
     * subclasses or the same package can create it.
     */
    protected DisciplineSuggestionServiceImpl() {
        super("discipline-suggestion-service", "1.0.0");

    }

}
