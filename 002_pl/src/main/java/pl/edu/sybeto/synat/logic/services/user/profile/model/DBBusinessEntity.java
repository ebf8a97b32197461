package pl.edu.sybeto.synat.logic.services.user.profile.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

/**
 * A stored entity that also carries the id the rest of the platform knows it by.
 */
@MappedSuperclass
public abstract class DBBusinessEntity extends PersistableEntity implements Serializable {

    private static final long serialVersionUID = -2745307434066187208L;

    /**
     * Repositories and the profile transformer use this id, not the database key, to find and
     * expose the entity.
     */
    @Column(name = "BUSINESS_ID")
    private String businessId;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
}
