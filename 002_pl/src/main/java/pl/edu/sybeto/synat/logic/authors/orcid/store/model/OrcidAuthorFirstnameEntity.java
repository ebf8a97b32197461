/*
 * Maps one lowercase part of an author's given names as a FIRSTNAME-discriminated property row,
 * owned by the author's firstnames list.
 */
package pl.edu.sybeto.synat.logic.authors.orcid.store.model;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Index;

/**
 * Orcid author property entity class which represents a part of the author's
 * firstname. 
 *
 */
@Entity
@DiscriminatorValue("FIRSTNAME")
public class OrcidAuthorFirstnameEntity extends OrcidAuthorPropertyEntity {

    /**
     * Owning side of the firstnames relation: AUTHOR_ID cannot be null, so the author must be set
     * before the row is flushed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "AUTHOR_ID", nullable = false)
    @ForeignKey(name = "FK_PROP_AUTHOR")
    @Index(name = "IDX_PROP_AUTHOR")
    protected OrcidAuthorEntity author;

    public OrcidAuthorEntity getAuthor() {
        return author;
    }
    
    public void setAuthor(OrcidAuthorEntity author) {
        this.author = author;
    }
}
