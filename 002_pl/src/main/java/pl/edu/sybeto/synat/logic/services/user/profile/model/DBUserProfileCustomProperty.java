/*
 * Maps one row of a profile property to USER_PROFILE_PROPERTY, with ids taken from
 * USER_PROFILE_PROPERTY_SEQ. The row links to its profile through PROFILE_ID and owns its parts,
 * which are child entities held in a map keyed by their name column.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.model;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

/**
 * One value of a user profile property: the property name (key), its position among the values of
 * that property (supplementary key) and its named parts (value, level, language, ...).
 */
@Entity
@Table(name = "USER_PROFILE_PROPERTY")
@SequenceGenerator(name = "generator", sequenceName = "USER_PROFILE_PROPERTY_SEQ")
public class DBUserProfileCustomProperty extends PersistableEntity {

    private static final long serialVersionUID = -1603372962434426337L;

    /**
     * Owning side of the link to the profile, loaded lazily.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "PROFILE_ID")
    private DBUserProfile profile;

    @Column(name = "PROPERTY_KEY")
    private String key;

    @Column(name = "SUPPLEMENTARY_KEY")
    private String supplementaryKey;

    /**
     * Cascading every operation saves and deletes the parts with the row; orphan removal deletes a
     * part that is dropped from the map. Keyed by name, so one row holds at most one part of each
     * name. The foreign key is written from the part's side, so each part's property must point
     * back to this row.
     */
    @OneToMany(mappedBy = "property", cascade = CascadeType.ALL, orphanRemoval = true)
    @MapKey(name = "name")
    private Map<String, DBUserProfileCustomPropertyValue> values = new HashMap<String, DBUserProfileCustomPropertyValue>();

    public DBUserProfile getProfile() {
        return profile;
    }

    public void setProfile(DBUserProfile profile) {
        this.profile = profile;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSupplementaryKey() {
        return supplementaryKey;
    }

    public void setSupplementaryKey(String supplementaryKey) {
        this.supplementaryKey = supplementaryKey;
    }

    /**
     * Returns the live map; changes made to it are what get persisted.
     */
    public Map<String, DBUserProfileCustomPropertyValue> getValues() {
        return values;
    }
}
