package pl.edu.sybeto.synat.logic.services.user.suggestion;

/**
 * Asks for the institutions a user probably works at; the city the user gave, if any.
 */
public class InstitutionsSuggestionsQuery extends UserSuggestionsQuery {

    /**
     * Null or blank skips the city-based suggestions.
     */
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
