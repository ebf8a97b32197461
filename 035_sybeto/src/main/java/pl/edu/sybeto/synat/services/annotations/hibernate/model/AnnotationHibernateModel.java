/*
 * Holds the persisted form of an annotation: an id-and-version key, relation ids, state, creation
 * and edition metadata, a body that points back to its owner, and tag, attribute and attachment
 * collections. fillDaoWithDataFromAnnotation copies in from an API Annotation and builds a new key
 * and body, and translateToAnnotationData copies back out into an AnnotationData. clone makes a
 * copy that does not share its key, body or collections with the original. The dates, creator,
 * editor and relation ids are not filled from the annotation, so they must be set through setters
 * before translateToAnnotationData, which reads both dates.
 */
package pl.edu.sybeto.synat.services.annotations.hibernate.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.annotations.exception.InvalidAnnotationException;
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationBody;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;

/**
 * An object representing an annotation for hibernate
 *
 */
public class AnnotationHibernateModel implements Cloneable {
	/**
	 * Id-and-version key; the body is given this same instance in both clone and
	 * fillDaoWithDataFromAnnotation, so the two stay in step.
	 */
	AnnotationIdentifier key;
	private String targetId;
	private String parentId;
	private String topParentId;
	private String state;
	private String visibility;
	private String type;
	
	private Date editionDate;
	private String editorId;
	private Date creationDate;
	private String creatorId;
	private String changeReason;
	
	private AnnotationBodyHibernateModel body;
	/**
	 * The collections start empty, but their setters accept null, which is why every copy below
	 * checks for null first.
	 */
	private List<String> tags = new ArrayList<String>();
	private Map<String, String> attributes = new HashMap<String, String>();
	private List<String> attachmentsIds = new ArrayList<String>();

	/**
	 * Makes a deep copy of this object.
	 * 
	 * @return a cloned object
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		AnnotationHibernateModel ndao = (AnnotationHibernateModel) super.clone();
		// A fresh identifier with the same id and version, so the copy and the original never
		// share one key object.
		ndao.key = new AnnotationIdentifier(key.getId(), key.getVersion());
		// Requires a body to be set; with a null body this throws NullPointerException.
		AnnotationBodyHibernateModel nbody = (AnnotationBodyHibernateModel) body.clone();
		// Without these two assignments the cloned body would still point at the original
		// annotation and its key.
		nbody.annotation = ndao;
		nbody.key = ndao.key;
		ndao.body = nbody;
		// super.clone copied only references, so each collection is replaced by its own copy; a
		// null collection stays null.
		if (tags != null)
			ndao.tags = new ArrayList<String>(tags);
		if (attachmentsIds != null)
			ndao.attachmentsIds = new ArrayList<String>(attachmentsIds);
		if (attributes != null)
			ndao.attributes = new HashMap<String, String>(attributes);

		return ndao;
	}

	/**
	 * Translates this object into an {@link AnnotationData} object.
	 * 
	 * @return annotation data built from this object
	 */
	public AnnotationData translateToAnnotationData() {
		AnnotationBody nAnnBody = new AnnotationBody();
		// Without a body the result still gets an empty AnnotationBody rather than none.
		if (body != null) {
			nAnnBody.setContent(body.getContent());
			nAnnBody.setType(body.getType());
		}
		Annotation ann = new Annotation(key.getId(), 
																		getState(), 
																		getVisibility(), 
																		getType(), 
																		nAnnBody);
		if (getAttachmentsIds() != null)
			ann.setAttachmentsIds(new ArrayList<String>(getAttachmentsIds()));
		if (getTags() != null)
			ann.setTags(new ArrayList<String>(getTags()));
		if (getAttributes() != null)
			ann.setAttributes(new HashMap<String, String>(getAttributes()));
		
		// Both dates must be set, and each is copied into a new Date.
		AnnotationData.CreationModificationData creationData = new AnnotationData.CreationModificationData(
			new Date(getCreationDate().getTime()), //don't return mutable
			getCreatorId(),
			new Date(getEditionDate().getTime()),
			getEditorId(),
			getChangeReason()
		);
		AnnotationData.RelationsData relationsData = new AnnotationData.RelationsData(getTargetId(), getParentId(), getTopParentId());
		AnnotationData data = new AnnotationData(creationData, relationsData, ann, getKey().getVersion());
		return data;
	}

	/**
	 * Fills data in this data structure from the data provided in a
	 * given annotation.
	 * 
	 * @param ann an annotation to copy from
	 * @throws InvalidAnnotationException when annotation has no id or body
	 */
	public void fillDaoWithDataFromAnnotation(Annotation ann) throws InvalidAnnotationException {
		// The id check runs before anything is changed.
		if (ann.getId() == null) {
			throw new InvalidAnnotationException(ann.getId(), "Annotation has no id");
		}
		// The version is the current time in milliseconds as a decimal string, so two fills within
		// the same millisecond give equal versions.
		key = new AnnotationIdentifier(ann.getId(), System.currentTimeMillis() + "");

		if (ann.getAttachmentsIds() != null)
			setAttachmentsIds(new ArrayList<String>(ann.getAttachmentsIds()));
		AnnotationBodyHibernateModel  abdao = new AnnotationBodyHibernateModel();
		abdao.setAnnotation(this);
		abdao.setKey(key);
		// This check runs after the key and attachment ids have been replaced, so a failure here
		// leaves those changed.
		if (ann.getBody() == null) {
			throw new InvalidAnnotationException(ann.getId(), "Annotation has no body");
		}
		abdao.setType(ann.getBody().getType());
		abdao.setContent(ann.getBody().getContent());
		setBody(abdao);

		setState(ann.getState());
		// A null tag list or attribute map in the source keeps this object's current one.
		if (ann.getTags() != null)
			setTags(new ArrayList<String>(ann.getTags()));
		if (ann.getAttributes() != null)
			setAttributes(new HashMap<String, String>(ann.getAttributes()));
		setType(ann.getType());
		setVisibility(ann.getVisibility());
	}

	

	public List<String> getAttachmentsIds() {
		return attachmentsIds;
	}

	public void setAttachmentsIds(List<String> attachmentsIds) {
		this.attachmentsIds = attachmentsIds;
	}

	public AnnotationBodyHibernateModel getBody() {
		return body;
	}

	public void setBody(AnnotationBodyHibernateModel body) {
		this.body = body;
	}

	public String getChangeReason() {
		return changeReason;
	}

	public void setChangeReason(String changeReason) {
		this.changeReason = changeReason;
	}

	public AnnotationIdentifier getKey() {
		return key;
	}

	public void setKey(AnnotationIdentifier key) {
		this.key = key;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

    public String getEditorId() {
        return editorId;
    }

    public void setEditorId(String userId) {
        this.editorId = userId;
    }

    public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public Date getEditionDate() {
        return editionDate;
    }

    public void setEditionDate(Date editionDate) {
        this.editionDate = editionDate;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getTopParentId() {
        return topParentId;
    }

    public void setTopParentId(String topParentId) {
        this.topParentId = topParentId;
    }
}
