/*
 * Carries a package of suggested authorships as a plain bean: the receiving user, the provider id
 * and type, the message, the package status, the date and the authorships. The entries are full
 * Authorship beans rather than AuthorshipSuggestion values, so each one has its own status and
 * log. The list starts empty and mutable, and getSuggestions returns it live.
 */
package pl.edu.sybeto.synat.logic.services.authors.authorship.beans;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.edu.sybeto.synat.logic.model.general.base.BeanBase;

/**
 * Authorships suggested to a user together: by another user (type "user", the provider is that
 * user's id) or by a process (type of the source, e.g. "ORCID").
 */
public class AuthorshipSuggestionsPackage extends BeanBase<AuthorshipSuggestionsPackage> {

    private static final long serialVersionUID = 2217880094776006419L;

    private String userId;

    /**
     * Holds a user id when type is "user"; otherwise it holds a label of the suggesting process,
     * as in the suggestAuthorship parameter.
     */
    private String suggestionProviderId;

    private String type;

    private String description;

    private SuggestionsPackageStatus status;

    private Date date;

    private List<Authorship> suggestions = new ArrayList<Authorship>();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSuggestionProviderId() {
        return suggestionProviderId;
    }

    public void setSuggestionProviderId(String suggestionProviderId) {
        this.suggestionProviderId = suggestionProviderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public SuggestionsPackageStatus getStatus() {
        return status;
    }

    public void setStatus(SuggestionsPackageStatus status) {
        this.status = status;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<Authorship> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<Authorship> suggestions) {
        this.suggestions = suggestions;
    }
}
