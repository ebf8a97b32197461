/*
 * Rebuilds the licence cache from the licensing tables through JPA. load reads group periods,
 * group collections, collection elements and collections into fresh maps, hands each map to the
 * cache, and then stamps the load time. ensureFresh compares that stamp with the refresh interval
 * and calls load once the data is old enough. load is synchronized, so two loads never build maps
 * at the same time. loadedAt is volatile, so ensureFresh, which takes no lock, sees the newest
 * stamp.
 */
package pl.edu.sybeto.synat.logic.licensing.cache;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;

import pl.edu.sybeto.synat.logic.services.licensing.beans.CollectionElementIdentifier;
import pl.edu.sybeto.synat.logic.services.licensing.model.Collection;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableCollection;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableCollectionElement;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableGroupTimePeriod;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisationGroup;

/**
 * Fills the licence cache from the licensing tables: the organisations' group periods, the groups' collections,
 * the collections' elements (identifier, publication dates, grace) and the collections. It reads them again when
 * the last reading is older than the refresh interval.
 */
public class LicenseCacheLoader {

    private LicenseCache licenseCache;

    /**
     * The default is one minute.
     */
    private long refreshMillis = 60000;

    /**
     * The stamp starts at 0, so the first ensureFresh call loads, because the current time is far
     * past any usual interval.
     */
    private volatile long loadedAt;

    @PersistenceContext
    private EntityManager entityManager;

    /** Reads the tables again when the last reading is older than the refresh interval. */
    public void ensureFresh() {
        // For example, a load at 1000 with the default interval makes a call at 61000 reload,
        // since 61000 - 1000 = 60000 is not below 60000.
        if (System.currentTimeMillis() - loadedAt >= refreshMillis) {
            load();
        }
    }

    @Transactional(readOnly = true)
    public synchronized void load() {
        // Maps an organisation id to its group periods; the multimap drops a period that is equal
        // in dates, ids and access type.
        SetMultimap<Long, GroupAssignmentPeriod> organisationGroups = HashMultimap.create();
        List<PersistableGroupTimePeriod> periods = entityManager
                .createQuery("select p from PersistableGroupTimePeriod p", PersistableGroupTimePeriod.class).getResultList();
        for (PersistableGroupTimePeriod period : periods) {
            PersistableOrganisationGroup group = period.getOrganisationGroup();
            // A period that has no organisation or no group cannot be placed, so it is skipped.
            if (period.getOrganisation() == null || group == null) {
                continue;
            }
            // The group's id fills both the period's id and its organisation group id; a null date
            // becomes a null millisecond value, which the period leaves open on that side.
            organisationGroups.put(period.getOrganisation().getId(), new GroupAssignmentPeriod(group.getId(), group.getId(),
                    group.getAccessType(), millis(period.getDateFrom()), millis(period.getDateTo())));
        }

        // Maps a group id to the ids of the collections its members may read.
        SetMultimap<Long, Long> groupCollections = HashMultimap.create();
        List<PersistableOrganisationGroup> groups = entityManager
                .createQuery("select g from PersistableOrganisationGroup g", PersistableOrganisationGroup.class).getResultList();
        for (PersistableOrganisationGroup group : groups) {
            for (PersistableCollection collection : group.getCollections()) {
                groupCollections.put(group.getId(), collection.getId());
            }
        }

        // Maps an element identifier, made of type and name, to the date periods of the
        // collections that hold it, each with its grace.
        SetMultimap<CollectionElementIdentifier, GraceAssignmentPeriod> elementCollections = HashMultimap.create();
        List<PersistableCollectionElement> elements = entityManager
                .createQuery("select e from PersistableCollectionElement e", PersistableCollectionElement.class).getResultList();
        for (PersistableCollectionElement element : elements) {
            // An element row that has no collection adds nothing to the cache.
            if (element.getCollection() == null) {
                continue;
            }
            elementCollections.put(new CollectionElementIdentifier(element.getElementType(), element.getName()),
                    new GraceAssignmentPeriod(element.getCollection().getId(), element.getGracePeriod(), millis(element.getFrom()),
                            millis(element.getTo())));
        }

        // Only id, name and description are copied into plain Collection beans, so the cache keeps
        // none of the persistent objects.
        Map<Long, Collection> collections = new HashMap<Long, Collection>();
        for (PersistableCollection stored : entityManager
                .createQuery("select c from PersistableCollection c", PersistableCollection.class).getResultList()) {
            Collection collection = new Collection();
            collection.setId(stored.getId());
            collection.setName(stored.getName());
            collection.setDescription(stored.getDescription());
            collections.put(stored.getId(), collection);
        }

        // Each setter receives a newly built map, so the cache's data is replaced, not merged with
        // the earlier load.
        licenseCache.setOrganisationGroups(organisationGroups);
        licenseCache.setGroupCollections(groupCollections);
        licenseCache.setElementCollections(elementCollections);
        licenseCache.setCollections(collections);
        // The stamp is set only after every map is handed over, so a load that throws keeps the
        // old stamp, and the next ensureFresh tries again.
        loadedAt = System.currentTimeMillis();
    }

    private static Long millis(Date date) {
        // A null date maps to null, which marks an open side of a period.
        return date == null ? null : date.getTime();
    }

    @Required
    public void setLicenseCache(LicenseCache licenseCache) {
        this.licenseCache = licenseCache;
    }

    public void setRefreshMillis(long refreshMillis) {
        this.refreshMillis = refreshMillis;
    }
}
