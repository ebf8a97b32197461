package pl.edu.sybeto.synat.portal.services.store;

import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceForm;

/**
 * Publishing of new elements and collections; ELEMENT and COLLECTION are the id types accepted by
 * the implementation's generateId.
 */
public interface PublishingService {
	
	public static final String ELEMENT = "element";
	
	public static final String COLLECTION = "collection";
	
	/**
	 * Removes content stored under @contentPath from object with provided id
	 * 
	 * @param objectId
	 * 
	 * @param contentPath
	 */
	public void removeContent(String objectId,String contentPath);
	
	/**
	 * Publishes new resource in store
	 * 
	 * @param resource
	 * 
	 * @return ID of newly publish resource
	 */
	public String publishPublication(ResourceForm resource);
	
	/**
	 * Publishes new collection in store
	 * 
	 * @param collectionData
	 * 
	 * @return ID of newly publish collection
	 */
	public String publishCollection(CollectionData collectionData);		

}
