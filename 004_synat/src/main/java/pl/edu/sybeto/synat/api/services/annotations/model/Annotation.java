/*
 * Mutable, serializable annotation made of identity and classification strings, a body, and three
 * collections (tags, attributes, attachment ids). The collections start empty, but setters may
 * replace them with any list or map, including null. equals compares all eight fields, while
 * hashCode uses only id, state and type. This stays consistent because equal objects also agree on
 * those three. toString omits visibility, body, attributes and attachments.
 */
package pl.edu.sybeto.synat.api.services.annotations.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Annotation: id, state, visibility, type, body, tags, attributes and attachments.
 */
public class Annotation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String state;

	private String visibility;

	private String type;

	private AnnotationBody body;

	/**
	 * The getter returns this list itself, not a copy, so a caller adding tags through it changes
	 * the annotation.
	 */
	private List<String> tags = new ArrayList<String>();

	private Map<String, String> attributes = new HashMap<String, String>();

	private List<String> attachmentsIds = new ArrayList<String>();

	public Annotation() {
	}

	public Annotation(String id, String state, String visibility, String type, AnnotationBody body) {
		this.id = id;
		this.state = state;
		this.visibility = visibility;
		this.type = type;
		this.body = body;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public AnnotationBody getBody() {
		return body;
	}

	public void setBody(AnnotationBody body) {
		this.body = body;
	}

	public List<String> getTags() {
		return tags;
	}

	/**
	 * The given list is stored as is, so a null makes getTags return null.
	 */
	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	public List<String> getAttachmentsIds() {
		return attachmentsIds;
	}

	public void setAttachmentsIds(List<String> attachmentsIds) {
		this.attachmentsIds = attachmentsIds;
	}

	@Override
	public String toString() {
		return "Annotation [id=" + id + ", state=" + state + ", type=" + type + ", tags=" + tags + "]";
	}

	@Override
	public boolean equals(Object o) {
		// instanceof also rejects null, and lets a subclass compare equal to an Annotation with
		// the same field values.
		if (!(o instanceof Annotation)) {
			return false;
		}
		Annotation other = (Annotation) o;
		return Objects.equals(id, other.id) && Objects.equals(state, other.state) && Objects.equals(visibility, other.visibility)
				&& Objects.equals(type, other.type) && Objects.equals(body, other.body) && Objects.equals(tags, other.tags)
				&& Objects.equals(attributes, other.attributes) && Objects.equals(attachmentsIds, other.attachmentsIds);
	}

	@Override
	public int hashCode() {
		// If id, state or type changes while the annotation is held in a HashSet or used as a
		// HashMap key, it can no longer be found there.
		return Objects.hash(id, state, type);
	}
}
