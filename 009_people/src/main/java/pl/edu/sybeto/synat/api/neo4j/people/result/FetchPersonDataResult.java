/*
 * Wraps at most one person as a people index result, so a single-person lookup fits the same
 * total-count and page interface as a paged search.
 */
package pl.edu.sybeto.synat.api.neo4j.people.result;

import java.util.Collections;
import java.util.List;

import pl.edu.sybeto.synat.api.neo4j.people.model.PersonData;

/**
 * Person found by a people index query (null when none was found).
 */
public class FetchPersonDataResult implements PeopleIndexSearchResult {

	private static final long serialVersionUID = 1L;

	private final PersonData personData;

	public FetchPersonDataResult(PersonData personData) {
		this.personData = personData;
	}

	public PersonData getPersonData() {
		return personData;
	}

	@Override
	public int getTotalCount() {
		// Both the count and the page come from the nullable person: 1 and a one-item list when it
		// is present, 0 and an empty list for the empty result.
		return personData == null ? 0 : 1;
	}

	@Override
	public List<PersonData> getItemsOnPage() {
		return personData == null ? Collections.<PersonData> emptyList() : Collections.singletonList(personData);
	}

	@Override
	public String getNextToken() {
		// With at most one item there is nothing further to fetch, so the token is always null.
		return null;
	}
}
