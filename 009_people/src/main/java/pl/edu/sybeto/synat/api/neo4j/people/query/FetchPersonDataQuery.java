/*
 * Holds the identity id whose person the people index is asked for, plus two optional settings: a
 * nullable user flag and the ommitMinDocuments flag. When nothing matches, emptyResult gives a
 * result with no person, so its total count is 0.
 */
package pl.edu.sybeto.synat.api.neo4j.people.query;

import pl.edu.sybeto.synat.api.neo4j.people.result.FetchPersonDataResult;
import pl.edu.sybeto.synat.api.services.common.Query;

/**
 * Query for the person of an identity.
 */
public class FetchPersonDataQuery extends Query<FetchPersonDataQuery> implements PeopleIndexQuery<FetchPersonDataQuery, FetchPersonDataResult> {

	private static final long serialVersionUID = 1L;

	/**
	 * Set once in the constructor and never changed; it is the only part of the query that must be
	 * given.
	 */
	private final String identityId;

	/**
	 * Boxed, so null means the flag was never set, whereas ommitMinDocuments is a primitive that
	 * starts as false.
	 */
	private Boolean user;

	private boolean ommitMinDocuments;

	public FetchPersonDataQuery(String identityId) {
		this.identityId = identityId;
	}

	public String getIdentityId() {
		return identityId;
	}

	public Boolean getUser() {
		return user;
	}

	public void setUser(Boolean user) {
		this.user = user;
	}

	public boolean isOmmitMinDocuments() {
		return ommitMinDocuments;
	}

	public void setOmmitMinDocuments(boolean ommitMinDocuments) {
		this.ommitMinDocuments = ommitMinDocuments;
	}

	@Override
	public FetchPersonDataResult emptyResult() {
		// A null person makes the result report a total of 0 and an empty page.
		return new FetchPersonDataResult(null);
	}
}
