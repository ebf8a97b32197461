/*
 * Decides whether an organisation may open catalogue elements, and lists the collection periods an
 * organisation holds, using four in-memory lookup tables. An element's identifiers lead to
 * collection assignment periods, which may carry a grace length in months. An organisation id
 * leads to group assignment periods. Each such period's id leads, through groupCollections, to
 * collection ids, and collection ids lead to Collection objects. Each table is replaced whole
 * through its setter, which also writes it to a file with Java serialization; initializeDirectory
 * reads the files back at startup and dumpCache writes them at shutdown.
 */
package pl.edu.sybeto.synat.logic.licensing.cache;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.SetMultimap;
import com.google.common.collect.Sets;
import com.google.common.collect.SortedSetMultimap;
import com.google.common.collect.TreeMultimap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.ReadableInterval;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.comparator.ComparableComparator;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.model.search.ContentAvaiability;
import pl.edu.sybeto.synat.logic.services.licensing.beans.CollectionElementIdentifier;
import pl.edu.sybeto.synat.logic.services.licensing.beans.ElementLicenseRequest;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationElementLicenseResponse;
import pl.edu.sybeto.synat.logic.services.licensing.beans.unauthorized.DateNotMatchingUnauthorizedInformation;
import pl.edu.sybeto.synat.logic.services.licensing.beans.unauthorized.GracePeriodUnauthorizedInformation;
import pl.edu.sybeto.synat.logic.services.licensing.beans.unauthorized.LicenseUnuthorizedInformation;
import pl.edu.sybeto.synat.logic.services.licensing.beans.unauthorized.UnauthorizedInformation;
import pl.edu.sybeto.synat.logic.services.licensing.model.Collection;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationGroupAccessType;

/**
 * A Spring singleton whose lookups read the table fields without locking. Because the fields are
 * volatile, a table assigned by a setter is seen by every thread that reads the field afterwards.
 */
@Component
public class LicenseCache {

    /**
     * Sets the order of the period values in every sorted multimap built here. removeOverlaps
     * merges neighbours in exactly this order.
     */
    private static final IntervalComparator INTERVAL_COMPARATOR = new IntervalComparator();

    private static final Logger LOGGER = LoggerFactory.getLogger(LicenseCache.class);

    /**
     * These four file names are resolved inside cacheStoreDirectory, one file per table.
     */
    private static final String ORG_GROUPS_FILENAME = "organisationGroups.cache";

    private static final String GROUP_COLLECTIONS_FILENAME = "groupCollections.cache";

    private static final String ELEMENT_COLLECTIONS_FILENAME = "elementCollections.cache";

    private static final String COLLECTIONS_FILENAME = "collections.cache";

    /**
     * Maps an organisation id to its group assignment periods. getCollections(Long) uses each
     * period's getId() as the key into groupCollections.
     */
    private volatile SetMultimap<Long, GroupAssignmentPeriod> organisationGroups = HashMultimap.create();

    /**
     * Maps a group assignment period id to the collection ids it grants.
     */
    private volatile SetMultimap<Long, Long> groupCollections = HashMultimap.create();

    /**
     * Maps an element identifier to the periods during which the element belongs to a collection.
     * Each period's getId() is a collection id, and its grace value is used for open access.
     */
    private volatile SetMultimap<CollectionElementIdentifier, GraceAssignmentPeriod> elementCollections = HashMultimap.create();

    /**
     * Maps a collection id to the Collection object that responses and interval listings report.
     */
    private volatile Map<Long, Collection> collections = new HashMap<Long, Collection>();

    /**
     * The directory comes from configuration and is only turned into a File, and checked, in
     * initializeDirectory.
     */
    @Value("${synat.portal.licensing.cache.path}")
    private String cacheStorePath;

    private File cacheStoreDirectory;

    // ------------------------ LOGIC --------------------------

    /**
     * Returns the license response for given element and organisation pair.
     * 
     * @param organisationId
     * @param request
     * @return
     */
    public OrganisationElementLicenseResponse isEligible(Long organisationId, ElementLicenseRequest request) {
        // The batch method returns an IdentityHashMap, so the answer can only be found with this
        // same request instance.
        Map<ElementLicenseRequest, OrganisationElementLicenseResponse> response = isEligible(organisationId, Sets.newHashSet(request));
        return response.get(request);
    }

