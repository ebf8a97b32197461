package pl.edu.sybeto.synat.logic.services.licensing.beans;

import java.util.Date;
import pl.edu.sybeto.synat.api.services.common.Query;

/** Finds recorded downloads; null fields do not restrict. */
public class PublicationDownloadQuery extends Query<PublicationDownloadQuery> {
	private Long organisationId;
	private Long collectionId;
	private Date from;
	private Date to;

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

	public Date getFrom() {
		return from;
	}

	public void setFrom(Date from) {
		this.from = from;
	}

	public Date getTo() {
		return to;
	}

	public void setTo(Date to) {
		this.to = to;
	}
}
