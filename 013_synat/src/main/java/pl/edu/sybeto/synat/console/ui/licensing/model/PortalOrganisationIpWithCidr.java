/*
 * Copies an organisation IP range field by field and adds a CIDR form of it. The CIDR is computed
 * only when the source's IP version is IPv4; otherwise it stays null. Setting the CIDR rewrites
 * ipFrom and ipTo from the subnet's low and high addresses.
 */
package pl.edu.sybeto.synat.console.ui.licensing.model;

import org.apache.commons.net.util.SubnetUtils;

import pl.edu.sybeto.synat.console.ui.licensing.utils.PortalCidrUtils;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpVersion;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationIp;

public class PortalOrganisationIpWithCidr extends OrganisationIp {

    private static final long serialVersionUID = -8875532421325322799L;
    
    private String cidr;

    public PortalOrganisationIpWithCidr(OrganisationIp ip) {
        this.setComment(ip.getComment());
        this.setCurrentRemoveModification(ip.getCurrentRemoveModification());
        this.setId(ip.getId());
        this.setIpFrom(ip.getIpFrom());
        this.setIpTo(ip.getIpTo());
        this.setVersion(ip.getVersion());
        // The check reads the source object's IP version, not this copy's.
        if (ip.getIpVersion() == IpVersion.IPV4) {
            this.cidr = PortalCidrUtils.getCidr(getIpFrom(), getIpTo());
        }
    }

    /**
     * @return the cidr
     */
    public String getCidr() {
        return cidr;
    }

    /**
     * @param cidr the cidr to set
     */
    public void setCidr(String cidr) {
        this.cidr = cidr;
        // The field is stored first, then the range is replaced, so later reads of ipFrom/ipTo
        // reflect the new subnet.
        SubnetUtils.SubnetInfo info = PortalCidrUtils.getInfo(cidr);
        setIpFrom(info.getLowAddress());
        setIpTo(info.getHighAddress());
    }

}
