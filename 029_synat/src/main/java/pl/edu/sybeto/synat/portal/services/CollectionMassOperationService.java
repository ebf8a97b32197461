package pl.edu.sybeto.synat.portal.services;

import java.util.List;
import java.util.Set;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.logic.model.general.SpecialCollectionType;

/**
 * Facade for collection related mass operations.
 */
public interface CollectionMassOperationService {

    /**
     * Add new documents to collection..
     *
     * @param sessionGuid in order to check if user is authenticated and authorized
     * @param containerId id of the target collection
     * @param elementsId Set of ids of elements to be added into a given collection
     */
    void attachElements(String sessionGuid, String containerId, Set<String> elementsId);

	   /**
     * Add new documents to collection..
     *
     * @param specialCollectionType, one of special collection types
     * @param sessionGuid in order to check if user is authenticated and authorized
     * @param elementsId Set of ids of elements to be added into a given collection
     */
    void attachElements(SpecialCollectionType specialCollectionType, String sessionGuid, Set<String> elementsId);


    /**
     * Lists the collections of the given user as repository metadata, with the same signature as
     * CollectionService.getCollections(String).
     */
    List<ElementMetadata> getCollections(String userId);

}
