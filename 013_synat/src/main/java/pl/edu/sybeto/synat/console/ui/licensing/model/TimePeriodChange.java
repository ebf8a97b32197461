package pl.edu.sybeto.synat.console.ui.licensing.model;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Form of one change to the time periods of several organisations in a group: new dates (unset ones
 * are kept) and whether to clear their identifiers in the group.
 */
public class TimePeriodChange {

	/**
	 * Starts as an empty set, so a form that sends no ids leaves it empty rather than null.
	 */
	private Set<Long> organisationId = new HashSet<Long>();

	private Date startDate;

	private Date endDate;

	private Date participationStartDate;

	/**
	 * A primitive, so a form that does not send it means false.
	 */
	private boolean deleteIdentifiers;

	public Set<Long> getOrganisationId() {
		return organisationId;
	}

	public void setOrganisationId(Set<Long> organisationId) {
		this.organisationId = organisationId;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getParticipationStartDate() {
		return participationStartDate;
	}

	public void setParticipationStartDate(Date participationStartDate) {
		this.participationStartDate = participationStartDate;
	}

	public boolean isDeleteIdentifiers() {
		return deleteIdentifiers;
	}

	public void setDeleteIdentifiers(boolean deleteIdentifiers) {
		this.deleteIdentifiers = deleteIdentifiers;
	}
}
