/*
 * Maps a dotted IP address to the names of organizations whose IP trees cover it. The address is
 * split into integer parts. Each organization in the injected holder is then tested by walking its
 * IPPart tree, one level per part. Matching names are gathered into a set, and an address that
 * cannot be parsed yields an empty set.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.resolver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsOrganization;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.part.IPPart;

public class OrganizationNameResolverImpl implements OrganizationNameResolver {
    
    private TitlegroupLicenseHolder<LicensingTitlegroupsOrganization> titlegroupsOrganizationsHolder = null;
    
    public void setTitlegroupsOrganizationsHolder(TitlegroupLicenseHolder<LicensingTitlegroupsOrganization> titlegroupsOrganizationsHolder) {
        this.titlegroupsOrganizationsHolder = titlegroupsOrganizationsHolder;
    }

    @Override
    public Set<String> findOrganizationsByIp(String ipAddress) {
        Set<String> clientOrganizations = new HashSet<String>(2);
        List<Integer> clientIpParts = prepareIpParts(ipAddress);
        if (clientIpParts != null) {
            Set<Map.Entry<String, LicensingTitlegroupsOrganization>> allOrganizations = titlegroupsOrganizationsHolder.listData().entrySet();
            for (Map.Entry<String, LicensingTitlegroupsOrganization> entry : allOrganizations) {
                String organizationName = entry.getKey();
                LicensingTitlegroupsOrganization titlegroupsOrganization = entry.getValue();

                if (isIpAssignedToOrganisation(titlegroupsOrganization, clientIpParts)) {
                    clientOrganizations.add(organizationName);
                }
            }
        }
        return clientOrganizations;
    }

    private boolean isIpAssignedToOrganisation(LicensingTitlegroupsOrganization titlegroupsOrganization, List<Integer> clientIpParts) {
        IPPart[] iPPart = titlegroupsOrganization.getIpParts();

        boolean match = true;
        for (Integer i : clientIpParts) {
            if (null == iPPart[i]) {
                match = false;
                break;
            } else if(iPPart[i].isAllChildrenAllowed()) {
                break;
            } else {
                iPPart = iPPart[i].getChildren();
            }
        }
        return match;
    }
    
    /**
     * A null address, or any part that Integer.valueOf rejects (such as an empty part from
     * "1..2"), makes this return null instead of throwing. Part values and counts are not checked
     * here, so "1.2" yields [1, 2].
     */
    private List<Integer> prepareIpParts(String ipAddress) {
        List<Integer> ipParts = new ArrayList<Integer>();
        try {
            for (String sip : ipAddress.split("\\.")) {
                ipParts.add(Integer.valueOf(sip));
            }
        } catch (Exception e) {
            return null;
        }
        return ipParts;
    }
}
