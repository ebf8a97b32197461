/*
 * Decides entitlement by looking up each organization's entitlement record in an injected holder
 * and testing whether its titlegroups overlap the requested ones.
 */
package pl.edu.sybeto.synat.logic.services.licensing.titlegroups.resolver;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;

import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.TitlegroupLicenseHolder;
import pl.edu.sybeto.synat.logic.services.licensing.titlegroups.model.LicensingTitlegroupsEntitlement;

public class EntitledOrganizationResolverImpl implements EntitledOrganizationResolver {

    /**
     * Must be injected through the setter before use; while null, any non-empty organizations
     * collection causes a NullPointerException.
     */
    private TitlegroupLicenseHolder<LicensingTitlegroupsEntitlement> titlegroupsEntitlementsHolder = null;


    @Override
    public boolean isAnyOrganizationEntitled(Collection<String> organizations, Collection<String> titlegroups) {
        // Organizations with no record are skipped, and an empty organizations collection yields
        // false. Example: for organizations [A, B] and titlegroups [x], where A has no record and
        // B lists x, the loop skips A and stops at B with true.
        boolean containsTitle = false;
        for (String organizationName : organizations) {
            LicensingTitlegroupsEntitlement titlegroupsEntitlement = titlegroupsEntitlementsHolder.getData(organizationName);
            if (titlegroupsEntitlement != null && CollectionUtils.containsAny(titlegroups, titlegroupsEntitlement.getTitleGroups())) {
                containsTitle = true;
                break;
            }
        }
        return containsTitle;
    }

    public void setTitlegroupsEntitlementsHolder(TitlegroupLicenseHolder<LicensingTitlegroupsEntitlement> titlegroupsEntitlementsHolder) {
        this.titlegroupsEntitlementsHolder = titlegroupsEntitlementsHolder;
    }

}
