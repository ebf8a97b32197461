/*
 * One stored version of an annotation, bundling the annotation with two nested holders. One
 * records who created and last changed it, when, and why; the other records its target, parent and
 * top parent. The holders have no getters, so their fields are read only through the delegating
 * getters here, each of which returns null when its holder is null. Identity is the pair of
 * version string and annotation id. Two objects with the same pair are equal even if their dates
 * or content differ, and hashCode hashes the same pair.
 */
package pl.edu.sybeto.synat.api.services.annotations.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * Version of an annotation as stored: the annotation, its creation and modification data and its place among annotations.
 */
public class AnnotationData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final CreationModificationData creationModificationData;

	private final RelationsData relationsData;

	private final Annotation annotation;

	private final String version;

	/**
	 * All four parts are kept as given, and any of them may be null; the getters below guard only
	 * against null holders.
	 */
	public AnnotationData(CreationModificationData creationModificationData, RelationsData relationsData, Annotation annotation, String version) {
		this.creationModificationData = creationModificationData;
		this.relationsData = relationsData;
		this.annotation = annotation;
		this.version = version;
	}

	public CreationModificationData getCreationModificationData() {
		return creationModificationData;
	}

	public RelationsData getRelationsData() {
		return relationsData;
	}

	public Annotation getAnnotation() {
		return annotation;
	}

	public String getVersion() {
		return version;
	}

	public Date getCreationDate() {
		// The holder's private field is readable here because a nested class and its outer class
		// share private access.
		return creationModificationData == null ? null : creationModificationData.creationDate;
	}

	public String getCreatorId() {
		return creationModificationData == null ? null : creationModificationData.creatorId;
	}

	public Date getLastModificationDate() {
		return creationModificationData == null ? null : creationModificationData.lastModificationDate;
	}

	public String getLastModificationUser() {
		return creationModificationData == null ? null : creationModificationData.lastModificationUser;
	}

	public String getChangeReason() {
		return creationModificationData == null ? null : creationModificationData.changeReason;
	}

	public String getTargetId() {
		return relationsData == null ? null : relationsData.targetId;
	}

	public String getParentId() {
		return relationsData == null ? null : relationsData.parentId;
	}

	public String getTopParentId() {
		return relationsData == null ? null : relationsData.topParentId;
	}

	/**
	 * The same version of the same annotation.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AnnotationData)) {
			return false;
		}
		AnnotationData other = (AnnotationData) o;
		// A missing annotation counts as a null id, so two objects with no annotation and the same
		// version compare equal.
		return Objects.equals(version, other.version)
				&& Objects.equals(annotation == null ? null : annotation.getId(), other.annotation == null ? null : other.annotation.getId());
	}

	@Override
	public int hashCode() {
		// Hashes the same two values as equals, again mapping a missing annotation to a null id,
		// so equal objects always share a hash.
		return Objects.hash(version, annotation == null ? null : annotation.getId());
	}

	/**
	 * Who created and last changed the annotation, when, and why.
	 */
	public static class CreationModificationData implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The Date is kept by reference and handed out unchanged by getCreationDate.
		 */
		private final Date creationDate;

		private final String creatorId;

		private final Date lastModificationDate;

		private final String lastModificationUser;

		private final String changeReason;

		/**
		 * No values are checked, and the fields can be read only through the AnnotationData
		 * getters, so this holder is useful only inside one.
		 */
		public CreationModificationData(Date creationDate, String creatorId, Date lastModificationDate,
				String lastModificationUser, String changeReason) {
			this.creationDate = creationDate;
			this.creatorId = creatorId;
			this.lastModificationDate = lastModificationDate;
			this.lastModificationUser = lastModificationUser;
			this.changeReason = changeReason;
		}
	}

	/**
	 * What the annotation is about: its target, parent annotation and top annotation.
	 */
	public static class RelationsData implements Serializable {

		private static final long serialVersionUID = 1L;

		private final String targetId;

		private final String parentId;

		private final String topParentId;

		public RelationsData(String targetId, String parentId, String topParentId) {
			this.targetId = targetId;
			this.parentId = parentId;
			this.topParentId = topParentId;
		}
	}
}
