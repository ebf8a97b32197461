/*
 * Adds to the generic query an organisation, a collection and a date range, each field null until
 * set.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans;

import java.util.Date;
import pl.edu.sybeto.synat.api.services.common.Query;

/** Finds recorded downloads; null fields do not restrict. */
public class PublicationDownloadQuery extends Query<PublicationDownloadQuery> {
	private Long organisationId;
	private Long collectionId;
	/**
	 * The two dates are stored separately with no check, so a dateFrom later than dateTo is
	 * accepted here. Setting only one of them bounds the range on one side.
	 */
	private Date dateFrom;
	private Date dateTo;

	public Long getOrganisationId() {
		return organisationId;
	}

	public void setOrganisationId(Long organisationId) {
		this.organisationId = organisationId;
	}

	public Long getCollectionId() {
		return collectionId;
	}

	public void setCollectionId(Long collectionId) {
		this.collectionId = collectionId;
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
}
