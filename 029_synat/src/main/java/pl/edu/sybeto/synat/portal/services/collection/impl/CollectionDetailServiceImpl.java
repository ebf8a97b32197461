/*
 * Prepares the data of collection pages. It fetches a collection from the collection service and
 * resolves a collection's users into person data through the person directory. It also lists the
 * public collections that hold an element, sorted when a strategy is given. Editor lists and
 * collection lists are finally handed to the thumbnail service, which wraps each entry with its
 * thumbnail URL.
 */
package pl.edu.sybeto.synat.portal.services.collection.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.CollectionUserData;
import pl.edu.sybeto.synat.logic.model.general.CollectionWithDocumentData;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.model.search.sort.CollectionDataSortStrategy;
import pl.edu.sybeto.synat.portal.services.collection.CollectionDetailService;
import pl.edu.sybeto.synat.portal.services.person.impl.UserBussinesPersonDirectoryService;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.web.resources.utils.RelatedDisplayUtils;

/**
 * Collection pages from the collection service; editors are the collection's users (each once)
 * that the user service knows.
 */
public class CollectionDetailServiceImpl implements CollectionDetailService {

	private CollectionService collectionService;

	private UserBussinesPersonDirectoryService personDirectoryService;

	private ThumbnailService thumbnailService;

	@Override
	public CollectionData getCollection(String collectionId) {
		CollectionData collection = collectionService.fetchCollection(collectionId);
		if (collection == null) {
			// A collection the service does not return becomes a NotFoundException carrying the
			// id, so callers never get null.
			throw new NotFoundException(collectionId);
		}
		return collection;
	}

	@Override
	public List<ElementWithThumbnail<PersonData>> prepareEditors(List<CollectionUserData> users) {
		return thumbnailService.enrichWithThumbnailUrl(prepareEditorsWithoutThumbnail(users));
	}

	@Override
	public List<ElementWithThumbnail<PersonData>> prepareEditors(List<CollectionUserData> users, int first, int count) {
		List<PersonData> editors = prepareEditorsWithoutThumbnail(users);
		// first is clamped to the list size and the end to from + count. Example: 5 editors with
		// first 3 and count 10 give the editors at 3 and 4, while first 7 gives an empty list. A
		// negative first or count makes subList throw.
		int from = Math.min(first, editors.size());
		// The sublist is a view backed by editors, so it is copied into a list of its own before
		// enrichment.
		return thumbnailService.enrichWithThumbnailUrl(new ArrayList<>(editors.subList(from, Math.min(from + count, editors.size()))));
	}

	@Override
	public List<PersonData> prepareEditorsWithoutThumbnail(List<CollectionUserData> users) {
		// Keyed by user id in first-seen order, so users a, b, a, null give the editors a and b,
		// and each of them is resolved only once.
		Map<String, PersonData> editors = new LinkedHashMap<>();
		for (CollectionUserData user : users) {
			if (user.getUserId() != null && !editors.containsKey(user.getUserId())) {
				try {
					// A NotFoundException from the directory drops that user; any other exception
					// reaches the caller.
					editors.put(user.getUserId(), personDirectoryService.resolvePersonData(user.getUserId()));
				} catch (NotFoundException e) {
					// a removed user is no longer shown
				}
			}
		}
		return new ArrayList<>(editors.values());
	}

	@Override
	public List<ElementWithThumbnail<CollectionWithDocumentData>> listCollectionWithElement(String elementId, CollectionDataSortStrategy sortStrategy) {
		// Copied so that the sort below works on a list this method owns.
		List<CollectionWithDocumentData> collections = new ArrayList<>(collectionService.listPublicCollectionsWithElement(elementId));
		// Without a strategy or a sort category the service's order is kept. DESCENDING reverses
		// the comparator; any other direction sorts ascending.
		if (sortStrategy != null && sortStrategy.getSortCategory() != null) {
			Comparator<CollectionData> comparator = RelatedDisplayUtils.comparator(sortStrategy);
			Collections.sort(collections, sortStrategy.getSortDirection() == SortOrder.Direction.DESCENDING ? comparator.reversed() : comparator);
		}
		return thumbnailService.enrichWithThumbnailUrl(collections);
	}

	@Required
	public void setCollectionService(CollectionService collectionService) {
		this.collectionService = collectionService;
	}

	@Required
	public void setPersonDirectoryService(UserBussinesPersonDirectoryService personDirectoryService) {
		this.personDirectoryService = personDirectoryService;
	}

	@Required
	public void setThumbnailService(ThumbnailService thumbnailService) {
		this.thumbnailService = thumbnailService;
	}
}
