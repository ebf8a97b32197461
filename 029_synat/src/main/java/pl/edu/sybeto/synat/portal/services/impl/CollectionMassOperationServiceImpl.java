/*
 * Attaches sets of elements to collections through an injected CollectionService, making one
 * attachDocument call per element. The special-collection variant first finds the collection by
 * the name its type gives for the user. If none exists, it creates a hidden collection whose id
 * and name are both that name. It then runs the id-based loop. setCollectionService has to be
 * called before any other method, since each of them goes through that service.
 */
package pl.edu.sybeto.synat.portal.services.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.SpecialCollectionType;
import pl.edu.sybeto.synat.portal.services.CollectionMassOperationService;
import pl.edu.sybeto.synat.portal.services.CollectionService;

public class CollectionMassOperationServiceImpl implements CollectionMassOperationService {

	protected Logger logger = LoggerFactory.getLogger(CollectionMassOperationServiceImpl.class);
	
	private CollectionService collectionService;

    @Override
    public void attachElements(String collectionId, String userId, Set<String> elementsIds) {
        // An empty set attaches nothing; if attachDocument throws partway, the elements attached
        // before it stay attached.
        for (String elementId : elementsIds) {
            collectionService.attachDocument(collectionId, elementId, userId);
        }
    }

	@Override
	public void attachElements(SpecialCollectionType collectionType,
			String userId, Set<String> elementsIds) {
		
		String collectionId;
		// The lookup is by name, and that same name becomes both id and name of a newly created
		// collection, so the next call finds it.
		List<ElementMetadata> collections = collectionService.getCollectionsWithName(collectionType.getCollectionName(userId));
		
		if(collections.size()==0) {
			CollectionData cd = new CollectionData();
			cd.setId(collectionType.getCollectionName(userId));
			cd.setName(collectionType.getCollectionName(userId));
			cd.setContentTypes(new ArrayList<String>());
			cd.setVisibility("hidden");
		
			// The id returned by addCollection is used, not the name passed in, so attachments go
			// wherever the service actually stored it.
			collectionId = collectionService.addCollection(cd, userId);
			logger.info("Collection of type {} added id:{}", collectionType.getTypeName(), collectionId);
		} else {
			// When several collections share the name, the first one returned is used.
			collectionId = collections.get(0).getId();
		}
		
		attachElements(collectionId, userId, elementsIds);

	}
	
	@Override
	public List<ElementMetadata> getCollections(String userId) {
		return collectionService.getCollections(userId);
	}

	public void setCollectionService(CollectionService collectionService) {
		this.collectionService = collectionService;
	}

}
