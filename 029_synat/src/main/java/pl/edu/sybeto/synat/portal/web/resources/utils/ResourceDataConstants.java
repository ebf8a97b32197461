package pl.edu.sybeto.synat.portal.web.resources.utils;

import java.util.Set;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableSet;

/**
 * Ancestor types of the resource forms and the hierarchy levels they stand for.
 */
public final class ResourceDataConstants {

    public static final String JOURNAL = "journal";
    public static final String YEAR = "year";
    public static final String VOLUME = "volume";
    public static final String NUMBER = "number";
    public static final String SERIES = "series";
    public static final String BOOK = "book";

    /**
     * A bi-map so that the transformer can map a stored level back to its type through inverse().
     * Types and levels must both stay unique, or build() throws. Types outside
     * JOURNAL_ANCESTOR_TYPES are written to the book hierarchy.
     */
    public static final ImmutableBiMap<String, String> MAP_ANCESTOR_TYPE_TO_LEVEL = ImmutableBiMap.<String, String> builder()
            .put(JOURNAL, "bwmeta1.level.hierarchy_Journal_Journal")
            .put(YEAR, "bwmeta1.level.hierarchy_Journal_Year")
            .put(VOLUME, "bwmeta1.level.hierarchy_Journal_Volume")
            .put(NUMBER, "bwmeta1.level.hierarchy_Journal_Number")
            .put(SERIES, "bwmeta1.level.hierarchy_Book_Series")
            .put(BOOK, "bwmeta1.level.hierarchy_Book_Book")
            .build();

    /** Ancestor types below a journal, whose values are suggested from the index. */
    public static final Set<String> JOURNAL_ANCESTOR_TYPES = ImmutableSet.of(JOURNAL, YEAR, VOLUME, NUMBER);

    private ResourceDataConstants() {
    }
}
