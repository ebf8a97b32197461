/*
 * Holds the criteria for finding suggestions packages: receiving user, type, provider id and a set
 * of package statuses, on top of the shared Query base. Unset fields stay null, and statuses
 * begins as an empty mutable HashSet.
 */
package pl.edu.sybeto.synat.logic.services.authors.authorship.beans;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.common.Query;

/**
 * Finds suggestions packages; fields left null (and an empty status set) do not restrict.
 */
public class SuggestionsPackageQuery extends Query<SuggestionsPackageQuery> {

    private static final long serialVersionUID = -4473453567212658427L;

    private String userId;

    private String type;

    private String suggestionProviderId;

    /**
     * Starting empty means, by the class description, no restriction on package status.
     */
    private Set<SuggestionsPackageStatus> statuses = new HashSet<SuggestionsPackageStatus>();

    /**
     * Restricts the query to the package of this id (null: any).
     */
    public void setId(Long id) {
        // Maps a single id onto the base class's id list. For example, 7 becomes the one-element
        // list [7], while null sets the list to null rather than to an empty list.
        setIds(id == null ? null : Collections.singletonList(id));
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSuggestionProviderId() {
        return suggestionProviderId;
    }

    public void setSuggestionProviderId(String suggestionProviderId) {
        this.suggestionProviderId = suggestionProviderId;
    }

    public Set<SuggestionsPackageStatus> getStatuses() {
        return statuses;
    }

    public void setStatuses(Set<SuggestionsPackageStatus> statuses) {
        this.statuses = statuses;
    }
}
