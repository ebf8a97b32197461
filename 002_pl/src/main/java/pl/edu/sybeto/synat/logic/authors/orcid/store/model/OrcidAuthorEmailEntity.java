package pl.edu.sybeto.synat.logic.authors.orcid.store.model;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Index;

/**
 * Orcid author property entity class which represents the author's email. This
 * class together with {@link OrcidAuthorEntity} is stored in database and
 * contains author's e-mail. The main aim is to store all author properties in
 * one table, so this class and {@link OrcidAuthorPublicationEntity} are mapped
 * to one table but with different column values.
 *
 */
@Entity
@DiscriminatorValue("EMAIL")
public class OrcidAuthorEmailEntity extends OrcidAuthorPropertyEntity {

    /**
     * Owning side of the emails link: OrcidAuthorEntity maps that list by "author", so only this
     * field fills AUTHOR_ID. It must be set before the author is persisted, as the column is not
     * nullable.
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
