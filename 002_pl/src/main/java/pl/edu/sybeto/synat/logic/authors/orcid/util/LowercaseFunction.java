/*
 * Guava function that lowercases a name part.
 */
package pl.edu.sybeto.synat.logic.authors.orcid.util;

import com.google.common.base.Function;

/**
 * Lowercases a name part.
 */
public class LowercaseFunction implements Function<String, String> {

    @Override
    public String apply(String input) {
        // Uses the default locale; a null input throws NullPointerException.
        return input.toLowerCase();
    }
}
