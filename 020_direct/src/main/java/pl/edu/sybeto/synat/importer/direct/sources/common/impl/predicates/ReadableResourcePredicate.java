/*
 * Accepts a Spring resource only when the resource reports itself readable; a null input throws
 * NullPointerException.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.predicates;

import java.util.function.Predicate;

import org.springframework.core.io.Resource;

public class ReadableResourcePredicate implements Predicate<Resource> {

    @Override
    public boolean test(Resource input) {
        return input.isReadable();
    }
}
