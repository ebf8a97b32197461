/*
 * Maps one USER_PROFILE row, unique by BUSINESS_ID, with an optional unique catalog id; the
 * profile owns its files and custom properties, which are saved and deleted with it through the
 * lists the getters return.
 */
package pl.edu.sybeto.synat.logic.services.user.profile.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

@Entity
@Table(name = "USER_PROFILE", uniqueConstraints = { @UniqueConstraint(columnNames = { "BUSINESS_ID" }) }, indexes = {
        @Index(name = "USER_CATALOG_ID_IDX", columnList = "USER_CATALOG_ID") })
@SequenceGenerator(name = "generator", sequenceName = "USER_PROFILE_SEQ")
public class DBUserProfile extends DBBusinessEntity {

    private static final long serialVersionUID = 6236780485114536900L;

    // The column is both unique and indexed, and may be left null.
    @Column(name = "USER_CATALOG_ID", nullable = true, unique = true)
    protected String userCatalogId;

    public String getUserCatalogId() {
        return userCatalogId;
    }

    public void setUserCatalogId(String userCatalogId) {
        this.userCatalogId = userCatalogId;
    }

    // The child's profile field holds the foreign key, so a new child must have its profile set as
    // well as being added here; removing it from the list deletes its row.
    @OneToMany(mappedBy = "profile", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DBUserProfileFile> files = new ArrayList<>();

    @OneToMany(mappedBy = "profile", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DBUserProfileCustomProperty> customProperties = new ArrayList<>();

    // Returns the live list, so callers' changes are persisted.
    public List<DBUserProfileFile> getFiles() {
        return files;
    }

    public List<DBUserProfileCustomProperty> getCustomProperties() {
        return customProperties;
    }

}
