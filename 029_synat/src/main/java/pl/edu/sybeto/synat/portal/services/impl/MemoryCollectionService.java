/*
 * Keeps collections and their member lists in two in-memory maps, both keyed by the id the
 * publishing service returns when a collection is added. addCollection publishes first, then
 * stores the transformed metadata and an empty member list. The attach, remove and lookup methods
 * then work on that list of document ids. A member id may name another collection held here or an
 * element read through the repository facade, and the two are told apart at read time by checking
 * the collection map. The three collaborators are set through setters and checked in
 * afterPropertiesSet.
 */
package pl.edu.sybeto.synat.portal.services.impl;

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
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.application.repository.services.RepositoryFacade;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.portal.model.general.BriefElementData;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.portal.model.general.PublicationData;
import pl.edu.sybeto.synat.portal.model.general.utils.ModelTransformer;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.portal.services.CollectionService;
import pl.edu.sybeto.synat.portal.services.store.PublishingService;

/**
 * {@linkplain CollectionService} implementation. It works storing all the data in the memory.
 * 
 */
public class MemoryCollectionService implements CollectionService, ServiceResourceLifecycleAware, InitializingBean {

	/**
	 * Collection id to its metadata, whose content is the YElement built by the transformer;
	 * getCollections(String) and getCollectionContent cast the content to YElement.
	 */
	private Map<String, ElementMetadata> collections;
	/**
	 * Collection id to its ordered list of member ids; addCollection adds a key here for each key
	 * it adds to collections, and deleteCollection removes both.
	 */
	private Map<String, List<String>> collectionContent;
	private RepositoryFacade repositoryFacade;
	private PublishingService publishingService;
	private ModelTransformer transformer;

	public MemoryCollectionService() {
		// The maps are created here so the service works before any lifecycle call; calling
		// initializeResources again replaces them with empty maps.
		initializeResources();
	}

	@Override
	public String addCollection(CollectionData collectionData) {
		// Publishing comes first because its returned id keys both maps; if it throws, nothing is
		// stored.
		String collectionId = publishingService.publishCollection(collectionData);

		collectionData.setId(collectionId);
		// The id is set on collectionData before the transform, so the stored content is built
		// from data that already holds the new id.
		collections.put(collectionId, new ElementMetadata(collectionId, "", transformer.transform(collectionData)));
		collectionContent.put(collectionId, new ArrayList<String>());
		return collectionId;
	}

	@Override
	public ElementMetadata fetchCollection(String collectionId) {
		// An unknown id raises NotFoundException instead of returning null.
		if (!collections.containsKey(collectionId)) {
			throw new NotFoundException(collectionId);
		}
		return collections.get(collectionId);
	}

	@Override
	public List<ElementMetadata> getCollections() {
		// Returns a new list, so callers can change it without touching the map; its order follows
		// the HashMap.
		return new ArrayList<ElementMetadata>(collections.values());
	}

	@Override
	public List<ElementMetadata> getCollections(String userId) {
		List<ElementMetadata> list = new ArrayList<ElementMetadata>();
		for (ElementMetadata collection : collections.values()) {
			for (YContributor contributor : ((YElement) collection.getContent()).getContributors()) {
				// A collection matches when any contributor's "source-id" value equals userId; the
				// break adds each collection at most once.
				if (contributor.getOneAttribute("source-id").getValue().equals(userId)) {
					list.add(collection);
					break;
				}
			}
		}

		return list;
	}

	@Override
	public List<ElementMetadata> getCollectionsWithElement(String elementId) {
		List<ElementMetadata> list = new ArrayList<ElementMetadata>();
		for (ElementMetadata collection : collections.values()) {
			// This relies on every stored collection having a member list under the same id.
			for (String contentId : collectionContent.get(collection.getId())) {
				if(contentId.equals(elementId)) {
					list.add(collection);
					break;
				}
			}
		}
		return list;
	}

	@Override
	public MetadataSearchResults searchCollection(String query, int first, int count) {
		throw new NotImplementedException();
	}

	@Override
	public boolean deleteCollection(String collectionId) {
		if (collections.containsKey(collectionId)) {
			collections.remove(collectionId);
			collectionContent.remove(collectionId);
			return true;
		}
		return false;
	}

	@Override
	public List<BriefElementData> getCollectionContent(String collectionId) {

		List<BriefElementData> result = new ArrayList<BriefElementData>();
		if (collectionContent.containsKey(collectionId)) {
			for (String contentId : collectionContent.get(collectionId)) {
				BriefElementData document;
				// An id that is also a collection key is read as a nested collection; any other id
				// is fetched from the repository on every call.
				if (collections.containsKey(contentId)) {
					document = new CollectionData((YElement) collections.get(contentId).getContent());

				} else {
					document = new PublicationData((YElement) repositoryFacade.fetchElementMetadata(contentId,
							(Object[]) null).getContent());
				}

				result.add(document);
			}
		}
		return result;
	}

	@Override
	public boolean attachDocument(String collectionId, String documentId) {
		// Returns false for an unknown collection or an id already attached, so each id appears at
		// most once in a list.
		if (collectionContent.containsKey(collectionId) && !collectionContent.get(collectionId).contains(documentId)) {

			// Nested collection ids skip the repository check because they are known from the
			// local map.
			if (!collections.containsKey(documentId)) {
				// fetched only to make sure the document exists in the repository
				repositoryFacade.fetchElementMetadata(documentId, (Object[]) null).getContent();
			}
			// Appended at the end, so getCollectionContent returns members in the order they were
			// attached.
			collectionContent.get(collectionId).add(documentId);
			return true;
		}
		return false;
	}

	@Override
	public boolean removeDocument(String collectionId, String documentId) {

		boolean result = false;
		int position = -1;
		if (collectionContent.containsKey(collectionId)) {

			for(String contentId : collectionContent.get(collectionId)) {
				if(contentId.equals(documentId)) {
					// Because attachDocument rejects duplicates, the first match found here is the
					// only one.
					position=collectionContent.get(collectionId).indexOf(contentId);
					break;
				}
			}
			if(position>=0){
				// Removes by index, calling List.remove(int) rather than remove(Object).
				collectionContent.get(collectionId).remove(position);
				result=true;
			}

			return result;
		}
		return result;
	}

	@Override
	public boolean checkIfContainsElement(String collectionId, String documentId) {
		if (!collectionContent.containsKey(collectionId)) {
			return false;
		}
		
		for(String contentId : collectionContent.get(collectionId)) {
			if(contentId.equals(documentId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void initializeResources() {
		collections = new HashMap<String, ElementMetadata>();
		collectionContent = new HashMap<String, List<String>>();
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
		collections.clear();
	}

	public void setRepositoryFacade(RepositoryFacade facade) {
		this.repositoryFacade = facade;
	}

	public void setPublishingService(PublishingService service) {
		this.publishingService = service;
	}

	public void setTransformer(ModelTransformer transformer) {
		this.transformer = transformer;
	}

	@Override
	public void afterPropertiesSet() {
		// Fails at startup with IllegalArgumentException when a setter was not called.
		Assert.notNull(repositoryFacade, "repositoryFacade required");
		Assert.notNull(publishingService, "publishingService required");
		Assert.notNull(transformer, "transformer required");
	}
}
