package pl.edu.sybeto.synat.portal.model.general;

/**
 * An element together with the address of its thumbnail.
 */
public class ElementWithThumbnail<T> {

	private final T data;

	private final String thumbnailUrl;

	/**
	 * Both values are fixed here, though the data object itself may still change.
	 */
	public ElementWithThumbnail(T data, String thumbnailUrl) {
		this.data = data;
		this.thumbnailUrl = thumbnailUrl;
	}

	public T getData() {
		return data;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
}
