/*
 * Keeps collections in two maps that live only in memory: collection metadata by id, and an
 * ordered list of member ids for each collection. addCollection still goes through the publishing
 * service to obtain an id, then stores the transformed metadata together with an empty member
 * list. Later calls use only the maps, except that members which are not collections themselves
 * are read from the repository. The constructor creates the maps through initializeResources, and
 * afterPropertiesSet requires the repository facade, publishing service and transformer. None of
 * the methods use the executor id, and the overloads without an executor pass the fixed
 * placeholder "void".
 */
package pl.edu.sybeto.synat.portal.services.collection.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.NotImplementedException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.application.repository.services.RepositoryFacade;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.portal.model.general.BriefElementData;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.portal.model.general.PublicationData;
import pl.edu.sybeto.synat.portal.model.general.utils.ModelTransformer;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.portal.model.user.UserProfileTransformer;
import pl.edu.sybeto.synat.portal.services.CollectionService;
import pl.edu.sybeto.synat.portal.services.store.PublishingService;

/**
 * In-memory implementation of CollectionService.
 *
 */
public class MemoryCollectionService implements CollectionService, ServiceResourceLifecycleAware, InitializingBean {

    /* constants */
    private static final String VOID_EXECUTOR = "void";

    /* fields */
    private Map<String, ElementMetadata> collections;
    /**
     * Member id lists, keyed by the same collection ids as the metadata map; addCollection and
     * deleteCollection keep the key sets of the two maps in step, and members keep their attach
     * order.
     */
    private Map<String, List<String>> collectionContent;

    /* services */
    private RepositoryFacade repositoryFacade;
    private PublishingService publishingService;
    /**
     * Turns the incoming CollectionData into the YElement content stored in the metadata map.
     */
    private ModelTransformer transformer;

    /* constructors */

    public MemoryCollectionService() {
        // Creating the maps here makes a new instance usable without an explicit
        // initializeResources call.
        initializeResources();
    }

    public String addCollection(CollectionData collectionData) {
        return addCollection(collectionData, VOID_EXECUTOR);
    }

    @Override
    public String addCollection(CollectionData collectionData, String executorId) {
        String collectionId = this.publishingService.publishElement(collectionData);
        // Metadata is built from the transformer's output, not read back from the repository, so
        // later lookups never touch the repository.
        collections.put(collectionId,
                new ElementMetadata(collectionId, "", transformer.transform(collectionData)));
        collectionContent.put(collectionId, new ArrayList<String>());
        return collectionId;
    }

    @Override
    public ElementMetadata fetchCollection(String collectionId) {
        // An unknown id throws NotFoundException rather than returning null.
        if (!collections.containsKey(collectionId)) {
            throw new NotFoundException(collectionId);
        }
        return collections.get(collectionId);
    }

    @Override
    public List<ElementMetadata> getCollections() {
        // Returns a new list so callers cannot change the map through it; the order follows the
        // HashMap and is unspecified.
        return new ArrayList<ElementMetadata>(collections.values());
    }

    @Override
    public List<ElementMetadata> getCollections(String userId) {

        List<ElementMetadata> list = new ArrayList<ElementMetadata>();
        // Scans every collection and matches the user against its contributors in any role; the
        // break stops a collection from being added twice when the user appears more than once.
        for (ElementMetadata collection : collections.values()) {
            for (YContributor contributor : ((YElement) collection.getContent()).getContributors()) {
                if (UserProfileTransformer.getUserId(contributor).equals(userId)) {
                    list.add(collection);
                    break;
                }
            }
        }

        return list;
    }

    @Override
    public List<ElementMetadata> getCollections(String userId, String role) {
        throw new NotImplementedException();
    }

    @Override
    public List<ElementMetadata> getCollectionsWithElement(String elementId) {

        List<ElementMetadata> list = new ArrayList<ElementMetadata>();
        for (ElementMetadata collection : collections.values()) {
            // Each collection id must have a content list; addCollection always creates one,
            // otherwise this get would return null.
            for(String contentId : collectionContent.get(collection.getId())) {
                if (contentId.equals(elementId)) {
                    list.add(collection);
                    break;
                }
            }
        }

        return list;
    }

    @Override
    public List<ElementMetadata> getCollectionsWithName(String collectionName) {

        List<ElementMetadata> list = new ArrayList<ElementMetadata>();
        for (ElementMetadata collection : collections.values()) {
            // Requires an exact match on the collection's single name text; no user prefix is
            // split off.
            YName name = ((YElement) collection.getContent()).getOneName();
            if (name.getText().equals(collectionName)) {
                list.add(collection);
            }
        }

        return list;
    }

