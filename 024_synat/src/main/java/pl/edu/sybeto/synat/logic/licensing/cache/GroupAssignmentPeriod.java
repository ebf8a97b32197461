package pl.edu.sybeto.synat.logic.licensing.cache;

import org.joda.time.base.BaseInterval;
import org.joda.time.chrono.ISOChronology;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationGroupAccessType;

/** A period in which an organisation belongs to a group; the id is that of the group, whose collections it may read. */
public class GroupAssignmentPeriod extends BaseInterval {
	private static final long serialVersionUID = 1L;

	private final Long id;

	private final Long organisationGroupId;

	private final OrganisationGroupAccessType accessType;

	/** A period with no start or end is open on that side. */
	public GroupAssignmentPeriod(Long id, Long organisationGroupId, OrganisationGroupAccessType accessType, Long start, Long end) {
		// A missing bound becomes the extreme long value, so the period is open on that side; UTC
		// keeps it zone independent.
		super(start == null ? Long.MIN_VALUE : start, end == null ? Long.MAX_VALUE : end, ISOChronology.getInstanceUTC());
		this.id = id;
		this.organisationGroupId = organisationGroupId;
		this.accessType = accessType;
	}

	public Long getId() {
		return id;
	}

	public Long getOrganisationGroupId() {
		return organisationGroupId;
	}

	public OrganisationGroupAccessType getAccessType() {
		return accessType;
	}

	@Override
	public boolean equals(Object o) {
		// Equal only when the dates, both ids and the access type all match, so a hash multimap
		// drops only exact duplicates.
		return super.equals(o) && o instanceof GroupAssignmentPeriod && java.util.Objects.equals(id, ((GroupAssignmentPeriod) o).id)
				&& java.util.Objects.equals(organisationGroupId, ((GroupAssignmentPeriod) o).organisationGroupId)
				&& accessType == ((GroupAssignmentPeriod) o).accessType;
	}

	@Override
	public int hashCode() {
		// Built from the same fields as equals, so equal periods share a hash.
		return super.hashCode() * 31 + java.util.Objects.hash(id, organisationGroupId, accessType);
	}
}