    /**
     * Every request gets a response before any checks run, so every input appears in the result,
     * including requests that are refused early. Keys are compared by identity, so two equal
     * request objects still get separate answers.
     */
    public Map<ElementLicenseRequest, OrganisationElementLicenseResponse> isEligible(Long organisationId, java.util.Collection<ElementLicenseRequest> licenseRequests) {

        Map<ElementLicenseRequest, OrganisationElementLicenseResponse> result = new IdentityHashMap<ElementLicenseRequest, OrganisationElementLicenseResponse>();

        requestLoop:
        for (ElementLicenseRequest request : licenseRequests) {
            OrganisationElementLicenseResponse licenseResponse = new OrganisationElementLicenseResponse(request);
            result.put(request, licenseResponse);
            if (organisationId == null) {
                LOGGER.info("Resource: {} cannot be accessed by non authenticated ip", request.getElementId());
                UnauthorizedInformation information = new LicenseUnuthorizedInformation();
                licenseResponse.setInformation(information);
                continue;
            }

            // Combines the collection periods of all the element's identifiers. An element with no
            // identifiers, or with no known identifiers, is refused on the next check.
            Set<GraceAssignmentPeriod> elementCollectionPeriods = getCollections(request.getIdentifiers());

            if (elementCollectionPeriods.isEmpty()) {
                LOGGER.info("Resource: {} is not assigned to any collection", request.getElementId());
                UnauthorizedInformation information = new LicenseUnuthorizedInformation();
                licenseResponse.setInformation(information);
                continue;
            }

            // Splits the element's collections by its date: periods that apply, collections that
            // are open access through grace, and periods that do not apply.
            GetCollectionsResponse response = getCollectionsByDate(request.getElementDate(), elementCollectionPeriods);

            for (Long collectionId : response.getOpenAccessCollections()) {
                licenseResponse.getOpenAccessCollections().add(collections.get(collectionId));
            }

            if (!response.getOpenAccessCollections().isEmpty()) {
                Set<Long> openAccessCollections = response.getOpenAccessCollections();
                // Open access needs no organisation group, so the group id is null. When several
                // collections are open access, the one reported is whichever id the set's iterator
                // gives first.
                addAuthorizedInformation(licenseResponse, openAccessCollections.iterator().next(), null);
                licenseResponse.setAvailability(ContentAvaiability.AVAILABLE);
                continue;
            }

            // Keeps only the organisation's collections that hold the element at its date.
            Multimap<Long, GroupAssignmentPeriod> collectionsForOrganisation = getOrganisationColections(organisationId, response.getCollections());

            Multimap<Long, ReadableInterval> nonMatchingPeriods = HashMultimap.create();
            for (Map.Entry<Long, java.util.Collection<GroupAssignmentPeriod>> periodEntry : collectionsForOrganisation.asMap().entrySet()) {
                for (GroupAssignmentPeriod interval : periodEntry.getValue()) {
                    // A non-EXTERNAL match ends the work on this request straight away. An
                    // EXTERNAL match sets EXTERNAL but keeps scanning, so a later AVAILABLE period
                    // still wins. A later EXTERNAL match overwrites the collection and group ids
                    // recorded earlier.
                    if (isEligible(request.getElementDate(), interval)) {
                        OrganisationGroupAccessType groupType = interval.getAccessType();
                        ContentAvaiability availability;
                        switch (groupType) {
                        case EXTERNAL:
                            availability = ContentAvaiability.EXTERNAL;
                            break;
                        default:
                            availability = ContentAvaiability.AVAILABLE;
                        }
                        licenseResponse.setAvailability(availability);
                        addAuthorizedInformation(licenseResponse, periodEntry.getKey(), interval.getOrganisationGroupId());
                        if (availability == ContentAvaiability.AVAILABLE) {
                            continue requestLoop;
                        }
                        continue;
                    }
                    // The organisation does hold this collection, but the element's date falls
                    // outside this period. These periods explain the refusal if nothing matches.
                    nonMatchingPeriods.put(periodEntry.getKey(), interval);
                }
            }

            // This relies on a response that has not been granted still reporting FORBIDDEN. Only
            // an EXTERNAL grant reaches this line with another value.
            if (licenseResponse.getAvailability() != ContentAvaiability.FORBIDDEN) {
                continue;
            }
            // nie mam licencji w żadnym przedziale
            if (!nonMatchingPeriods.isEmpty()) {
                DateNotMatchingUnauthorizedInformation information = new DateNotMatchingUnauthorizedInformation(nonMatchingPeriods);
                licenseResponse.setInformation(information);
                continue;
            }

            // Handles the case where the element's own collection periods miss its date. The
            // organisation's periods for those collections are reported, which may be an empty
            // multimap.
            if (!response.getNonApplyingCollections().isEmpty()) {
                collectionsForOrganisation = getOrganisationColections(organisationId, response.getNonApplyingCollections().keySet());
                DateNotMatchingUnauthorizedInformation information = new DateNotMatchingUnauthorizedInformation(collectionsForOrganisation);
                licenseResponse.setInformation(information);
                continue;
            }
            // Reached only when the organisation has no periods for the element's collections and
            // none of them were skipped for date reasons.
            addUnauthorizedInformation(licenseResponse, response, request.getElementDate());
        }

        return result;
    }

