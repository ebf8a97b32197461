package pl.edu.sybeto.synat.logic.document.model.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.springframework.core.io.Resource;

import pl.edu.sybeto.synat.logic.document.model.api.attachment.Attachment;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.BinaryAttachment;

/**
 * A record of the store as a document: its id, tags ("key:value", or a bare key) and attachments
 * (the record's parts) by path.
 */
public class NativeDocument {

	private final String id;
	/**
	 * Insertion order is kept, so getTagValue returns the earliest added tag that matches.
	 */
	private final Set<String> tags = new LinkedHashSet<String>();
	/**
	 * Keyed by attachment id. An attachment with an id already present replaces the earlier one
	 * and keeps its position.
	 */
	private final Map<String, Attachment<?>> attachments = new LinkedHashMap<String, Attachment<?>>();

	public NativeDocument(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public Set<String> getTags() {
		return tags;
	}

	/**
	 * Sets the tag of the key to the value, replacing the key's earlier value.
	 */
	public NativeDocument addTagByKey(String key, String value) {
		// Removes the bare key and any key:value form, so the key holds exactly one tag
		// afterwards. For key "a", "a" and "a:x" go but "ab:x" stays. A null value stores the bare
		// key.
		tags.removeIf(tag -> tag.equals(key) || tag.startsWith(key + ":"));
		tags.add(value == null ? key : key + ":" + value);
		return this;
	}

	/**
	 * @return the value of the key's tag, or null when there is none
	 */
	public String getTagValue(String key) {
		for (String tag : tags) {
			// The colon keeps key "main" from matching "mainMetadata:...". A bare-key tag yields
			// null. Example: "mainMetadata:metadata/x" gives "metadata/x".
			if (tag.startsWith(key + ":")) {
				return tag.substring(key.length() + 1);
			}
		}
		return null;
	}

	/**
	 * Returns the live map of attachments by path.
	 */
	public Map<String, Attachment<?>> getAttachments() {
		return attachments;
	}

	public <A extends Attachment<?>> A addAttachment(A attachment) {
		attachments.put(attachment.getId(), attachment);
		return attachment;
	}

	public BinaryAttachment addBinaryAttachment(String path, byte[] content) {
		return addAttachment(new BinaryAttachment(path, content));
	}

	public BinaryAttachment addBinaryAttachment(String path, Resource content) throws IOException {
		// The resource's stream is read in full, then closed.
		try (InputStream stream = content.getInputStream()) {
			return addBinaryAttachment(path, IOUtils.toByteArray(stream));
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [id=" + id + ", tags=" + tags + ", attachments=" + attachments.keySet() + "]";
	}
}
