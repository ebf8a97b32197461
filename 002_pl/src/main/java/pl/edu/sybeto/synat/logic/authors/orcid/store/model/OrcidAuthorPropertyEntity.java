package pl.edu.sybeto.synat.logic.authors.orcid.store.model;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

/**
 * One value stored with an ORCID author (a firstname or surname part, an email, a publication, an
 * additional id); the subclasses, told apart by PROPERTY_TYPE, tie it to its author.
 */
@Entity
@Table(name = "ORCID_AUTHOR_PROPERTY")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "PROPERTY_TYPE", discriminatorType = DiscriminatorType.STRING)
// each author collection reads only the rows of its own subclass
@org.hibernate.annotations.DiscriminatorOptions(force = true)
public abstract class OrcidAuthorPropertyEntity {

    /**
     * Generated on insert, so null until the entity is persisted.
     */
    @Id
    @GeneratedValue
    @Column(name = "id")
    private Long id;

    /**
     * Every subclass stores its value in this one column, as text. Subclass columns must allow
     * null, since rows of other types leave them empty.
     */
    @Column(name = "PROPERTY_VALUE")
    private String value;

    public Long getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