    /**
     * Returns collections with periods available to given organisation.
     * 
     * @param organisationId
     */
    public SortedSetMultimap<Collection, ReadableInterval> getAvailableIntervals(Long organisationId) {

        // Keys are Collections in natural order. Under each key the periods are kept sorted by
        // INTERVAL_COMPARATOR. A null organisation gets this empty result.
        SortedSetMultimap<Collection, ReadableInterval> result = TreeMultimap.create(new ComparableComparator<Collection>(), INTERVAL_COMPARATOR);
        if (organisationId == null) {
            return result;
        }

        // This local variable, a map from collection id to periods, hides the field. The
        // Collection lookup below therefore has to go through this.collections.
        SortedSetMultimap<Long, GroupAssignmentPeriod> collections = getCollections(organisationId);

        for (Long key : collections.keySet()) {
            Collection collection = this.collections.get(key);
            // Collection ids with no entry in the collections table are left out of the listing.
            if (collection == null) {
                continue;
            }
            result.putAll(collection, removeOverlaps(collections.get(key)));
        }
        return result;
    }

    /**
     * Walks the sorted periods while keeping one running interval. Each period that overlaps the
     * running interval is merged into it; any other period closes the running interval and starts
     * a new one. For example, [1,5), [3,8), [10,12) become [1,8), [10,12). Abutting periods such
     * as [1,5) and [5,8) do not overlap in Joda, so they stay separate. Overlaps are only found
     * between neighbours in comparator order. An empty input gives an empty set.
     */
    private Iterable<ReadableInterval> removeOverlaps(SortedSet<GroupAssignmentPeriod> value) {

        SortedSet<ReadableInterval> notOverlapped = new TreeSet<ReadableInterval>(INTERVAL_COMPARATOR);

        ReadableInterval merged = null;
        for (GroupAssignmentPeriod interval : value) {
            if (merged == null) {
                merged = interval;

            } else if (merged.overlaps(interval)) {
                merged = mergeIntervals(merged, interval);
            } else {
                notOverlapped.add(merged);
                merged = interval;
            }

        }
        if (merged != null) {
            notOverlapped.add(merged);
        }
        return notOverlapped;
    }

    /**
     * The result covers from the earlier start to the later end. For example, [3,8) merged with
     * [1,5) gives [1,8). The result is a plain Interval and no longer carries the group period's
     * details.
     */
    private ReadableInterval mergeIntervals(ReadableInterval merged, ReadableInterval interval) {
        long start = Math.min(interval.getStartMillis(), merged.getStartMillis());
        long end = Math.max(interval.getEndMillis(), merged.getEndMillis());
        return new Interval(start, end);
    }

    /**
     * Builds the full map from collection to periods for the organisation, then removes through
     * the asMap view, which removes those keys from the multimap itself. Only the collections
     * listed in currentElementCollections are left.
     */
    private Multimap<Long, GroupAssignmentPeriod> getOrganisationColections(Long organisationId, Set<Long> currentElementCollections) {
        Multimap<Long, GroupAssignmentPeriod> collectionsForOrganisation = getCollections(organisationId);

        Iterator<Map.Entry<Long, java.util.Collection<GroupAssignmentPeriod>>> entryIt = collectionsForOrganisation.asMap().entrySet().iterator();
        while (entryIt.hasNext()) {
            Map.Entry<Long, java.util.Collection<GroupAssignmentPeriod>> entry = entryIt.next();
            if (!currentElementCollections.contains(entry.getKey())) {
                entryIt.remove();
            }
        }

        return collectionsForOrganisation;
    }

