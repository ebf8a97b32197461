/*
 * Mutable bean holding one share button's configuration, filled through its setters.
 */
package pl.edu.sybeto.synat.portal.services.share;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration of one share button: its name, image, target link and attributes with placeholders ([link], [title], [authors], [description]).
 */
public class ShareComponentAttributes {

	private String name;

	private String imageSource;

	private String shareLink;

	/**
	 * Starts as an empty map; the getter returns it directly, so changes made through it affect
	 * this object.
	 */
	private Map<String, String> attributes = new HashMap<String, String>();

	public ShareComponentAttributes() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageSource() {
		return imageSource;
	}

	public void setImageSource(String imageSource) {
		this.imageSource = imageSource;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}
}
