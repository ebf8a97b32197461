/*
 * Answers person lookups by running a query through the people index searcher and unwrapping the
 * person data from the result. Both lookups pass null as the second search argument. Both rely on
 * the searcher being injected through the required setter before any call.
 */
package pl.edu.sybeto.synat.api.neo4j.people.util.impl;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.api.neo4j.people.model.PersonData;
import pl.edu.sybeto.synat.api.neo4j.people.query.FetchPersonDataByIdentityQuery;
import pl.edu.sybeto.synat.api.neo4j.people.query.FetchPersonDataQuery;
import pl.edu.sybeto.synat.api.neo4j.people.util.PersonFinder;
import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.neo4j.services.people.searcher.PeopleIndexSearcher;

/**
 * Finds persons in the current version of the people index.
 */
public class IndexPersonFinder extends ServiceBase implements PersonFinder {

	private PeopleIndexSearcher searcher;

	public IndexPersonFinder() {
		super("person-finder", SERVICE_VERSION);
	}

	@Override
	public String findByContribution(String contributionId) {
		// Reduces the found person to its id, so a caller learns who holds the contribution; no
		// match gives null rather than an exception.
		PersonData person = searcher.search(new FetchPersonDataQuery(contributionId), null).getPersonData();
		return person == null ? null : person.getId();
	}

	@Override
	public PersonData fetchPersonData(String personId) {
		return searcher.search(new FetchPersonDataByIdentityQuery(personId), null).getPersonData();
	}

	@Required
	public void setSearcher(PeopleIndexSearcher searcher) {
		this.searcher = searcher;
	}
}
