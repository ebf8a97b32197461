/*
 * Maps a named group to LIC_ORGANISATION_GROUP with audit data, holding the licensed collections
 * it gives access to and the time periods that tie organisations to it. Collections are joined
 * many-to-many through LIC_GROUP_COLLECTION, which this side owns, and kept in natural order. Each
 * PersistableGroupTimePeriod is mapped by an organisationGroup field here and an organisation
 * field in PersistableOrganisation, so one period links one organisation to one group.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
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
import org.hibernate.annotations.SortNatural;
import pl.edu.sybeto.synat.logic.common.model.AuditableEntity;

/** A group of organisations sharing access to licensing collections, as stored. */
@Entity
@Table(name = "LIC_ORGANISATION_GROUP")
@SequenceGenerator(name = "generator", sequenceName = "LIC_ORGANISATION_GROUP_SEQ")
public class PersistableOrganisationGroup extends AuditableEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "NAME")
	private String name;

	/**
	 * A TEXT column, so the description isn't bound by a varchar length.
	 */
	@Column(name = "DESCRIPTION", columnDefinition = "TEXT")
	private String description;

	/**
	 * Stored as the enum constant's name in up to 32 characters, so renaming a constant leaves
	 * existing rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "GROUP_TYPE", length = 32)
	private OrganisationGroupType type;

	/**
	 * New groups start as INTERNAL until set; stored by name in up to 16 characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "ACCESS_TYPE", length = 16)
	private OrganisationGroupAccessType accessType = OrganisationGroupAccessType.INTERNAL;

	/**
	 * TreeSet with SortNatural keeps collections sorted by PersistableCollection's own compareTo,
	 * both in memory and when loaded; two collections that compare equal are kept only once.
	 */
	@ManyToMany
	@JoinTable(name = "LIC_GROUP_COLLECTION", joinColumns = @JoinColumn(name = "GROUP_ID"), inverseJoinColumns = @JoinColumn(name = "COLLECTION_ID"))
	@SortNatural
	private SortedSet<PersistableCollection> collections = new TreeSet<PersistableCollection>();

	/**
	 * No cascade: periods are saved on their own and only read through this set.
	 */
	@OneToMany(mappedBy = "organisationGroup")
	private Set<PersistableGroupTimePeriod> periods = new HashSet<PersistableGroupTimePeriod>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public OrganisationGroupType getType() {
		return type;
	}

	public void setType(OrganisationGroupType type) {
		this.type = type;
	}

	public OrganisationGroupAccessType getAccessType() {
		return accessType;
	}

	public void setAccessType(OrganisationGroupAccessType accessType) {
		this.accessType = accessType;
	}

	public SortedSet<PersistableCollection> getCollections() {
		return collections;
	}

	/**
	 * Replaces the whole set; the SortedSet type keeps callers from passing an unsorted set.
	 */
	public void setCollections(SortedSet<PersistableCollection> collections) {
		this.collections = collections;
	}

	public Set<PersistableGroupTimePeriod> getPeriods() {
		return periods;
	}
}