    /**
     * The group id is null for grants that come from open access rather than from an organisation
     * group.
     */
    private void addAuthorizedInformation(OrganisationElementLicenseResponse licenseResponse, Long collectionId, Long organisationGroupId) {
        licenseResponse.setCollectionId(collectionId);
        licenseResponse.setOrganisationGroupId(organisationGroupId);
    }

    /**
     * A grace-period explanation takes priority over the plain license refusal when any
     * open-access collection is still inside its grace window or has an unknown date.
     */
    private UnauthorizedInformation addUnauthorizedInformation(OrganisationElementLicenseResponse licenseResponse, GetCollectionsResponse response, Date elementDate) {
        UnauthorizedInformation information;
        if (!response.getNonApplyingOpenAccessCollections().isEmpty()) {
            information = new GracePeriodUnauthorizedInformation(response.getNonApplyingOpenAccessCollections(), elementDate);
        } else {
            information = new LicenseUnuthorizedInformation();
        }
        licenseResponse.setInformation(information);
        return information;
    }

    /**
     * A period that grants several collections is listed under each of them. Because TreeMultimap
     * treats values the comparator ranks equal as duplicates, such periods collapse into one under
     * the same collection. An unknown organisation gives an empty map.
     */
    private SortedSetMultimap<Long, GroupAssignmentPeriod> getCollections(Long organisationId) {
        SortedSetMultimap<Long, GroupAssignmentPeriod> assignedCollections = TreeMultimap.create(new ComparableComparator<Long>(), INTERVAL_COMPARATOR);
        for (GroupAssignmentPeriod assignmentPeriod : organisationGroups.get(organisationId)) {
            Set<Long> collectionIds = groupCollections.get(assignmentPeriod.getId());
            for (Long collectionId : collectionIds) {
                assignedCollections.put(collectionId, assignmentPeriod);
            }
        }
        return assignedCollections;
    }

    /**
     * The eternal check comes first, so an element without a date still passes eternal periods. An
     * undated element fails every other period. Joda's contains includes the start instant and
     * excludes the end instant.
     */
    private boolean isEligible(Date elementDate, ReadableInterval interval) {
        if (isEternalInterval(interval)) {
            return true;
        }

        if (elementDate == null) {
            return false;
        }

        return interval.contains(new DateTime(elementDate));
    }

    /**
     * A period counts as eternal only when both ends are at the extreme long values, meaning it is
     * unbounded on both sides.
     */
    private boolean isEternalInterval(ReadableInterval interval) {
        return interval.getStartMillis() == Long.MIN_VALUE && interval.getEndMillis() == Long.MAX_VALUE;
    }

    private GetCollectionsResponse getCollectionsByDate(Date elementDate, Set<GraceAssignmentPeriod> elementCollectionPeriods) {
        GetCollectionsResponse response = new GetCollectionsResponse();

        // process plain assignments
        for (GraceAssignmentPeriod assignmentPeriod : elementCollectionPeriods) {
            // A period that misses the date is recorded against its collection id and is not added
            // to the applying collections.
            if (!isEligible(elementDate, assignmentPeriod)) {
                response.getNonApplyingCollections().put(assignmentPeriod.getId(), assignmentPeriod);
                continue;
            }
            // process open access
            Integer grace = assignmentPeriod.getGrace();
            if (grace != null) {
                processGrace(assignmentPeriod, elementDate, response);
            }
            // A collection that applies is added whether or not it also became open access through
            // grace.
            response.getCollections().add(assignmentPeriod.getId());
        }

        return response;
    }

