/*
 * Wraps the PersonData found, set once by the constructor. FulltextPeopleIndexService passes null
 * when no hit matches, so callers check getPersonData for null.
 */
package pl.edu.sybeto.synat.api.services.index.people.result;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.index.people.model.PersonData;

/**
 * The person found, null when there is none.
 */
public class FetchPersonDataResult implements Serializable {
    private static final long serialVersionUID = -8599453050934637017L;
    private final PersonData personData;

    public FetchPersonDataResult(PersonData personData) {
        this.personData = personData;
    }

    public PersonData getPersonData() {
        return personData;
    }
}
