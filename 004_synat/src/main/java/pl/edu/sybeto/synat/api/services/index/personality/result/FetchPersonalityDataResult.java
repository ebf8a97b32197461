/*
 * Result type of FetchPersonalityDataQuery, pairing one person being with its profiles; both are
 * stored by reference exactly as passed, with no null checks or copying.
 */
package pl.edu.sybeto.synat.api.services.index.personality.result;

import java.util.List;

import pl.edu.sybeto.synat.api.services.index.personality.model.PersonBeing;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonProfile;

/**
 * A person being with the person profiles belonging to it.
 */
public class FetchPersonalityDataResult extends PersonalityIndexSearchResult {
    private static final long serialVersionUID = -4426300420969046474L;
    private final PersonBeing personBeing;
    /**
     * The constructor's list itself, so changes its owner makes later appear through
     * getBelongingProfiles.
     */
    private final List<PersonProfile> belongingProfiles;

    public FetchPersonalityDataResult(PersonBeing personBeing, List<PersonProfile> belongingProfiles) {
        this.personBeing = personBeing;
        this.belongingProfiles = belongingProfiles;
    }

    public PersonBeing getPersonBeing() {
        return personBeing;
    }

    public List<PersonProfile> getBelongingProfiles() {
        return belongingProfiles;
    }
}
