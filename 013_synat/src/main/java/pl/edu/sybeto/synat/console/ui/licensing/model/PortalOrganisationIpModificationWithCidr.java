/*
 * Converts an organisation-level IP modification into a copy that also holds old and new CIDR
 * strings. Dozer copies the source's properties, and the IP version is taken from the source or
 * inferred from the first non-blank start address. Both CIDRs are computed only for IPv4. The
 * setters work the other way: storing a CIDR also rewrites the matching from/to addresses, so
 * range and CIDR stay in step.
 */
package pl.edu.sybeto.synat.console.ui.licensing.model;

import com.google.common.net.InetAddresses;

import java.net.Inet4Address;
import java.net.InetAddress;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.util.SubnetUtils;
import org.dozer.DozerBeanMapper;
import org.dozer.Mapper;

import pl.edu.sybeto.synat.console.ui.licensing.utils.PortalCidrUtils;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpVersion;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationIpModification;

/**
 * Decorator of {@link OrganisationIpModification} with added CIDR.
 * 
 * 
 */
public class PortalOrganisationIpModificationWithCidr extends OrganisationIpModification {

    private static final long serialVersionUID = -5451505033651910826L;

    private String oldCidr;

    private String newCidr;
    
    /**
     * Shared across all instances; maps same-named properties from the source into this object.
     */
    private static final Mapper MAPPER = new DozerBeanMapper();

    public PortalOrganisationIpModificationWithCidr(OrganisationIpModification modification) {
        MAPPER.map(modification, this);
        // The version must be resolved after mapping, because inference reads the freshly copied
        // oldIpFrom/newIpFrom.
        IpVersion version = calculateIpVersion();
        if (version == IpVersion.IPV4) {
            this.oldCidr = PortalCidrUtils.getCidr(getOldIpFrom(), getOldIpTo());
            this.newCidr = PortalCidrUtils.getCidr(getNewIpFrom(), getNewIpTo());
        }
    }
    
    /**
     * Returns the stored version if present, otherwise infers it from oldIpFrom, falling back to
     * newIpFrom when oldIpFrom is blank. The result is null when that fallback is null.
     */
    private IpVersion calculateIpVersion() {
        
        IpVersion version = getIpVersion();
        
        if (version != null) {
            return version;
        }
       
        String ipToCheck = null;
        
        if (StringUtils.isNotBlank(getOldIpFrom())) {
            ipToCheck = getOldIpFrom();
        } else {
            ipToCheck = getNewIpFrom();
        }
        
        if (ipToCheck == null) {
            return null;
        } else {
            // A non-literal string makes Guava throw IllegalArgumentException, which escapes the
            // constructor.
            InetAddress address = InetAddresses.forString(ipToCheck);
            return (address instanceof Inet4Address) ? IpVersion.IPV4 : IpVersion.IPV6;
        }
    }
    
    
    /**
     * @return the oldCidr
     */
    public String getOldCidr() {
        return oldCidr;
    }

    /**
     * @return the newCidr
     */
    public String getNewCidr() {
        return newCidr;
    }

    /**
     * @param newCidr the newCidr to set
     */
    public void setNewCidr(String newCidr) {
        this.newCidr = newCidr;
        // Parses the CIDR through PortalCidrUtils and replaces newIpFrom and newIpTo with the
        // subnet's low and high addresses as SubnetInfo reports them.
        SubnetUtils.SubnetInfo info = PortalCidrUtils.getInfo(newCidr);
        setNewIpFrom(info.getLowAddress());
        setNewIpTo(info.getHighAddress());
    }
    /**
     * @param oldCidr the oldCidr to set
     */
    public void setOldCidr(String oldCidr) {
        this.oldCidr = oldCidr;
        // The old range is overwritten the same way, so oldIpFrom/oldIpTo always follow the last
        // CIDR set.
        SubnetUtils.SubnetInfo info = PortalCidrUtils.getInfo(oldCidr);
        setOldIpFrom(info.getLowAddress());
        setOldIpTo(info.getHighAddress());
    }

}
