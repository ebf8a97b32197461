/*
 * Adds a thumbnail address and a description to the id and name pair. Each constructor fills only
 * the values it takes and leaves the rest null; one of them builds the data straight from a bwmeta
 * element.
 */
package pl.edu.sybeto.synat.portal.model.general;

import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.portal.model.bwmeta.utils.YModelUtils;

/**
 * Brief data of an element shown in lists: name, thumbnail and description.
 */
public class BriefElementData extends BriefDictionaryData {

	private String thumbnailUrl;

	private String description;

	public BriefElementData() {
	}

	public BriefElementData(String id, String name) {
		super(id, name);
	}

	/** The element's id, default name and first description. */
	public BriefElementData(YElement yElement) {
		// No thumbnail is taken from the element, so it stays null. The name and the description
		// come through YModelUtils, and each is null when the element has none.
		this(yElement.getId(), YModelUtils.getDefaultName(yElement), null, YModelUtils.getDefaultDescription(yElement));
	}

	public BriefElementData(String id, String name, String thumbnailUrl) {
		super(id, name);
		this.thumbnailUrl = thumbnailUrl;
	}

	public BriefElementData(String id, String name, String thumbnailUrl, String description) {
		super(id, name);
		this.thumbnailUrl = thumbnailUrl;
		this.description = description;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
