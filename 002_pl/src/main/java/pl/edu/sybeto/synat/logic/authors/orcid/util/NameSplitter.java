package pl.edu.sybeto.synat.logic.authors.orcid.util;

import com.google.common.base.Predicates;
import com.google.common.base.Splitter;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Sets;

import java.util.Set;
import java.util.regex.Pattern;

/**
 * Util class used to split name (firstname or surname) to a set of unique values.
 *
 */
public class NameSplitter {

    /**
     * Splits on any single whitespace character or hyphen. Runs of separators produce empty
     * strings, which omitEmptyStrings drops.
     */
    private static final Pattern SPLIT_PATTERN = Pattern.compile("[\\s-]");
    
    /**
     * Stopwords which are analyzed and removed from the name.
     */
    private static final Set<String> STOPWORDS = Sets.newHashSet("de", "von",
            "zu", "of", "di", "van", "tot", "the", "aw", "der", "die", "das", "du");
    
    private static final LowercaseFunction LOWERCASE = new LowercaseFunction();
    
    /**
     * Splits firstname to the set of unique lowercase words.
     * 
     * @param firstname name to split
     * @return set of words
     */
    public static Set<String> splitFirstname(String firstname) {
        // Example: "Anna-Maria  Souza" gives "Anna", "Maria", "Souza". Lowercasing then gives a
        // set of "anna", "maria", "souza". A null name makes Splitter throw.
        Iterable<String> splitted = Splitter.on(SPLIT_PATTERN)
                .omitEmptyStrings().trimResults().split(firstname);
        // Lowercasing happens before de-duplication, so "Jan JAN" yields one part.
        return FluentIterable.from(splitted).transform(LOWERCASE).toSet();
    }

    /**
     * Splits surname to the set of unique lowercase words and removes stopwords.
     * 
     * @param surname name to split
     * @return set of words
     */
    public static Set<String> splitSurname(String surname) {
        Set<String> surnames = splitFirstname(surname);
        // Stopwords are matched after lowercasing, so "Van" is removed too. A surname made only of
        // stopwords gives an empty set.
        surnames = FluentIterable.from(surnames).filter(Predicates.not(
                Predicates.in(STOPWORDS))).toSet();
        return surnames;
    }
}
