/*
 * Extends the element license response with an organisation group id, a collection id and a set of
 * open access collections. The ids start null until set.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans;

import java.util.HashSet;
import java.util.Set;

import pl.edu.sybeto.synat.logic.services.licensing.model.Collection;

public class OrganisationElementLicenseResponse extends ElementLicenseResponse {

    private static final long serialVersionUID = 3279868749471104770L;
    /**
     * Created empty and has no setter, so callers add to the live set returned by the getter. Set
     * membership follows Collection's equals and hashCode.
     */
    private Set<Collection> openAccessCollections = new HashSet<Collection>();
    private Long collectionId;
    private Long organisationGroupId;

    public OrganisationElementLicenseResponse(ElementLicenseRequest request) {
        super(request);
    }

    public void setOrganisationGroupId(Long organisationGroupId) {
        this.organisationGroupId = organisationGroupId;
    }

    public Long getOrganisationGroupId() {
        return organisationGroupId;
    }

    /**
     * Derived rather than stored: it is true as soon as the open access set holds at least one
     * collection and false while the set is empty.
     */
    public boolean isOpenAccess() {
        return !openAccessCollections.isEmpty();
    }

    public void setCollectionId(Long collectionId) {
        this.collectionId = collectionId;
    }

    public Long getCollectionId() {
        return collectionId;
    }

    public Set<Collection> getOpenAccessCollections() {
        return openAccessCollections;
    }

}
