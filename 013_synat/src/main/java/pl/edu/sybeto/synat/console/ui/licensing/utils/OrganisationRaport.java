/*
 * Flattens one organisation of a group period into the text parts of a report row. Each boolean
 * flag of the long constructor keeps its part or leaves it null, and the short constructor keeps
 * every part. The address and contact person come from the entry flagged default, or else the
 * first entry. Every IP range goes through range(), which writes a single CIDR block when asked
 * and possible, or else a plain range. Only IP modifications with status NEW are listed, each as
 * its type followed by describe(). removeNationalCharacters may be called afterwards and rewrites
 * the text parts in place.
 */
package pl.edu.sybeto.synat.console.ui.licensing.utils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.logic.services.licensing.model.GroupTimePeriod;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpModification;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpModificationStatus;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationAddress;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationEmployee;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationIp;

/**
 * One organisation of a group report: the chosen data of the organisation, its default address and
 * employee, its IP ranges (as CIDR where a range is one block) and its pending IP modifications.
 * A part that is not chosen is null.
 */
public class OrganisationRaport {

	private final Long organisationId;
	private String idInGroup;
	private String name;
	private String nameEn;
	private String street;
	private String city;
	private String code;
	private String country;
	private String person;
	private String email;
	private List<String> ips;
	private List<String> ipComments;
	private List<String> modifications;
	private List<String> comments;

	/** A report with every part. */
	public OrganisationRaport(Organisation organisation, GroupTimePeriod period, boolean cidrInsteadIp) {
		this(organisation, period, true, true, true, true, true, true, true, true, true, true, true, true, cidrInsteadIp);
	}

	/**
	 * The IP and modification lists are built in full before the flags are read, so an unchosen
	 * list is computed and then dropped as null.
	 */
	public OrganisationRaport(Organisation organisation, GroupTimePeriod period, boolean name, boolean nameEn, boolean street,
			boolean city, boolean code, boolean country, boolean person, boolean email, boolean ips, boolean modifications,
			boolean comments, boolean ipComments, boolean cidrInsteadIp) {
		this.organisationId = organisation.getId();
		// A null period gives a null idInGroup instead of failing.
		this.idInGroup = period == null ? null : period.getName();
		this.name = name ? organisation.getName() : null;
		this.nameEn = nameEn ? organisation.getNameEn() : null;
		OrganisationAddress address = defaultAddress(organisation);
		// Without any address, the four address parts stay null whatever their flags say.
		if (address != null) {
			this.street = street ? address.getStreet() : null;
			this.city = city ? address.getCity() : null;
			this.code = code ? address.getCode() : null;
			this.country = country ? address.getCountry() : null;
		}
		OrganisationEmployee employee = defaultEmployee(organisation);
		if (employee != null) {
			this.person = person ? join(employee.getName(), employee.getSurname()) : null;
			this.email = email ? employee.getEmail() : null;
		}
		List<String> ipList = new ArrayList<String>();
		List<String> ipCommentList = new ArrayList<String>();
		// Comments are added in step with the ranges, so index i of ipComments belongs to index i
		// of ips; a missing comment is kept as null.
		if (organisation.getIps() != null) {
			for (OrganisationIp ip : organisation.getIps()) {
				ipList.add(range(ip.getIpFrom(), ip.getIpTo(), cidrInsteadIp));
				ipCommentList.add(ip.getComment());
			}
		}
		List<String> modificationList = new ArrayList<String>();
		List<String> commentList = new ArrayList<String>();
		if (organisation.getIpModifications() != null) {
			for (IpModification modification : organisation.getIpModifications()) {
				// Modifications in any other status are skipped together with their comments,
				// which keeps modifications and comments aligned by index.
				if (modification.getStatus() == IpModificationStatus.NEW) {
					modificationList.add(modification.getType() + " " + describe(modification, cidrInsteadIp));
					commentList.add(modification.getComment());
				}
			}
		}
		this.ips = ips ? ipList : null;
		this.ipComments = ipComments ? ipCommentList : null;
		this.modifications = modifications ? modificationList : null;
		this.comments = comments ? commentList : null;
	}

