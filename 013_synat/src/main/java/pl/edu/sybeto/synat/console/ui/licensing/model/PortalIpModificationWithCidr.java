/*
 * Wraps an IP range modification in a copy that also carries the old and new ranges as CIDR
 * strings. The converting constructor copies the source's properties with a shared Dozer mapper.
 * It then resolves the IP version and fills both CIDR fields only for IPv4; for IPv6 or an unknown
 * version they stay null. The CIDR setters here only store the string and leave the from/to
 * addresses unchanged.
 */
package pl.edu.sybeto.synat.console.ui.licensing.model;

import com.google.common.net.InetAddresses;

import java.net.Inet4Address;
import java.net.InetAddress;

import org.apache.commons.lang3.StringUtils;
import org.dozer.DozerBeanMapper;
import org.dozer.Mapper;

import pl.edu.sybeto.synat.console.ui.licensing.utils.PortalCidrUtils;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpModification;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpVersion;

/**
 * Decorator of {@link IpModification} with added CIDR.
 * 
 * 
 */
public class PortalIpModificationWithCidr extends IpModification {
    
    private static final long serialVersionUID = 5403726369090227562L;

    private String oldCidr;
    
    private String newCidr;
    
    /**
     * One mapper is shared by every conversion; it copies properties with matching names from the
     * source into this object.
     */
    private static final Mapper MAPPER = new DozerBeanMapper();
    
    public PortalIpModificationWithCidr() {
        super();
    }
    
    public PortalIpModificationWithCidr(IpModification modification) {
        MAPPER.map(modification, this);
        // Must run after mapping, since the version may be inferred from the address fields the
        // mapper has just filled.
        IpVersion version = calculateIpVersion();
        if (version == IpVersion.IPV4) {
            this.oldCidr = PortalCidrUtils.getCidr(getOldIpFrom(), getOldIpTo());
            this.newCidr = PortalCidrUtils.getCidr(getNewIpFrom(), getNewIpTo());
        }
    }
    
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
            // Guava accepts only address literals, so a host name or malformed text throws
            // IllegalArgumentException out of the constructor.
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
    }
    
    /**
     * @param oldCidr the oldCidr to set
     */
    public void setOldCidr(String oldCidr) {
        this.oldCidr = oldCidr;
    }
    
    
}
