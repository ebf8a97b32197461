package pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip.predicates;

import com.google.common.base.Predicate;

import java.util.zip.ZipEntry;

/**
 * Predicate which returns true, when file name ends with ".xml"
 * 
 *
 */
public class XmlZipEntryPredicate implements Predicate<ZipEntry> {
    
    private static final String XML_SUFFIX  = ".xml";
    
	@Override
	public boolean apply(ZipEntry input) {
		// The match is case sensitive, so "a.XML" is rejected. Directory entries end with "/" and
		// never match.
		return input.getName().endsWith(XML_SUFFIX);
    }
    
}
