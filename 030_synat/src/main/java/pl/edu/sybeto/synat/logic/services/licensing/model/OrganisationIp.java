/*
 * Bean for one organisation IP range, stored as the string bounds ipFrom and ipTo, with the IP
 * version, a comment and a link to an IpModification held as the current remove modification.
 * Every field starts null and the setters store values unchanged. Nothing here parses the
 * addresses, checks that ipFrom comes before ipTo or checks that the version matches them.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import pl.edu.sybeto.synat.logic.model.general.base.BeanBase;

public class OrganisationIp extends BeanBase<OrganisationIp> {

    private static final long serialVersionUID = -1580880563831502500L;

    private String ipFrom;
    private String ipTo;

    private IpVersion ipVersion;

    private String comment;

    private IpModification currentRemoveModification;

    public void setIpFrom(String ipFrom) {
        this.ipFrom = ipFrom;
    }

    public void setIpTo(String ipTo) {
        this.ipTo = ipTo;
    }

    public String getIpFrom() {
        return ipFrom;
    }

    public String getIpTo() {
        return ipTo;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setCurrentRemoveModification(IpModification currentRemoveModification) {
        this.currentRemoveModification = currentRemoveModification;
    }

    public IpModification getCurrentRemoveModification() {
        return currentRemoveModification;
    }

    public void setIpVersion(IpVersion ipVersion) {
        this.ipVersion = ipVersion;
    }

    public IpVersion getIpVersion() {
        return ipVersion;
    }
}
