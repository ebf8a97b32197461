package pl.edu.sybeto.synat.api.services.index.people.query;

import java.io.Serializable;

/**
 * Fetches the data of the person an identity belongs to.
 */
public class FetchPersonDataQuery implements Serializable {
    private static final long serialVersionUID = 2851434935962437282L;
    /**
     * This is the id of an identity, not of a person; the person is found from it.
     */
    private final String identityId;

    public FetchPersonDataQuery(String identityId) {
        this.identityId = identityId;
    }

    public String getIdentityId() {
        return identityId;
    }
}
