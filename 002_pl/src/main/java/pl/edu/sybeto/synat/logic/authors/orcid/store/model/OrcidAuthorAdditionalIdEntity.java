/*
 * Single-table JPA row in ORCID_AUTHOR_PROPERTY with PROPERTY_TYPE "ADDITIONAL_ID". The inherited
 * PROPERTY_VALUE holds the id value, and ID_TYPE holds its type.
 */
package pl.edu.sybeto.synat.logic.authors.orcid.store.model;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Index;

/**
 * An external identifier of an ORCID author: its type (the id's common name) and value.
 */
@Entity
@DiscriminatorValue("ADDITIONAL_ID")
public class OrcidAuthorAdditionalIdEntity extends OrcidAuthorPropertyEntity {

    /**
     * Required, lazily loaded owner stored in an indexed AUTHOR_ID column; a row cannot be saved
     * without an author.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "AUTHOR_ID", nullable = false)
    @ForeignKey(name = "FK_PROP_AUTHOR")
    @Index(name = "IDX_PROP_AUTHOR")
    protected OrcidAuthorEntity author;

    /**
     * Type of the identifier, which OrcidAuthor uses as the key of its additionalIds map.
     */
    @Column(name = "ID_TYPE")
    private String type;

    public OrcidAuthorEntity getAuthor() {
        return author;
    }

    public void setAuthor(OrcidAuthorEntity author) {
        this.author = author;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
