/*
 * Query settings for fetching the contents linked to one person, optionally narrowed to one
 * content type, with page number and size taken from the Query base class. emptyResult builds a
 * page that holds no documents yet keeps the query's own page number and size.
 */
package pl.edu.sybeto.synat.api.neo4j.people.query;

import java.util.Collections;

import pl.edu.sybeto.synat.api.neo4j.people.model.ContentIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.model.ContentType;
import pl.edu.sybeto.synat.api.neo4j.people.result.PageablePeopleSearchResult;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.api.services.common.Query;

/**
 * Query for contents, optionally of one type, contributed by one person and visible only.
 */
public class FetchContentQuery extends Query<FetchContentQuery> implements PeopleIndexQuery<FetchContentQuery, PageablePeopleSearchResult<ContentIndexDocument<?>>> {

	private static final long serialVersionUID = 1L;

	private String personId;

	private ContentType contentType;

	/**
	 * True by default, so only visible contents are asked for unless setVisibleOnly(false) is
	 * called.
	 */
	private boolean visibleOnly = true;

	/**
	 * False by default; this class only stores the flag and never reads it.
	 */
	private boolean useIdIterator;

	public FetchContentQuery() {
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public boolean isVisibleOnly() {
		return visibleOnly;
	}

	public void setVisibleOnly(boolean visibleOnly) {
		this.visibleOnly = visibleOnly;
	}

	public boolean isUseIdIterator() {
		return useIdIterator;
	}

	public void setUseIdIterator(boolean useIdIterator) {
		this.useIdIterator = useIdIterator;
	}

	@Override
	public PageablePeopleSearchResult<ContentIndexDocument<?>> emptyResult() {
		// The list is empty and both numeric arguments besides page number and size are 0, so the
		// result reports nothing at the requested page.
		return new PageablePeopleSearchResult<ContentIndexDocument<?>>(new Page<ContentIndexDocument<?>>(Collections.<ContentIndexDocument<?>> emptyList(), 0, getPageNo(), getPageSize(), 0));
	}
}
