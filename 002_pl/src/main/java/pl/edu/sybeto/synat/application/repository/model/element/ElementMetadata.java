/*
 * Immutable id, version and content, plus mutable part and tag sets; tags are "key:value" strings
 * that findTag looks up by key prefix.
 */
package pl.edu.sybeto.synat.application.repository.model.element;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.model.bwmeta.y.YExportable;

/**
 * Metadata of a repository element: its id, version, content and the parts and tags stored with it.
 */
public class ElementMetadata implements Serializable {

	private static final long serialVersionUID = 6510276410396541378L;

	private static final Logger LOG = LoggerFactory.getLogger(ElementMetadata.class);

	private final String id;
	private final String version;
	private final YExportable content;
	private final Set<String> parts = new HashSet<String>();
	private final Set<String> tags = new HashSet<String>();

	public ElementMetadata(String id, String version, YExportable content) {
		this.id = id;
		this.version = version;
		this.content = content;
	}

	/** Value of the last tag of the form "key:value" that starts with key, or null. */
	public static String findTag(String key, Collection<String> tags) {
		String tagValue = null;
		if (tags != null) {
			for (String tag : tags) {
				// Every match overwrites the last, and HashSet order is unspecified, so with two
				// matching tags either value may be returned.
				if (tag.startsWith(key)) {
					tagValue = extractTagValue(tag);
				}
			}
		}
		return tagValue;
	}

	public String findTag(String key) {
		return findTag(key, tags);
	}

	public static String extractTagValue(String tag) {
		// Limit 2 splits only at the first colon, so "mainMetadata:a:b" gives "a:b"; a tag with no
		// colon is logged and yields null.
		String[] keyValue = tag.split(":", 2);
		if (keyValue.length == 2) {
			return keyValue[1];
		}
		LOG.warn("Inappropriate tag: " + tag);
		return null;
	}

	public String getId() {
		return id;
	}

	public String getVersion() {
		return version;
	}

	public YExportable getContent() {
		return content;
	}

	/**
	 * Returns the live set, so changes made through it change this object.
	 */
	public Set<String> getParts() {
		return parts;
	}

	/**
	 * Copies into the final set instead of keeping the argument; null empties it.
	 */
	public void setParts(Set<String> parts) {
		this.parts.clear();
		if (parts != null) {
			this.parts.addAll(parts);
		}
	}

	public Set<String> getTags() {
		return tags;
	}

	/**
	 * Same copying as setParts: null clears the tags.
	 */
	public void setTags(Set<String> tags) {
		this.tags.clear();
		if (tags != null) {
			this.tags.addAll(tags);
		}
	}
}
