/*
 * A JPA entity for LIC_GROUP_TIME_PERIOD that declares a sequence generator over its own sequence.
 * Each row links one organisation to one organisation group over a date range, and both links are
 * owned here through GROUP_ID and ORGANISATION_ID. Nothing here prevents several rows for the same
 * pair, or overlapping ranges.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import java.util.Date;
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

/** A period in which an organisation belongs to a group, as stored. */
@Entity
@Table(name = "LIC_GROUP_TIME_PERIOD")
@SequenceGenerator(name = "generator", sequenceName = "LIC_GROUP_TIME_PERIOD_SEQ")
public class PersistableGroupTimePeriod extends PersistableNamedEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Many-to-one and owning, so this row's GROUP_ID column is written from this field.
	 */
	@ManyToOne
	@JoinColumn(name = "GROUP_ID")
	private PersistableOrganisationGroup organisationGroup;

	@ManyToOne
	@JoinColumn(name = "ORGANISATION_ID")
	private PersistableOrganisation organisation;

	/**
	 * Day-only dates: the time part of a Date is lost on save, so a range covers whole days.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATE_FROM")
	private Date dateFrom;

	@Temporal(TemporalType.DATE)
	@Column(name = "DATE_TO")
	private Date dateTo;

	/**
	 * A third date apart from the range, also day-only. This class does not relate it to dateFrom
	 * or dateTo.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "PARTICIPATION_START_DATE")
	private Date participationStartDate;

	public PersistableOrganisationGroup getOrganisationGroup() {
		return organisationGroup;
	}

	public void setOrganisationGroup(PersistableOrganisationGroup organisationGroup) {
		this.organisationGroup = organisationGroup;
	}

	public PersistableOrganisation getOrganisation() {
		return organisation;
	}

	public void setOrganisation(PersistableOrganisation organisation) {
		this.organisation = organisation;
	}

	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	public Date getParticipationStartDate() {
		return participationStartDate;
	}

	public void setParticipationStartDate(Date participationStartDate) {
		this.participationStartDate = participationStartDate;
	}
}
