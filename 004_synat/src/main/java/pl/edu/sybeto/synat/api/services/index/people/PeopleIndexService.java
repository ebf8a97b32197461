package pl.edu.sybeto.synat.api.services.index.people;

import pl.edu.sybeto.synat.api.services.index.people.query.FetchPersonDataQuery;
import pl.edu.sybeto.synat.api.services.index.people.query.SearchPeopleQuery;
import pl.edu.sybeto.synat.api.services.index.people.result.FetchPersonDataResult;
import pl.edu.sybeto.synat.api.services.index.people.result.SearchPeopleResult;

/**
 * Index of people: persons, their identities and the contents they contributed to.
 */
public interface PeopleIndexService {

    FetchPersonDataResult performSearch(FetchPersonDataQuery query);

    /**
     * Both overloads share one name, so the static type of the query picks the method.
     */
    @Deprecated
    SearchPeopleResult performSearch(SearchPeopleQuery query);
}
