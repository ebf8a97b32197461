/*
 * A JPA entity for LIC_IDENTITY_PROVIDER that declares a sequence generator over its own sequence.
 * It stores a business identifier, two flags and the organisation through ORGANISATION_ID. Its
 * fields match those of IdentityProvider, except that active is a primitive here.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import pl.edu.sybeto.synat.services.common.model.PersistableNamedEntity;

/** An identity provider through which the members of an organisation sign in, as stored. */
@Entity
@Table(name = "LIC_IDENTITY_PROVIDER")
@SequenceGenerator(name = "generator", sequenceName = "LIC_IDENTITY_PROVIDER_SEQ")
public class PersistableIdentityProvider extends PersistableNamedEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "BUSINESS_ID")
	private String businessId;

	/**
	 * Primitive, so a new object reads false and the column has no null state. Copying from the
	 * bean's Boolean therefore needs a non-null value.
	 */
	@Column(name = "ACTIVE")
	private boolean active;

	@Column(name = "ACCESS_FLAG_NEEDED")
	private boolean accessFlagNeeded;

	/**
	 * Owning many-to-one: setOrganisation writes ORGANISATION_ID, and several providers can point
	 * to the same organisation.
	 */
	@ManyToOne
	@JoinColumn(name = "ORGANISATION_ID")
	private PersistableOrganisation organisation;

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isAccessFlagNeeded() {
		return accessFlagNeeded;
	}

	public void setAccessFlagNeeded(boolean accessFlagNeeded) {
		this.accessFlagNeeded = accessFlagNeeded;
	}

	public PersistableOrganisation getOrganisation() {
		return organisation;
	}

	public void setOrganisation(PersistableOrganisation organisation) {
		this.organisation = organisation;
	}
}
