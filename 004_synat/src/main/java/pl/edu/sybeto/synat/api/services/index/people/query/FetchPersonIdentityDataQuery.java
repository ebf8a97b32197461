package pl.edu.sybeto.synat.api.services.index.people.query;

import java.io.Serializable;

/**
 * Fetches the data of a person gathered from all its identities.
 */
public class FetchPersonIdentityDataQuery implements Serializable {
    private static final long serialVersionUID = -4524377409286565385L;
    /**
     * Unlike FetchPersonDataQuery, this takes the person id, not an identity id.
     */
    private final String personId;

    public FetchPersonIdentityDataQuery(String personId) {
        this.personId = personId;
    }

    public String getPersonId() {
        return personId;
    }
}
