package pl.edu.sybeto.synat.api.services.index.personality.query;

import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonalityDataResult;

/**
 * Fetches a person being and its profiles, given the id of the being or of one of its profiles.
 */
public class FetchPersonalityDataQuery extends PersonalityIndexQuery<FetchPersonalityDataResult> {
    private static final long serialVersionUID = 1856624412036734180L;
    private final String personBeingId;
    private final String personProfileId;

    /**
     * Private, so queries come only from the factories. Each factory sets exactly one id and
     * leaves the other null; a null argument leaves both null.
     */
    private FetchPersonalityDataQuery(String personBeingId, String personProfileId) {
        this.personBeingId = personBeingId;
        this.personProfileId = personProfileId;
    }

    /**
     * The profile id is left null.
     */
    public static FetchPersonalityDataQuery byBeingId(String personBeingId) {
        return new FetchPersonalityDataQuery(personBeingId, null);
    }

    /**
     * The being id is left null.
     */
    public static FetchPersonalityDataQuery byPersonProfileId(String personProfileId) {
        return new FetchPersonalityDataQuery(null, personProfileId);
    }

    /**
     * @return id of the person being, null when the query is by profile
     */
    public String getPersonBeingId() {
        return personBeingId;
    }

    /**
     * @return id of the person profile, null when the query is by being
     */
    public String getPersonProfileId() {
        return personProfileId;
    }

    @Override
    public String toString() {
        return "FetchPersonalityDataQuery[being=" + personBeingId + ", profile=" + personProfileId + "]";
    }
}
