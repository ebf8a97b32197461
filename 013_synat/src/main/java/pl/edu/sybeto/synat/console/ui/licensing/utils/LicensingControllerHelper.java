/*
 * Shared lookups for the licensing controllers, built on LicensingService and
 * LicensingReportService. Lookups by id build a query holding one id and return the first result,
 * throwing NotFoundException when there is none. Whole-list lookups ask for page 0 with an
 * Integer.MAX_VALUE page size. Parts of an organisation are searched in the organisation's own
 * lists. The IP overlap check parses addresses with Guava's InetAddresses and compares them as
 * unsigned integers across every stored range.
 */
package pl.edu.sybeto.synat.console.ui.licensing.utils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import com.google.common.net.InetAddresses;

import pl.edu.sybeto.synat.api.services.common.Query;
import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.logic.model.general.base.BeanBase;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingReportService;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.CollectionQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.GroupTimePeriodQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationGroupQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.PublicationReportQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.Collection;
import pl.edu.sybeto.synat.logic.services.licensing.model.GroupTimePeriod;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpModification;
import pl.edu.sybeto.synat.logic.services.licensing.model.NewsQueryResult;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationAddress;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationEmployee;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationGroup;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationIp;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.DownloadsReport;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

/**
 * Lookups the licensing screens share: objects by id (through the paged queries of the licensing
 * services), whole lists for the choices of the forms, the parts of an organisation, and the check
 * whether a new IP range overlaps a range of any organisation.
 */
public class LicensingControllerHelper {

	/**
	 * Both services are set through plain setters and must be injected before any lookup runs.
	 */
	private LicensingService licensingService;

	private LicensingReportService licensingReportService;

	public Organisation getOrganisationById(Long id) {
		// Only the first result is used; if the service returned more than one for this id, the
		// rest are ignored.
		return single(licensingService.fetchOrganisations(byId(new OrganisationQuery(), id)).getResult(), "organisation", id);
	}

	public OrganisationGroup getOrganisationGroupById(Long id) {
		return single(licensingService.fetchOrganisationGroups(byId(new OrganisationGroupQuery(), id)).getResult(), "organisation group", id);
	}

	public Collection getCollectionById(Long id) {
		return single(licensingService.fetchCollections(byId(new CollectionQuery(), id)).getResult(), "collection", id);
	}

	public GroupTimePeriod getTimePeriodById(Long id) {
		return single(licensingService.fetchOrganisationGroupAssignments(byId(new GroupTimePeriodQuery(), id)).getResult(), "time period", id);
	}

	public DownloadsReport getReportById(Long id) {
		return single(licensingReportService.fetchReports(byId(new PublicationReportQuery(), id)).getResult(), "report", id);
	}

	public List<Organisation> getAllOrganisations() {
		return licensingService.fetchOrganisations(all(new OrganisationQuery())).getResult();
	}

	public List<OrganisationGroup> getAllOrganisationGroups() {
		return licensingService.fetchOrganisationGroups(all(new OrganisationGroupQuery())).getResult();
	}

	public List<Collection> getAllCollections() {
		return licensingService.fetchCollections(all(new CollectionQuery())).getResult();
	}

	public List<Organisation> getOrganisationsByGroupId(Long groupId) {
		// all(...) sets the paging first, and the group filter is then added to the same query.
		OrganisationQuery query = all(new OrganisationQuery());
		query.setGroupId(groupId);
		return licensingService.fetchOrganisations(query).getResult();
	}

	public List<GroupTimePeriod> getTimePeriods(OrganisationGroup group) {
		return getTimePeriods(group, "", "");
	}

	/** The periods of the group, sorted by the field when order and field are given ("DES" descending). */
	public List<GroupTimePeriod> getTimePeriods(OrganisationGroup group, String order, String field) {
		GroupTimePeriodQuery query = all(new GroupTimePeriodQuery());
		query.setGroupId(group.getId());
		// For example, order "DES" with field "name" gives descending by name, while "ASC" or any
		// other order gives ascending; a blank order or field leaves the service's default order.
		if (StringUtils.isNotBlank(order) && StringUtils.isNotBlank(field)) {
			query.setOrderBy(field, "DES".equals(order) ? SortOrder.Direction.DESCENDING : SortOrder.Direction.ASCENDING);
		}
		return licensingService.fetchOrganisationGroupAssignments(query).getResult();
	}

