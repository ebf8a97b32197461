/*
 * Maps a suggestions package to the AUTHOR_SUGGESTIONS_PACKAGE table through JPA, and declares a
 * sequence generator named "generator" over AUTHOR_SUGGESTIONS_PACKAGE_SEQ. The scalar columns
 * mirror the AuthorshipSuggestionsPackage bean. The status is stored by enum name and the date as
 * a timestamp. The suggestions collection is the inverse side of a one-to-many mapping, so only
 * the suggestionsPackage field of each PersistableAuthorship writes the link. Adding an authorship
 * to this list without also setting that field stores no link.
 */
package pl.edu.sybeto.synat.logic.services.authors.authorship.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.SuggestionsPackageStatus;
import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

/**
 * Entity of a package of authorships suggested to a user together. Its authorships are the owning
 * side (PersistableAuthorship.suggestionsPackage).
 */
@Entity
@Table(name = "AUTHOR_SUGGESTIONS_PACKAGE")
@SequenceGenerator(name = "generator", sequenceName = "AUTHOR_SUGGESTIONS_PACKAGE_SEQ")
public class PersistableAuthorshipSuggestionsPackage extends PersistableEntity {

    private static final long serialVersionUID = -1580718196401431541L;

    /**
     * Length 128 applies to the schema column; nothing in this class checks the length.
     */
    @Column(name = "USER_ID", length = 128)
    private String userId;

    @Column(name = "SUGGESTION_PROVIDER_ID", length = 128)
    private String suggestionProviderId;

    @Column(name = "TYPE")
    private String type;

    @Column(name = "DESCRIPTION", columnDefinition = "TEXT")
    private String description;

    /**
     * Stored as the enum name, so renaming a SuggestionsPackageStatus constant breaks reading rows
     * already stored; reordering the constants does not.
     */
    @Column(name = "STATUS")
    @Enumerated(EnumType.STRING)
    private SuggestionsPackageStatus status;

    @Column(name = "DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    /**
     * CascadeType.ALL carries persist, merge and remove from the package to its authorships. LAZY
     * loads them only on first access, which needs an open persistence context. OrderBy returns
     * them sorted by author number.
     */
    @OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY, mappedBy = "suggestionsPackage")
    @OrderBy("authorNoInDocument")
    private List<PersistableAuthorship> suggestions = new ArrayList<PersistableAuthorship>();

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

    public List<PersistableAuthorship> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<PersistableAuthorship> suggestions) {
        this.suggestions = suggestions;
    }
}
