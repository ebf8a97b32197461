/*
 * Query naming a person by id, set through the constructor or the setter. Its empty result wraps
 * null, so callers still get a FetchPersonDataResult object holding no person data.
 */
package pl.edu.sybeto.synat.api.neo4j.people.query;

import pl.edu.sybeto.synat.api.neo4j.people.result.FetchPersonDataResult;
import pl.edu.sybeto.synat.api.services.common.Query;

/**
 * Query for a person with its identities.
 */
public class FetchPersonDataByIdentityQuery extends Query<FetchPersonDataByIdentityQuery> implements PeopleIndexQuery<FetchPersonDataByIdentityQuery, FetchPersonDataResult> {

	private static final long serialVersionUID = 1L;

	private String personId;

	public FetchPersonDataByIdentityQuery() {
	}

	public FetchPersonDataByIdentityQuery(String personId) {
		this.personId = personId;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	@Override
	public FetchPersonDataResult emptyResult() {
		// Wraps null instead of returning null itself.
		return new FetchPersonDataResult(null);
	}
}
