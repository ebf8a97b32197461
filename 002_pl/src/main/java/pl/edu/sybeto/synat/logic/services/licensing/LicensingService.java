package pl.edu.sybeto.synat.logic.services.licensing;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.services.licensing.beans.GroupTimePeriodQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationGroupQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationIpModificationQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.GroupTimePeriod;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpModification;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpVersion;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationGroup;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationIp;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationIpModification;

/**
 * Licensing administration: organisations (their addresses, employees and IP ranges, changed
 * through IP modifications that are accepted or cancelled), organisation groups and the periods
 * organisations belong to them, collections and identity providers. The user name given is the
 * one recorded as making the change.
 */
public interface LicensingService extends CollectionManagementService, IdProviderManagementService {

	/**
	 * Returns the organisation as it was stored.
	 */
	Organisation saveOrganisation(Organisation organisation, String username);

	/**
	 * Lists the organisations that match the query, one page at a time.
	 */
	Page<Organisation> fetchOrganisations(OrganisationQuery query);

	/** The organisation one of whose IP ranges holds the address, or null. */
	Organisation findOrganizationByIp(String ip);

	/** The organisation that has an employee of the e-mail address, or null. */
	Organisation findOrganizationByEmployeeEmail(String email);

	Page<OrganisationGroup> fetchOrganisationGroups(OrganisationGroupQuery query);

	OrganisationGroup saveOrganisationGroup(OrganisationGroup organisationGroup, String username);

	/**
	 * Removes the group itself; unlike saving, no user name is recorded.
	 */
	void removeOrganisationGroup(OrganisationGroup organisationGroup);

	/**
	 * Lists the periods in which organisations belong to groups, matched by group and
	 * organisation.
	 */
	Page<GroupTimePeriod> fetchOrganisationGroupAssignments(GroupTimePeriodQuery query);

	GroupTimePeriod saveGroupTimePeriod(GroupTimePeriod timePeriod);

	/**
	 * Removes one membership period; no user name is recorded for it.
	 */
	void removeGroupTimePeriod(GroupTimePeriod timePeriod);

	/** Requests an IP range for the organisation (a modification waiting to be accepted). */
	Organisation addOrganisationIp(Organisation organisation, IpVersion ipVersion, String ipFrom, String ipTo,
			String comment, String username);

	/** Requests the removal of the IP range (a modification waiting to be accepted). */
	Organisation removeOrganisationIp(OrganisationIp organisationIp, String comment, String username);

	void addIpComment(OrganisationIp organisationIp, String username);

	/**
	 * Returns the organisation after the modification has been applied to its IP ranges.
	 */
	Organisation acceptIpModification(IpModification ipModification, String username);

	/**
	 * Returns the organisation with the modification withdrawn, so its IP ranges stay as they
	 * were.
	 */
	Organisation cancelIpModification(IpModification ipModification, String username);

	/**
	 * Lists IP modifications that match the query, one page at a time.
	 */
	Page<OrganisationIpModification> fetchModifications(OrganisationIpModificationQuery query);
}
