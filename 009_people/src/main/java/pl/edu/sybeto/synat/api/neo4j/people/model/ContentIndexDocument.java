package pl.edu.sybeto.synat.api.neo4j.people.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Content (publication or collection) of the people index with its contributors.
 * 
 * @param <T> how contributors are given: by id or as identity documents
 */
public abstract class ContentIndexDocument<T extends Serializable> implements PeopleIndexDocument {

	private static final long serialVersionUID = 1L;

	private final String id;

	private final ContentType contentType;

	/**
	 * New contents start visible.
	 */
	private Status status = Status.VISIBLE;

	/**
	 * Null until set.
	 */
	private Integer version;

	/**
	 * The getter returns this list and the setter stores the one given, so callers share it.
	 */
	private List<T> contributors = new ArrayList<T>();

	/**
	 * Final: it is filled through the getter and never replaced.
	 */
	private final Set<String> removedContributorIds = new HashSet<String>();

	protected ContentIndexDocument(String id, ContentType contentType) {
		this.id = id;
		this.contentType = contentType;
	}

	@Override
	public String getId() {
		return id;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	@Override
	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public List<T> getContributors() {
		return contributors;
	}

	public void setContributors(List<T> contributors) {
		this.contributors = contributors;
	}

	/**
	 * @return ids of the contributors removed from the content when it was saved
	 */
	public Set<String> getRemovedContributorIds() {
		return removedContributorIds;
	}
}
