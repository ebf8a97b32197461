/*
 * Mutable serializable bean with the fields that duplicate detection compares: id, title,
 * publication date, page range, author names and identifiers.
 */
package eu.quavaza.service.deduplication.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The data of a publication that duplicate detection compares. Subclasses stand for the kinds of
 * works.
 */
public class DuplicateDocument implements Serializable {

    private static final long serialVersionUID = 1L;

    private String quavazaId;
    private String originalTitle;
    private Date publicationDate;
    /**
     * Pages are kept as the strings given and are not parsed into numbers.
     */
    private String firstPage;
    private String lastPage;
    /**
     * Both lists start empty, not null, so callers can add to them at once. The setters replace
     * them with whatever list is given, null included.
     */
    private List<String> authorFullNames = new ArrayList<String>();
    /**
     * Identifier here is the scheme-and-value type of this package, not the ID manager's
     * Identifier.
     */
    private List<Identifier> identifiers = new ArrayList<Identifier>();

    public String getQuavazaId() {
        return quavazaId;
    }

    public void setQuavazaId(String quavazaId) {
        this.quavazaId = quavazaId;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public Date getPublicationDate() {
        return publicationDate;
    }

    /**
     * Stores the given Date reference itself, so the caller and this document share one mutable
     * object.
     */
    public void setPublicationDate(Date publicationDate) {
        this.publicationDate = publicationDate;
    }

    public String getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(String firstPage) {
        this.firstPage = firstPage;
    }

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * Returns the held list itself, not a copy, so changes made by a caller change this document.
     */
    public List<String> getAuthorFullNames() {
        return authorFullNames;
    }

    public void setAuthorFullNames(List<String> authorFullNames) {
        this.authorFullNames = authorFullNames;
    }

    public List<Identifier> getIdentifiers() {
        return identifiers;
    }

    public void setIdentifiers(List<Identifier> identifiers) {
        this.identifiers = identifiers;
    }
}
