package pl.edu.sybeto.synat.logic.authors.orcid.parser;

import java.io.InputStream;
import java.util.Iterator;

import javax.xml.stream.XMLStreamException;

import pl.edu.sybeto.synat.logic.services.auhtors.orcid.model.OrcidProfile;

/**
 * Simple parser used to parse orcid xml file and fetch
 * {@link OrcidProfile}
 *
 */
public interface AuthorsXmlParser {

    /**
     * Try to parse the input stream and fetch {@link OrcidProfile}.
     * There is no guarantee that the Iterator won't return null element.
     *
     * @param stream - an input stream contain orcid xml file
     * @return Iterator over the found profiles.
	 * @throws XMLStreamException when there is no possibility to parse the given orcid file
     */
    Iterator<OrcidProfile> parseProfiles(InputStream stream) throws XMLStreamException;

}
