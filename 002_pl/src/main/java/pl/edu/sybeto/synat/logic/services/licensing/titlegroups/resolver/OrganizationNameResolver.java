package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.resolver;

import java.util.Set;

/**
 * Resolver of client organization names based on provided IP address. 
 *
 */
public interface OrganizationNameResolver {

    /**
     * Returns organization names of organizations to which client with ipAddress is assigned.
     * @param ipAddress
     * @return 
     */
    Set<String> findOrganizationsByIp(String ipAddress);
}
