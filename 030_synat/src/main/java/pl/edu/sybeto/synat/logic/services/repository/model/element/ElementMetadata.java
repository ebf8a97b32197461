/*
 * Holds one repository element's id, version and exported content together with sets of part and
 * tag strings, and looks up tag values by key prefix. Both sets are final and created in the
 * constructor; their setters clear and refill them, so a set obtained from a getter stays live. A
 * lookup scans every tag and keeps the last match.
 */
package pl.edu.sybeto.synat.logic.services.repository.model.element;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.logic.services.repository.model.Metadata;

public class ElementMetadata implements Metadata {

	private static final long serialVersionUID = -3939459944487642244L;

	private static final Logger LOG = LoggerFactory.getLogger(ElementMetadata.class);

	private String id;

	private String version;

	private YExportable content;

	private final Set<String> parts;

	private final Set<String> tags;

	public ElementMetadata(String id, String version, YExportable content) {
	    this.parts = new HashSet<String>();
	    this.tags = new HashSet<String>();
	    this.id = id;
		this.version = version;
		this.content = content;
	}

	
	/**
	 * Does the same scan as the instance method but over a given collection; a null collection
	 * yields null.
	 */
	public static String findTag(String key, Collection<String> tags) {
		String tagValue = null;
		if (tags != null) {
			for (String tag : tags) {
				// startsWith matches prefixes, so the key "a" also matches a tag such as "ab:x".
				if (tag.startsWith(key)) {
					tagValue = extractTagValue(tag);
				}
			}
		}
		return tagValue;
	}
	/**
	 * Returns the value of the last tag starting with key, or null if none matches.
	 */
	public String findTag(String key) {
		String tagValue = null;
		if (tags != null) {
			for (String tag : tags) {
				if (tag.startsWith(key)) {
					tagValue = extractTagValue(tag);
				}
			}
		}
		return tagValue;
	}
	
	public static String extractTagValue(String tag) {
		// The limit of 2 keeps later colons in the value, so "k:a:b" gives "a:b". A tag with no
		// colon logs a warning and yields null.
		String[] keyValue = tag.split(":",2);
		if (keyValue.length==2) {
			return keyValue[1];
		} else {
			LOG.warn("Inpropriate tag: "+tag);
			return null;
		}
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

	public Set<String> getParts() {
		return parts;
	}

	public void setParts(Set<String> parts) {
		this.parts.clear();
		if (parts != null) {
			this.parts.addAll(parts);
		}
	}

	public Set<String> getTags() {
		return tags;
	}

	public void setTags(Set<String> tags) {
		this.tags.clear();
		if (tags != null) {
			this.tags.addAll(tags);
		}
	}
}