    /**
     * Sorts an applying collection by its grace value. A grace of 0 makes it open access at once,
     * whatever the element's date. With an unknown date, the grace months are recorded as not yet
     * applying.
     */
    private void processGrace(GraceAssignmentPeriod assignmentPeriod, Date elementDate, GetCollectionsResponse response) {
        if (assignmentPeriod.getGrace() == 0) {
            response.getOpenAccessCollections().add(assignmentPeriod.getId());
            return;
        }

        // we don't know date so we can't match collection
        if (elementDate == null) {
            response.getNonApplyingOpenAccessCollections().put(assignmentPeriod.getId(), assignmentPeriod.getGrace());
            return;
        }

        // Measured from the current clock. With a grace of 12, an element dated 13 months ago is
        // before now minus 12 months, so it becomes open access. An element dated 6 months ago is
        // not. An element exactly 12 months old also fails, because isAfter is strict.
        DateTime dateTime = new DateTime().minusMonths(assignmentPeriod.getGrace());
        if (dateTime.isAfter(new DateTime(elementDate))) {
            response.getOpenAccessCollections().add(assignmentPeriod.getId());
        } else {
            response.getNonApplyingOpenAccessCollections().put(assignmentPeriod.getId(), assignmentPeriod.getGrace());
        }

    }
    
    /**
     * Groups an element's collection periods by collection name. Periods whose collection id has
     * no Collection are dropped. Two collections with the same name share one key.
     */
    public Multimap<String, GraceAssignmentPeriod> getCollectionPeriods(Iterable<CollectionElementIdentifier> identifiers) {
        Multimap<String, GraceAssignmentPeriod> multimap = HashMultimap.create();
        for (GraceAssignmentPeriod graceAssignmentPeriod : getCollections(identifiers)) {
            Collection collection = collections.get(graceAssignmentPeriod.getId());
            if (collection != null) {
                String name = collection.getName();
                multimap.put(name, graceAssignmentPeriod);
            }
        }
        return multimap;
    }

    /**
     * The HashSet removes a period that is reached through more than one identifier, using the
     * period's own equality.
     */
    private Set<GraceAssignmentPeriod> getCollections(Iterable<CollectionElementIdentifier> identifiers) {
        Set<GraceAssignmentPeriod> elementCollectionPeriods = new HashSet<GraceAssignmentPeriod>();
        for (CollectionElementIdentifier id : identifiers) {
            elementCollectionPeriods.addAll(elementCollections.get(id));
        }
        return elementCollectionPeriods;
    }

    // -------------------------- SAVE ---------------------------

    @PostConstruct
    public void initializeDirectory() {
        // Runs after the path has been injected. It stops bean creation if the path is an existing
        // file or if the directories cannot be made. Each table is then loaded on its own. A
        // missing or unreadable file is only logged, and that table stays at the empty value the
        // field started with.
        cacheStoreDirectory = new File(cacheStorePath);

        if (cacheStoreDirectory.exists() && !cacheStoreDirectory.isDirectory()) {
            throw new GeneralBusinessException("{} is not a directory", cacheStorePath);
        }
        if (!cacheStoreDirectory.exists() && !cacheStoreDirectory.mkdirs()) {
            throw new GeneralBusinessException("Could not create directories for {}", cacheStorePath);
        }

        try {
            organisationGroups = (SetMultimap<Long, GroupAssignmentPeriod>)readObject(ORG_GROUPS_FILENAME);
        } catch (Exception e) {
            LOGGER.info("Couldn't read persisted cache from " + ORG_GROUPS_FILENAME, e);
        } catch (InstantiationError e) {
            LOGGER.info("Couldn't read persisted cache from " + ORG_GROUPS_FILENAME, e);
        }

        try {
            groupCollections = (SetMultimap<Long, Long>)readObject(GROUP_COLLECTIONS_FILENAME);
        } catch (Exception e) {
            LOGGER.info("Couldn't read persisted cache from " + GROUP_COLLECTIONS_FILENAME, e);
        } catch (InstantiationError e) {
            LOGGER.info("Couldn't read persisted cache from " + ORG_GROUPS_FILENAME, e);
        }

        try {
            elementCollections = (SetMultimap<CollectionElementIdentifier, GraceAssignmentPeriod>)readObject(ELEMENT_COLLECTIONS_FILENAME);
        } catch (Exception e) {
            LOGGER.info("Couldn't read persisted cache from " + ELEMENT_COLLECTIONS_FILENAME, e);
        }
        try {
            collections = (Map<Long, Collection>)readObject(COLLECTIONS_FILENAME);
        } catch (Exception e) {
            LOGGER.info("Couldn't read persisted cache from " + COLLECTIONS_FILENAME, e);
        } catch (InstantiationError e) {
            LOGGER.info("Couldn't read persisted cache from " + ORG_GROUPS_FILENAME, e);
        }
    }

