package pl.edu.sybeto.synat.logic.services.repository;

import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.search.ContentAvaiability;
import pl.edu.sybeto.synat.logic.model.search.ResourceMetadataSearchResult;
import pl.edu.sybeto.synat.logic.services.repository.model.ElementContent;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * Fa&ccedil;ade of the content repository. Provides only content layer of repository using simple
 * types and keeps neatly all the data mapping logic.
 * 
 */
public interface RepositoryFacade {
	/**
	 * Fetches and returns metadata associated to the given element ID.
	 * 
	 * @param elementId
	 *            element ID
	 * @return metadata fetched
	 */
	ElementMetadata fetchElementMetadata(String elementId, Object... options);

	/**
	 * Fetches brief data of the given element.
	 * 
	 * @param elementId
	 *            element ID
	 * @return brief element data
	 */
	BriefElementData fetchBriefElementData(String elementId);

	/**
	 * Stores brief element data.
	 * 
	 * @param data
	 *            brief element data
	 * @return stored data
	 */
	BriefElementData registerBriefElementData(BriefElementData data);

	/**
	 * Deregisters brief data of the given element.
	 * 
	 * @param elementId
	 *            element ID
	 */
	void deregisterElementData(String elementId);

	/**
	 * Checks if an element with given id exists.
	 * 
	 * @param elementId
	 *            element ID
	 * @return true if the element exists
	 */
	boolean checkElementExists(String elementId);

	/**
	 * Fetches and returns a content associated to the given element ID and part name.
	 * 
	 * @param elementId
	 *            element ID
	 * @param partName
	 *            content part name
	 * @return content fetched
	 */
	ElementContent fetchContent(String elementId, String partName);
	
	/**
	 * Gets availability of the content
	 * 
	 * @param metadata
	 *            element metadata
	 * @return ContentAvaiability object
	 */
	ContentAvaiability getContentAvailability(ElementMetadata metadata);
	
	/**
	 * @param metadata ResourceMetadataSearchResult containing metadata 
	 * @return ContentAvaiability object
	 */
	ContentAvaiability getContentAvailability(ResourceMetadataSearchResult metadata);	
	
	/**
     * Fetches and returns a thumbnail content associated to the given element ID.
     * 
     * @param elementId
     *            thumbnail element ID
     * @return content fetched
     */
	ElementContent fetchThumbnailContent(String elementId);
	
	/**
	 * Get reason for lack of content, should be called after getContentAvailability returned ACCES_RESTRICTED
	 */
	String getNoAccessReason(ElementMetadata metadata);

}
