/*
 * Maps an author row keyed by a string id, with the whole first name and surname as columns and
 * five child lists of properties held in other entities. Each list is the inverse side of a lazy
 * one-to-many relation: its children point back through their own author field, every operation on
 * the author cascades to them, and a child is deleted once it is removed from its list. The
 * converter fills all five lists when it builds an author, the transform function reads emails,
 * publications and ids back, and the specification joins firstnames, surnames and emails to
 * search.
 */
package pl.edu.sybeto.synat.logic.authors.orcid.store.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

/**
 * Orcid author entity class which will be stored in database as table 
 * {@code ORCID_AUTHOR}.
 * 
 *
 */
@Entity
@Table(name = "ORCID_AUTHOR")
public class OrcidAuthorEntity {

    /**
     * Primary key; the converter stores the path of the ORCID identifier here, and the
     * specification matches it with a case-insensitive LIKE.
     */
    @Id
    @Column(name = "id")
    private String id;

    @Column(name = "FIRSTNAME")
    private String firstname;
    
    @Column(name = "SURNAME")
    private String surname;
    
    /**
     * Holds the lowercase name parts used by non-exact search, loaded in ascending order of each
     * part's id, while the whole name stays in firstname for exact search.
     */
    @OneToMany(mappedBy = "author", fetch = FetchType.LAZY, orphanRemoval = true, cascade = CascadeType.ALL)
    @OrderBy("id ASC")
    private List<OrcidAuthorFirstnameEntity> firstnames = new ArrayList<OrcidAuthorFirstnameEntity>();

    @OneToMany(mappedBy = "author", fetch = FetchType.LAZY, orphanRemoval = true, cascade = CascadeType.ALL)
    @OrderBy("id ASC")
    private List<OrcidAuthorSurnameEntity> surnames = new ArrayList<OrcidAuthorSurnameEntity>();

    @OneToMany(mappedBy = "author", fetch = FetchType.LAZY, orphanRemoval = true, cascade = CascadeType.ALL)
    @OrderBy("id ASC")
    private List<OrcidAuthorPublicationEntity> publications = new ArrayList<OrcidAuthorPublicationEntity>();

    @OneToMany(mappedBy = "author", fetch = FetchType.LAZY, orphanRemoval = true, cascade = CascadeType.ALL)
    @OrderBy("id ASC")
    private List<OrcidAuthorEmailEntity> emails = new ArrayList<OrcidAuthorEmailEntity>();

    /**
     * Unlike the other lists this one has no ordering, so its load order is not fixed.
     */
    @OneToMany(mappedBy = "author", fetch = FetchType.LAZY, orphanRemoval = true, cascade = CascadeType.ALL)
    private List<OrcidAuthorAdditionalIdEntity> ids = new ArrayList<OrcidAuthorAdditionalIdEntity>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<OrcidAuthorFirstnameEntity> getFirstnames() {
        return firstnames;
    }
    
    public void setFirstnames(List<OrcidAuthorFirstnameEntity> firstnames) {
        this.firstnames = firstnames;
    }

    public List<OrcidAuthorSurnameEntity> getSurnames() {
        return surnames;
    }
    
    public void setSurnames(List<OrcidAuthorSurnameEntity> surnames) {
        this.surnames = surnames;
    }
    
    public List<OrcidAuthorAdditionalIdEntity> getIds() {
        return ids;
    }

    public void setIds(List<OrcidAuthorAdditionalIdEntity> ids) {
        this.ids = ids;
    }
    
    public List<OrcidAuthorPublicationEntity> getPublications() {
        return publications;
    }

    public void setPublications(List<OrcidAuthorPublicationEntity> publications) {
        this.publications = publications;
    }

    public void setEmails(List<OrcidAuthorEmailEntity> emails) {
        this.emails = emails;
    }

    public List<OrcidAuthorEmailEntity> getEmails() {
        return emails;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }
}
