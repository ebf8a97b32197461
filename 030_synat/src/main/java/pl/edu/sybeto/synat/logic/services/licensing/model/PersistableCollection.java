/*
 * A JPA entity for the LIC_COLLECTION table that declares a sequence generator over
 * LIC_COLLECTION_SEQ. It holds two long text descriptions, a support flag, and links to
 * organisation groups and to its elements. Both links are inverse sides, so the getters return
 * live sets that have no setters.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import java.util.HashSet;
import java.util.Set;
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

/** A licensing collection as stored. */
@Entity
@Table(name = "LIC_COLLECTION")
@SequenceGenerator(name = "generator", sequenceName = "LIC_COLLECTION_SEQ")
public class PersistableCollection extends PersistableNamedEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "DESCRIPTION", columnDefinition = "TEXT")
	private String description;

	@Column(name = "DESCRIPTION_EN", columnDefinition = "TEXT")
	private String descriptionEn;

	@Column(name = "INFONA_SUPPORTED")
	private boolean infonaSupported;

	/**
	 * mappedBy makes the group the owning side. Adding a group here without adding this collection
	 * to that group's collections writes nothing to the join table.
	 */
	@ManyToMany(mappedBy = "collections")
	private Set<PersistableOrganisationGroup> organisationGroups = new HashSet<PersistableOrganisationGroup>();

	/**
	 * The element's collection field owns this link, so setCollection on the element is what
	 * stores it. Only REMOVE cascades: deleting a collection deletes its elements, but a new
	 * element must be persisted on its own.
	 */
	@OneToMany(mappedBy = "collection", cascade = CascadeType.REMOVE)
	private Set<PersistableCollectionElement> elements = new HashSet<PersistableCollectionElement>();

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescriptionEn() {
		return descriptionEn;
	}

	public void setDescriptionEn(String descriptionEn) {
		this.descriptionEn = descriptionEn;
	}

	public boolean isInfonaSupported() {
		return infonaSupported;
	}

	public void setInfonaSupported(boolean infonaSupported) {
		this.infonaSupported = infonaSupported;
	}

	public Set<PersistableOrganisationGroup> getOrganisationGroups() {
		return organisationGroups;
	}

	public Set<PersistableCollectionElement> getElements() {
		return elements;
	}
}
