/*
 * Contract for turning an XML input stream into an iterator of OrcidProfile objects, which the
 * author import consumes one at a time.
 */
package pl.edu.sybeto.synat.logic.services.authors.orcid.parser.v11;

import java.io.InputStream;
import java.util.Iterator;

import javax.xml.stream.XMLStreamException;

import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v11.OrcidProfile;

/**
 *
 * Abstraction for Author's parser
 * 
 */
public interface AuthorsXmlParser {
    
    
    Iterator<OrcidProfile> parseProfiles(InputStream stream) throws XMLStreamException;
    
}
