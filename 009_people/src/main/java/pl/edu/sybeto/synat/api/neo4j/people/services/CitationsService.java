package pl.edu.sybeto.synat.api.neo4j.people.services;

import pl.edu.sybeto.synat.api.neo4j.people.model.CitationInformation;
import pl.edu.sybeto.synat.api.neo4j.people.query.SearchCitationsQuery;
import pl.edu.sybeto.synat.api.services.common.Page;

/**
 * Citations between contents of the people index.
 */
public interface CitationsService {

	/**
	 * @return page of the citations of the query's content (or, reversed, of the contents it cites)
	 */
	Page<CitationInformation> getCitations(SearchCitationsQuery query);
}
