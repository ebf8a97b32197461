package pl.edu.sybeto.synat.portal.services.thumbnail;

/**
 * Thumbnails shown when an element has none of its own.
 */
public enum DefaultThumbnailUrlEnum {
	/**
	 * A path on the portal's own server, with no host part.
	 */
	DEFAULT("/resources/portal/images/resource.png");

	private final String thumbnailUrl;

	private DefaultThumbnailUrlEnum(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
}
