/*
 * A watchlist entry that pairs the fixed identity of a criterion and its observed object with
 * display data. The identity is set once in the constructor. The display data (name, link and
 * thumbnail) is filled in afterwards by setters, so a view that reads the item before then gets
 * nulls.
 */
package pl.edu.sybeto.synat.portal.model.observation.watchlist;

import java.io.Serializable;
import java.util.Date;

import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;

/**
 * An entry of a user's watchlist: the observation criterion (by its id, to remove it) and how the
 * observed object is shown: name, link and thumbnail.
 */
public class WatchlistItem implements Serializable {

	private static final long serialVersionUID = 4470352917813025631L;

	private final String criterionId;

	private final String objectId;

	private final ObservationObjectType objectType;

	/**
	 * The Date is stored as passed and returned as is, so if the caller later changes that Date
	 * object, this item changes with it.
	 */
	private final Date creationTimestamp;

	/**
	 * The display fields are null until their setters are called.
	 */
	private String name;

	private String url;

	private String thumbnailUrl;

	public WatchlistItem(String criterionId, String objectId, ObservationObjectType objectType, Date creationTimestamp) {
		this.criterionId = criterionId;
		this.objectId = objectId;
		this.objectType = objectType;
		this.creationTimestamp = creationTimestamp;
	}

	public String getCriterionId() {
		return criterionId;
	}

	public String getObjectId() {
		return objectId;
	}

	public ObservationObjectType getObjectType() {
		return objectType;
	}

	public Date getCreationTimestamp() {
		return creationTimestamp;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
}
