package pl.edu.sybeto.synat.portal.web.user.authorship;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's answer to a suggestions package (sent as JSON): the package id and the answers to its
 * suggestions.
 */
public class SuggestionsResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * Empty by default, so a package answer without responses gives an empty list rather than
     * null, unless the setter is given null.
     */
    private List<SuggestionResponse> responses = new ArrayList<SuggestionResponse>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<SuggestionResponse> getResponses() {
        return responses;
    }

    public void setResponses(List<SuggestionResponse> responses) {
        this.responses = responses;
    }
}
