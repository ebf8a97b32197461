/*
 * Auditable named organisation group with a type, an access type that starts as INTERNAL, a
 * description and a sorted set of collections.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import java.util.SortedSet;
import java.util.TreeSet;

import pl.edu.sybeto.synat.api.services.model.general.base.AuditableNamedBeanBase;

public class OrganisationGroup extends AuditableNamedBeanBase<OrganisationGroup> {

    private static final long serialVersionUID = -2223928669572393407L;

    /**
     * A TreeSet with no comparator orders elements by their natural ordering. Each Collection
     * added must therefore be comparable, or adding it throws ClassCastException, and elements
     * that compare equal count as duplicates.
     */
    private SortedSet<Collection> collections = new TreeSet<Collection>();

    private OrganisationGroupType type;

    private OrganisationGroupAccessType accessType = OrganisationGroupAccessType.INTERNAL;

    private String description;

    public OrganisationGroupType getType() {
        return type;
    }

    public void setType(OrganisationGroupType collectionType) {
        this.type = collectionType;
    }

    public SortedSet<Collection> getCollections() {
        return collections;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Replaces the set outright, so the ordering then follows whatever comparator the given
     * SortedSet uses.
     */
    public void setCollections(SortedSet<Collection> collections) {
        this.collections = collections;
    }

    public void setAccessType(OrganisationGroupAccessType accessType) {
        this.accessType = accessType;
    }

    public OrganisationGroupAccessType getAccessType() {
        return accessType;
    }

}
