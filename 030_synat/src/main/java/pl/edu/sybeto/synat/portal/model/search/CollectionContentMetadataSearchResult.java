/*
 * Holds one search hit for a collection. On top of the resource hit fields it adds a highlighted
 * collection id, a highlighted content description and a list of highlighted owner ids.
 */
package pl.edu.sybeto.synat.portal.model.search;

import java.util.ArrayList;
import java.util.List;

public class CollectionContentMetadataSearchResult extends ResourceMetadataSearchResult {

	private HighlightedString collectionId;

	private HighlightedString contentDescription;
	  
	/**
	 * Starts empty, and getOwnerIds hands back this live list, so callers that modify it change
	 * this result.
	 */
	private List<HighlightedString> ownerIds = new ArrayList<HighlightedString>();
	 
	public HighlightedString getCollectionId() {
		return collectionId;
	}

	public void setCollectionId(HighlightedString collectionId) {
		this.collectionId = collectionId;
	}

	public HighlightedString getContentDescription() {
		return contentDescription;
	}

	public void setContentDescription(HighlightedString contentDescription) {
		this.contentDescription = contentDescription;
	}

	public List<HighlightedString> getOwnerIds() {
		return ownerIds;
	}
	
	
	   public void addOwnerId(HighlightedString ownerId) {
	        this.ownerIds.add(ownerId);
	    }
	    
	    /**
	     * Replaces the list outright, and later addOwnerId calls append to the list passed here.
	     */
	    public void setOwnerId(List<HighlightedString> ownerId) {
	        this.ownerIds = ownerId;
	    }

}
