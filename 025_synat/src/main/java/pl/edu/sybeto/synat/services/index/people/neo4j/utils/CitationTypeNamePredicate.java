package pl.edu.sybeto.synat.services.index.people.neo4j.utils;

import com.google.common.base.Predicate;

import pl.edu.sybeto.synat.api.services.index.people.model.CitationType;

/**
 * Holds for citation types of the same name as the given one.
 */
public class CitationTypeNamePredicate implements Predicate<CitationType> {

    private final CitationType citationType;

    /**
     * The given type must not be null, or apply fails for any non-null input.
     */
    public CitationTypeNamePredicate(CitationType citationType) {
        this.citationType = citationType;
    }

    @Override
    public boolean apply(CitationType input) {
        // Types match by name, and a null input never matches.
        return input != null && input.name().equals(citationType.name());
    }
}