    @Override
    public MetadataSearchResults searchCollection(String query, int first, int count) {
        throw new NotImplementedException();
    }

    public void deleteCollection(String collectionId) {
        deleteCollection(collectionId, VOID_EXECUTOR);
    }

    @Override
    public void deleteCollection(String collectionId, String executorId) {
        // Removes the entry from both maps; an unknown id throws NotFoundException.
        if (collections.containsKey(collectionId)) {
            collections.remove(collectionId);
            collectionContent.remove(collectionId);
        } else {
            throw new NotFoundException(collectionId);
        }
    }

    @Override
    public List<BriefElementData> getCollectionContent(String collectionId) {

        List<BriefElementData> result = new ArrayList<BriefElementData>();

        // An unknown collection yields an empty list instead of an exception.
        if (collectionContent.containsKey(collectionId)) {
            for (String contentId : collectionContent.get(collectionId)) {

                BriefElementData document;
                // Members that are collection ids are rendered as CollectionData from memory; all
                // others are fetched from the repository on every call and wrapped as
                // PublicationData.
                if (collections.containsKey(contentId)) {
                    document = new CollectionData((YElement) collections.get(contentId).getContent());
                } else {
                    document = new PublicationData((YElement) this.repositoryFacade.fetchElementMetadata(contentId, (Object[]) null)
                            .getContent());
                }

                result.add(document);
            }
        }
        return result;
    }

    public void attachDocument(String collectionId, String documentId) {
        attachDocument(collectionId, documentId, VOID_EXECUTOR);
    }

    @Override
    public void attachDocument(String collectionId, String documentId, String executorId) {
        // An unknown collection and an already attached document both end in the same
        // NotFoundException carrying the collection id.
        if (collectionContent.containsKey(collectionId) && !collectionContent.get(collectionId).contains(documentId)) {

            if (!collections.containsKey(documentId)) {
                // The fetched content is discarded; the call only requires that a non-collection
                // document can be read from the repository before it is added, and if the fetch
                // throws, the list stays unchanged.
                repositoryFacade.fetchElementMetadata(documentId, (Object[]) null).getContent();
            }

            // Appends the id, so members come back in the order they were attached.
            collectionContent.get(collectionId).add(documentId);
        } else {
            throw new NotFoundException(collectionId);
        }
    }

    public void removeDocument(String collectionId, String documentId) {
        removeDocument(collectionId, documentId, VOID_EXECUTOR);
    }

    @Override
    public void removeDocument(String collectionId, String documentId, String executorId) {
        // -1 means not found; indexOf returns the first equal entry, which is the one the loop
        // just matched.
        int position = -1;
        if (collectionContent.containsKey(collectionId)) {
            for (String contentId : collectionContent.get(collectionId)) {
                if (contentId.equals(documentId)) {
                    position = collectionContent.get(collectionId).indexOf(contentId);
                    break;
                }
            }
            if (position >= 0) {
                collectionContent.get(collectionId).remove(position);
            } else {
                // A document missing from an existing collection also reports the collection id,
                // not the document id.
                throw new NotFoundException(collectionId);
            }
        } else {
            throw new NotFoundException(collectionId);
        }
    }

    @Override
    public boolean checkIfContainsElement(String collectionId, String documentId) {
        // An unknown collection gives false rather than an exception.
        if (!collectionContent.containsKey(collectionId)) {
            return false;
        }
        for(String contentId : collectionContent.get(collectionId)) {
            if (contentId.equals(documentId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initializeResources() {
        // Replaces both maps with empty ones, discarding every stored collection and member list.
        this.collections = new HashMap<String, ElementMetadata>();
        this.collectionContent = new HashMap<String, List<String>>();
    }

    @Override
    public void upgradeResources() {
        throw new NotImplementedException();
    }

    @Override
    public ResourcesValidationResult validateResources() {
        throw new NotImplementedException();
    }

    @Override
    public void dropResources() {
        this.collections.clear();
    }

    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    public void setPublishingService(PublishingService publishingService) {
        this.publishingService = publishingService;
    }

    public void setTransformer(ModelTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public void afterPropertiesSet() {
        // Runs after Spring injection and stops startup if any of the three collaborators was not
        // set.
        Assert.notNull(this.repositoryFacade, "repositoryFacade required");
        Assert.notNull(this.publishingService, "publishingService required");
        Assert.notNull(this.transformer, "transformer required");
    }
}
