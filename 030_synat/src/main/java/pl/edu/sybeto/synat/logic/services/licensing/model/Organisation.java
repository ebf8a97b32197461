/*
 * Auditable named organisation with an English name, a business id, a department and four child
 * lists: IP ranges, IP modifications, employees and addresses. Each list starts as an empty
 * ArrayList, so a fresh instance returns no null from its list getters. Getters hand out the live
 * list, so adding to it changes the organisation. Setters replace the list reference outright, and
 * passing null makes the matching getter return null.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.api.services.model.general.base.AuditableNamedBeanBase;

public class Organisation extends AuditableNamedBeanBase<Organisation> {

    private static final long serialVersionUID = 5762716578369061567L;

    private String nameEn;

    private String businessId;

    private String department;

    private List<OrganisationIp> ips = new ArrayList<OrganisationIp>();

    /**
     * Holds IpModification records apart from the current ips list; nothing here moves entries
     * between the two.
     */
    private List<IpModification> ipModifications = new ArrayList<IpModification>();

    private List<OrganisationEmployee> employees = new ArrayList<OrganisationEmployee>();

    private List<OrganisationAddress> addresses = new ArrayList<OrganisationAddress>();

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public List<OrganisationEmployee> getEmployees() {
        return employees;
    }

    public void setAddresses(List<OrganisationAddress> addresses) {
        this.addresses = addresses;
    }

    public List<OrganisationAddress> getAddresses() {
        return addresses;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDepartment() {
        return department;
    }

    public void setEmployees(List<OrganisationEmployee> employees) {
        this.employees = employees;
    }

    public List<IpModification> getIpModifications() {
        return ipModifications;
    }

    public void setIpModifications(List<IpModification> ipModifications) {
        this.ipModifications = ipModifications;
    }

    public void setIps(List<OrganisationIp> ips) {
        this.ips = ips;
    }

    public List<OrganisationIp> getIps() {
        return ips;
    }
}
