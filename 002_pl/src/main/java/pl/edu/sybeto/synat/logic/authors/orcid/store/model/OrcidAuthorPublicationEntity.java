package pl.edu.sybeto.synat.logic.authors.orcid.store.model;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Index;

/**
 * Orcid author property entity class which represents the title of publication
 * in the author's profile. This class together with {@link OrcidAuthorEntity} 
 * is stored in database and contains publication title. The main aim is to 
 * store all author properties in one table, so this class and 
 * {@link OrcidAuthorEmailEntity} are mapped to one table but with different 
 * column values.
 * 
 *
 */
@Entity
@DiscriminatorValue("PUBS")
public class OrcidAuthorPublicationEntity extends OrcidAuthorPropertyEntity {

    /**
     * Owning side of the publications link, and not nullable, so it must be set before the author
     * is persisted. AuhtorConverterFunction adds entities only for works that have a title.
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