    /**
     * Each of these dump helpers writes one field's current table to its matching file.
     */
    private void dumpOrganisations() throws FileNotFoundException, IOException {
        dumpObject(organisationGroups, ORG_GROUPS_FILENAME);
    }

    private void dumpElementCollectitons() throws FileNotFoundException, IOException {
        dumpObject(elementCollections, ELEMENT_COLLECTIONS_FILENAME);
    }

    private void dumpGroupCollectitons() throws FileNotFoundException, IOException {
        dumpObject(groupCollections, GROUP_COLLECTIONS_FILENAME);
    }

    private void dumpCollections() throws FileNotFoundException, IOException {
        dumpObject(collections, COLLECTIONS_FILENAME);
    }

    /**
     * At shutdown this writes the organisation, element and collection tables. The group
     * collections table is written only when setGroupCollections runs.
     */
    @PreDestroy
    public void dumpCache() throws FileNotFoundException, IOException {
        dumpOrganisations();
        dumpElementCollectitons();
        dumpCollections();
    }

    /**
     * Overwrites the file each time. Try-with-resources closes the stream even if writeObject
     * fails. Every object in the table must be serializable.
     */
    private void dumpObject(Object object, String fileName) throws FileNotFoundException, IOException {
        File file = new File(cacheStoreDirectory, fileName);
        try (ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(file))) {
            outputStream.writeObject(object);
        }
    }

    /**
     * A file that does not exist raises FileNotFoundException, which initializeDirectory catches
     * and logs.
     */
    private Object readObject(String fileName) throws FileNotFoundException, IOException, ClassNotFoundException {
        File file = new File(cacheStoreDirectory, fileName);
        try (ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(file))) {
            return inputStream.readObject();
        }
    }

    // ------------------------ SETTERS --------------------------

    SetMultimap<Long, GroupAssignmentPeriod> getOrganisationGroups() {
        // Returns the live table and not a copy. Changes made through it are seen by lookups but
        // are not written to disk until the table's file is next written.
        return organisationGroups;
    }

    /**
     * Returns the live table and not a copy, with the same effect as getOrganisationGroups.
     */
    SetMultimap<Long, Long> getGroupCollections() {
        return groupCollections;
    }

    /**
     * Returns the live table and not a copy, with the same effect as getOrganisationGroups.
     */
    SetMultimap<CollectionElementIdentifier, GraceAssignmentPeriod> getElementCollections() {
        return elementCollections;
    }

    /**
     * The new table is assigned before it is written. If the write fails, it is only logged, so
     * lookups use the new table while the file keeps the old one until a later write succeeds.
     */
    void setElementCollections(SetMultimap<CollectionElementIdentifier, GraceAssignmentPeriod> elementCollections) {
        this.elementCollections = elementCollections;
        try {
            dumpElementCollectitons();
        } catch (IOException e) {
            LOGGER.warn("Couldn't dump element collections", e);
        }
    }

    /**
     * Follows the same assign-then-write order as setElementCollections. It is protected, while
     * the other setters are package-private.
     */
    protected void setCollections(Map<Long, Collection> collections) {
        this.collections = collections;
        try {
            dumpCollections();
        } catch (IOException e) {
            LOGGER.warn("Couldn't dump collections", e);
        }
    }

    /**
     * Returns the live collections table, keyed by collection id.
     */
    Map<Long, Collection> getCollections() {
        return collections;
    }

    /**
     * This is the only place the group collections table is written to disk.
     */
    void setGroupCollections(SetMultimap<Long, Long> groupCollections) {
        this.groupCollections = groupCollections;
        try {
            dumpGroupCollectitons();
        } catch (IOException e) {
            LOGGER.warn("Couldn't dump element collections", e);
        }
    }

    /**
     * Assigns first and then writes organisationGroups. A failed write leaves memory and the file
     * out of step until a later write succeeds.
     */
    void setOrganisationGroups(SetMultimap<Long, GroupAssignmentPeriod> organisationGroups) {
        this.organisationGroups = organisationGroups;
        try {
            dumpOrganisations();
        } catch (IOException e) {
            LOGGER.warn("Couldn't dump element organisations", e);
        }
    }
}
