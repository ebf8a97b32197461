package pl.edu.sybeto.synat.logic.services.user.suggestion;

/**
 * Asks for the cities a user probably works in; the institution the user gave, if any.
 */
public class CitiesSuggestionsQuery extends UserSuggestionsQuery {

    /**
     * Null or blank gives no institution hint; then only the IP and the e-mail domains count.
     */
    private String institutionName;

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }
}
