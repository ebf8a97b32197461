/*
 * Stores a downloads report whose rows are PersistablePublicationReportItem, one per publication.
 * The "PUBLICATION" discriminator tells it apart from organisation reports under
 * PersistableAbstractReport's mapping. The rows are owned through the list below and linked by
 * each row's report field.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model.reporting;

import java.util.ArrayList;
import java.util.List;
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

/** A downloads report with one row per publication, as stored. */
@Entity
@DiscriminatorValue("PUBLICATION")
public class PersistablePublicationReport extends PersistableAbstractReport<PersistablePublicationReportItem> {
	private static final long serialVersionUID = 1L;

	/**
	 * Mapped by PersistablePublicationReportItem.report, so PUBLICATION_REPORT_ID is written only
	 * when a row's report is set. Rows are saved and deleted along with the report because of
	 * cascade ALL, and they load in id order.
	 */
	@OneToMany(mappedBy = "report", cascade = CascadeType.ALL)
	@OrderBy("id")
	private List<PersistablePublicationReportItem> reportItems = new ArrayList<PersistablePublicationReportItem>();

	/**
	 * Supplies the superclass constructor with a fresh empty row of this report's item type.
	 */
	public PersistablePublicationReport() {
		super(new PersistablePublicationReportItem());
	}

	/**
	 * The live list, not a copy; rows added through it are persisted by the cascade.
	 */
	@Override
	public List<PersistablePublicationReportItem> getReportItems() {
		return reportItems;
	}
}
