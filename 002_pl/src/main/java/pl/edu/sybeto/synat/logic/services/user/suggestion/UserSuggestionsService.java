package pl.edu.sybeto.synat.logic.services.user.suggestion;

import java.util.List;

/**
 * Suggests the city and the institution of a user filling in the profile.
 */
public interface UserSuggestionsService {

    /**
     * @return the suggested cities, the most likely first; empty when the query gives no hint
     */
    List<WeightedElement<String>> getSuggestedCities(CitiesSuggestionsQuery query);

    /**
     * @return the suggested institutions, the most likely first; empty when the query gives no hint
     */
    List<WeightedElement<String>> getSuggestedInstitutions(InstitutionsSuggestionsQuery query);
}
