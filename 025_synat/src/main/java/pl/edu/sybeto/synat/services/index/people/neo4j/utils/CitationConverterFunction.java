/*
 * Guava function that turns a citation count row into the API model citation, keeping the id.
 */
package pl.edu.sybeto.synat.services.index.people.neo4j.utils;

import com.google.common.base.Function;

import pl.edu.sybeto.synat.services.index.people.neo4j.domain.result.Citation;

/**
 * Turns a citation count row into the model citation.
 */
public class CitationConverterFunction implements Function<Citation, pl.edu.sybeto.synat.api.services.index.people.model.Citation> {

    @Override
    public pl.edu.sybeto.synat.api.services.index.people.model.Citation apply(Citation input) {
        // A row whose count column is null becomes a count of 0, e.g. ("doc7", null) gives
        // ("doc7", 0).
        return new pl.edu.sybeto.synat.api.services.index.people.model.Citation(input.getId(), input.getCount() != null ? input.getCount() : 0L);
    }
}
