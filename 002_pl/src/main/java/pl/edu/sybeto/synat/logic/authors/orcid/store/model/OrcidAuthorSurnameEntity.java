package pl.edu.sybeto.synat.logic.authors.orcid.store.model;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Index;

/**
 * Orcid author property entity class which represents the author's surname. This
 * class together with {@link OrcidAuthorEntity} is stored in database and
 * contains a part of author's surname. The main aim is to store all author properties in
 * one table, so this class and {@link OrcidAuthorPublicationEntity} are mapped
 * to one table but with different column values.
 *
 */
@Entity
@DiscriminatorValue("SURNAME")
public class OrcidAuthorSurnameEntity extends OrcidAuthorPropertyEntity {

    /**
     * Owns AUTHOR_ID and must be set before persisting. Values come from
     * NameSplitter.splitSurname: lowercase, de-duplicated, with stopwords such as "van" or "de"
     * already removed.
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