	/** The period of the organisation in the group. */
	public GroupTimePeriod getTimePeriod(Organisation organisation, OrganisationGroup group) {
		// Filters by both group and organisation; single returns the first period if several match
		// and throws NotFoundException if none do.
		GroupTimePeriodQuery query = all(new GroupTimePeriodQuery());
		query.setGroupId(group.getId());
		query.setOrganisationId(organisation.getId());
		return single(licensingService.fetchOrganisationGroupAssignments(query).getResult(), "time period of organisation",
				organisation.getId());
	}

	public OrganisationAddress getAddressById(Organisation organisation, Long id) {
		return byId(organisation.getAddresses(), id, "address");
	}

	public OrganisationEmployee getEmployeeById(Organisation organisation, Long id) {
		return byId(organisation.getEmployees(), id, "employee");
	}

	public OrganisationIp getOrganisationIpById(Organisation organisation, Long id) {
		return byId(organisation.getIps(), id, "organisation IP");
	}

	public IpModification getIpModificationById(Organisation organisation, Long id) {
		return byId(organisation.getIpModifications(), id, "IP modification");
	}

	/** Whether the new range of the modification overlaps an IP range of any organisation. */
	public boolean verifyIpRangeConflict(IpModification modification) {
		// The new range is [newIpFrom, newIpTo], or the single address newIpFrom when newIpTo is
		// blank.
		return !getOrganiationsByRangeIp(modification.getNewIpFrom(), modification.getNewIpTo()).isEmpty();
	}

	/**
	 * The organisations with an IP range (of the same IP version) that overlaps the range; an address
	 * that can't be read throws IllegalArgumentException.
	 */
	public List<Organisation> getOrganiationsByRangeIp(String ipFrom, String ipTo) {
		byte[] from = address(ipFrom);
		// A blank ipTo makes the range a single address, so from and to are the same array.
		byte[] to = StringUtils.isBlank(ipTo) ? from : address(ipTo);
		List<Organisation> result = new ArrayList<Organisation>();
		// Loads every organisation and every stored range on each call, so the cost grows with the
		// total number of ranges.
		for (Organisation organisation : getAllOrganisations()) {
			for (OrganisationIp ip : organisation.getIps()) {
				byte[] rangeFrom = address(ip.getIpFrom());
				byte[] rangeTo = StringUtils.isBlank(ip.getIpTo()) ? rangeFrom : address(ip.getIpTo());
				if (rangeFrom.length == from.length && compare(from, rangeTo) <= 0 && compare(rangeFrom, to) <= 0) {
					result.add(organisation);
					// Stops after the first matching range, so each organisation appears once even
					// when several of its ranges overlap.
					break;
				}
			}
		}
		return result;
	}

	/** News sent to the employee; nothing in the platform stores news, so there are none to list. */
	public List<NewsQueryResult> getNews(OrganisationEmployee employee) {
		return Collections.emptyList();
	}

	/** News sent to the group; nothing in the platform stores news, so there are none to list. */
	public List<NewsQueryResult> getNews(OrganisationGroup group) {
		return Collections.emptyList();
	}

	private static byte[] address(String ip) {
		// Surrounding spaces are trimmed. InetAddresses.forString parses only literal addresses,
		// without DNS lookups, and throws IllegalArgumentException on anything else.
		return InetAddresses.forString(ip.trim()).getAddress();
	}

	private static int compare(byte[] first, byte[] second) {
		// Signum 1 reads the bytes as an unsigned number, so an address starting at 200 sorts
		// above one starting at 10; for example, {10, 0, 0, 5} becomes 167772165.
		return new BigInteger(1, first).compareTo(new BigInteger(1, second));
	}

	private static <Q extends Query<Q>> Q byId(Q query, Long id) {
		// Returns the same query so that it can be passed straight into the fetch call.
		query.setIds(Collections.singletonList(id));
		return query;
	}

	private static <Q extends Query<Q>> Q all(Q query) {
		query.setPageNo(0);
		query.setPageSize(Integer.MAX_VALUE);
		return query;
	}

	private static <T> T single(List<T> results, String what, Long id) {
		if (results.isEmpty()) {
			throw new NotFoundException(what + " " + id);
		}
		return results.get(0);
	}

	private static <T extends BeanBase<?>> T byId(List<T> items, Long id, String what) {
		// A null list is treated like an empty one and ends in NotFoundException; an item with a
		// null id never matches.
		if (items != null) {
			for (T item : items) {
				if (id.equals(item.getId())) {
					return item;
				}
			}
		}
		throw new NotFoundException(what + " " + id);
	}

	public void setLicensingService(LicensingService licensingService) {
		this.licensingService = licensingService;
	}

	public void setLicensingReportService(LicensingReportService licensingReportService) {
		this.licensingReportService = licensingReportService;
	}
}