	/**
	 * ADD shows the new range and DEL the old one; every other type shows both, as old -> new.
	 */
	static String describe(IpModification modification, boolean cidrInsteadIp) {
		switch (modification.getType()) {
		case ADD:
			return range(modification.getNewIpFrom(), modification.getNewIpTo(), cidrInsteadIp);
		case DEL:
			return range(modification.getOldIpFrom(), modification.getOldIpTo(), cidrInsteadIp);
		default:
			return range(modification.getOldIpFrom(), modification.getOldIpTo(), cidrInsteadIp) + " -> "
					+ range(modification.getNewIpFrom(), modification.getNewIpTo(), cidrInsteadIp);
		}
	}

	static String range(String from, String to, boolean cidrInsteadIp) {
		String cidr = cidrInsteadIp ? PortalCidrUtils.getCidr(from, to) : null;
		if (cidr != null) {
			return cidr;
		}
		return to == null || to.equals(from) ? from : from + " - " + to;
	}

	/**
	 * Picks the first address flagged default, else the first in the list, else null for a null or
	 * empty list; defaultEmployee picks an employee the same way.
	 */
	private static OrganisationAddress defaultAddress(Organisation organisation) {
		List<OrganisationAddress> addresses = organisation.getAddresses();
		if (addresses == null || addresses.isEmpty()) {
			return null;
		}
		for (OrganisationAddress address : addresses) {
			if (address.getIsDefault()) {
				return address;
			}
		}
		return addresses.get(0);
	}

	private static OrganisationEmployee defaultEmployee(Organisation organisation) {
		List<OrganisationEmployee> employees = organisation.getEmployees();
		if (employees == null || employees.isEmpty()) {
			return null;
		}
		for (OrganisationEmployee employee : employees) {
			if (employee.getIsDefault()) {
				return employee;
			}
		}
		return employees.get(0);
	}

	/**
	 * Trimming drops the separator when a part is missing; two null parts give an empty string.
	 */
	private static String join(String first, String second) {
		return ((first == null ? "" : first) + " " + (second == null ? "" : second)).trim();
	}

	/** Writes every text of the report without Polish (and other) diacritics. */
	public void removeNationalCharacters() {
		idInGroup = plain(idInGroup);
		name = plain(name);
		nameEn = plain(nameEn);
		street = plain(street);
		city = plain(city);
		code = plain(code);
		country = plain(country);
		person = plain(person);
		email = plain(email);
		ipComments = plain(ipComments);
		comments = plain(comments);
	}

	private static List<String> plain(List<String> texts) {
		if (texts == null) {
			return null;
		}
		List<String> result = new ArrayList<String>();
		for (String text : texts) {
			result.add(plain(text));
		}
		return result;
	}

	/**
	 * NFD splits a letter such as ó into o plus a combining mark, which the \p{M} pattern then
	 * removes. ł has no such decomposition, so it is mapped by hand first: Łódź becomes Lodz.
	 */
	static String plain(String text) {
		if (text == null) {
			return null;
		}
		String replaced = text.replace('ł', 'l').replace('Ł', 'L');
		return Normalizer.normalize(replaced, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	public Long getOrganisationId() {
		return organisationId;
	}

	public String getIdInGroup() {
		return idInGroup;
	}

	public String getName() {
		return name;
	}

	public String getNameEn() {
		return nameEn;
	}

	public String getStreet() {
		return street;
	}

	public String getCity() {
		return city;
	}

	public String getCode() {
		return code;
	}

	public String getCountry() {
		return country;
	}

	public String getPerson() {
		return person;
	}

	public String getEmail() {
		return email;
	}

	public List<String> getIps() {
		return ips;
	}

	public List<String> getIpComments() {
		return ipComments;
	}

	public List<String> getModifications() {
		return modifications;
	}

	public List<String> getComments() {
		return comments;
	}
}
