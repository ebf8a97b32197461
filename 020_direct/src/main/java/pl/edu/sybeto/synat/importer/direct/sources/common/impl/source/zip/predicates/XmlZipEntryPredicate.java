package pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.predicates;

import java.util.function.Predicate;
import java.util.zip.ZipEntry;

/**
 * Zip entry predicate that returns true when zip entry has xml extension.
 * 
 *
 */
public class XmlZipEntryPredicate implements Predicate<ZipEntry> {

    /**
     * The match is case-sensitive, so a name ending in ".XML" does not pass.
     */
    private static final String XML_SUFFIX = ".xml";

    /*
     * (non-Javadoc)
     * 
     * @see java.util.function.Predicate#test(java.lang.Object)
     */
    @Override
    public boolean test(ZipEntry input) {
        // Directory entries and any name not ending in ".xml" are rejected.
        return input.getName().endsWith(XML_SUFFIX);
    }

}
