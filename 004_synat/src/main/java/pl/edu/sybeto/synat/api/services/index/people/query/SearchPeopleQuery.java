package pl.edu.sybeto.synat.api.services.index.people.query;

import java.io.Serializable;

/**
 * Query of the people search, built from a search request of the portal.
 */
@Deprecated
public class SearchPeopleQuery implements Serializable {
    private static final long serialVersionUID = 1964322452311520735L;
}
