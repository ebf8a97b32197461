/*
 * Resolves a contribution id to the id of its person by running a fetch-person-data query against
 * the injected people index. A null result and a SearchException both end as NotFoundException
 * carrying the contribution id.
 */
package pl.edu.sybeto.synat.logic.services.person;

import pl.edu.sybeto.synat.api.services.index.exception.SearchException;
import pl.edu.sybeto.synat.api.services.index.people.PeopleIndexService;
import pl.edu.sybeto.synat.api.services.index.people.query.FetchPersonDataQuery;
import pl.edu.sybeto.synat.api.services.index.people.result.FetchPersonDataResult;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

public class Neo4JPersonBeingIdFinder implements PersonBeingIdFinder {

    private final PeopleIndexService index;

    public Neo4JPersonBeingIdFinder(PeopleIndexService index) {
        this.index = index;
    }

    @Override
    public String findByContribution(String contributionId) {
        try {
            FetchPersonDataResult result = index.performSearch(new FetchPersonDataQuery(contributionId));
            // A null result is treated as no person for this contribution.
            if (result == null) {
                throw new NotFoundException(contributionId);
            }

            return result.getPersonData().getId();
        } catch(SearchException e) {
            // The search failure is kept as the cause.
            throw new NotFoundException(contributionId, e);
        }
    }
}
