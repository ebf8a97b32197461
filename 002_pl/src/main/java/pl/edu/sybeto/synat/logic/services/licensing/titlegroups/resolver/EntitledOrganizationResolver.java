package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.resolver;

import java.util.Collection;

/**
 * Resolver of user entitlement to access resources defined by titlegroups. 
 *
 */
public interface EntitledOrganizationResolver {

    /**
     * Returns true if the user with organizations in <code>organizations</code> is entitled to access
     * one or more titlegroups from <code>titlegroups</code>.
     * @param organizations
     * @param titlegroups
     * @return
     */
    boolean isAnyOrganizationEntitled(Collection<String> organizations, Collection<String> titlegroups);
}
