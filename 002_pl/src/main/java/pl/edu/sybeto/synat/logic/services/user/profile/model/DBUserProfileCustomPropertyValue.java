/*
 * Maps one named part of a property row to USER_PROFILE_PROPERTY_VALUE, with ids taken from
 * USER_PROFILE_PROPERTY_VALUE_SEQ. UserProfileSpecification selects on the name and the text of
 * these parts.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

/**
 * A named part of a user profile property value (see UserProfileMappingConstants).
 */
@Entity
@Table(name = "USER_PROFILE_PROPERTY_VALUE")
@SequenceGenerator(name = "generator", sequenceName = "USER_PROFILE_PROPERTY_VALUE_SEQ")
public class DBUserProfileCustomPropertyValue extends PersistableEntity {

    private static final long serialVersionUID = 8061932547436101566L;

    /**
     * Owning side of the link to the row; the row's map is mapped by this field, so it must be set
     * for the PROPERTY_ID column to be filled.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "PROPERTY_ID")
    private DBUserProfileCustomProperty property;

    @Column(name = "NAME")
    private String name;

    /**
     * Values of every kind share this one text column, so numbers and dates need a cast before
     * they can be compared as numbers.
     */
    @Column(name = "PROPERTY_VALUE")
    private String value;

    public DBUserProfileCustomProperty getProperty() {
        return property;
    }

    public void setProperty(DBUserProfileCustomProperty property) {
        this.property = property;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
