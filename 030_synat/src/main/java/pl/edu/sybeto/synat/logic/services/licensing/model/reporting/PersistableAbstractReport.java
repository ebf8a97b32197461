/*
 * Base mapping for stored downloads reports: every kind shares LIC_REPORT as one table, told apart
 * by REPORT_KIND holding each subclass's discriminator value, such as IP for PersistableIpReport.
 * The generic parameter ties a report to its row type so getReportItems returns typed rows, while
 * the subclass hands the totals row to the constructor and that row is saved and deleted with the
 * report. The organisations, collections and groups a report covers sit in three join tables owned
 * here. A new instance starts with status NEW and generationStart set to the moment it is built.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableCollection;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisationGroup;
import pl.edu.sybeto.synat.services.common.model.PersistableEntity;

/** A downloads report as stored: what it covers, how it is grouped, its rows and the row of totals. */
@Entity
@Table(name = "LIC_REPORT")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "REPORT_KIND")
@SequenceGenerator(name = "generator", sequenceName = "LIC_REPORT_SEQ")
public abstract class PersistableAbstractReport <I extends PersistableAbstractReportItem<?>> extends PersistableEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Type, aggregation and status are each stored by constant name in up to 16 characters, so
	 * renaming a constant leaves existing rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "REPORT_TYPE", length = 16)
	private ReportType type;

	@Enumerated(EnumType.STRING)
	@Column(name = "AGGREGATION", length = 16)
	private ReportAggregation aggregation;

	/**
	 * NEW until changed.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "STATUS", length = 16)
	private ReportStatus status = ReportStatus.NEW;

	/**
	 * A DATE column: only the day survives storage, so a bound set at a given afternoon reads back
	 * as midnight of that day.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "INTERVAL_FROM")
	private Date intervalFrom;

	@Temporal(TemporalType.DATE)
	@Column(name = "INTERVAL_TO")
	private Date intervalTo;

	/**
	 * Set when the object is built; when the provider loads a stored report, the column value
	 * replaces it.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "GENERATION_START")
	private Date generationStart = new Date();

	/**
	 * Unidirectional many-to-many owned here, with no cascade, so each organisation has to be
	 * stored already; the collection and group sets work the same way.
	 */
	@ManyToMany
	@JoinTable(name = "LIC_REPORT_ORGANISATION", joinColumns = @JoinColumn(name = "REPORT_ID"), inverseJoinColumns = @JoinColumn(name = "ORGANISATION_ID"))
	private Set<PersistableOrganisation> organisations = new HashSet<PersistableOrganisation>();

	@ManyToMany
	@JoinTable(name = "LIC_REPORT_COLLECTION", joinColumns = @JoinColumn(name = "REPORT_ID"), inverseJoinColumns = @JoinColumn(name = "COLLECTION_ID"))
	private Set<PersistableCollection> collections = new HashSet<PersistableCollection>();

	@ManyToMany
	@JoinTable(name = "LIC_REPORT_GROUP", joinColumns = @JoinColumn(name = "REPORT_ID"), inverseJoinColumns = @JoinColumn(name = "GROUP_ID"))
	private Set<PersistableOrganisationGroup> organisationGroups = new HashSet<PersistableOrganisationGroup>();

	/**
	 * The report holds the TOTAL_ITEM_ID foreign key; cascade ALL saves the totals row with the
	 * report and deletes it with the report.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "TOTAL_ITEM_ID")
	private PersistableAbstractReportItem<?> totalReportItem;

	/** Sets the row of totals, which each kind of report makes of its own row type. */
	protected PersistableAbstractReport(PersistableAbstractReportItem<?> totalReportItem) {
		// No setter exists for the totals row, so this constructor is the only place it is set.
		this.totalReportItem = totalReportItem;
	}

	/** The rows of the report, in the order they were made. */
	public abstract List<I> getReportItems();

	/**
	 * Typed by wildcard; cast to the subclass's row type to reach fields such as the IP of a
	 * PersistableIpReportItem.
	 */
	public PersistableAbstractReportItem<?> getTotalReportItem() {
		return totalReportItem;
	}

	public ReportType getType() {
		return type;
	}

	public void setType(ReportType type) {
		this.type = type;
	}

	public ReportAggregation getAggregation() {
		return aggregation;
	}

	public void setAggregation(ReportAggregation aggregation) {
		this.aggregation = aggregation;
	}

	public ReportStatus getStatus() {
		return status;
	}

	public void setStatus(ReportStatus status) {
		this.status = status;
	}

	public Date getIntervalFrom() {
		return intervalFrom;
	}

	public void setIntervalFrom(Date intervalFrom) {
		this.intervalFrom = intervalFrom;
	}

	public Date getIntervalTo() {
		return intervalTo;
	}

	public void setIntervalTo(Date intervalTo) {
		this.intervalTo = intervalTo;
	}

	public Date getGenerationStart() {
		return generationStart;
	}

	public void setGenerationStart(Date generationStart) {
		this.generationStart = generationStart;
	}

	/**
	 * Returns the mapped set itself; with no setters for the three covered sets, they are changed
	 * in place.
	 */
	public Set<PersistableOrganisation> getOrganisations() {
		return organisations;
	}

	public Set<PersistableCollection> getCollections() {
		return collections;
	}

	public Set<PersistableOrganisationGroup> getOrganisationGroups() {
		return organisationGroups;
	}
}
