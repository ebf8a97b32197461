package pl.edu.sybeto.synat.logic.authors.orcid.parser;

import com.ctc.wstx.stax.MinimalInputFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stax.StAXSource;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.oxm.Unmarshaller;
import org.springframework.oxm.XmlMappingException;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.services.auhtors.orcid.model.OrcidProfile;

/**
 *
 * Parser implementation based on STAX and JAXB marshaller
 *
 */
@Component
public class StaxJaxBStreamParserImpl implements AuthorsXmlParser {

	private static final String ORCID_PROFILE_ELEMENT = "orcid-profile";
	private static final Logger LOGGER = LoggerFactory.getLogger(StaxJaxBStreamParserImpl.class);
	
	@Autowired
	@Qualifier("orcidUnmarshaller")
	private Unmarshaller unmarshaller;

	@Override
	public Iterator<OrcidProfile> parseProfiles(InputStream stream) throws XMLStreamException {
		MinimalInputFactory documentFactory = MinimalInputFactory.newMinimalInstance();
		// no DTDs and no external entities in the input
		documentFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		documentFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		XMLStreamReader streamReader = documentFactory.createXMLStreamReader(stream);
		// The reader reads from the caller's stream, which the caller closes. The iterator must be
		// fully consumed before that stream is closed.
		return new StaxStreamIterator(streamReader);
	}

	public void setUnmarshaller(Unmarshaller unmarshaller) {
		this.unmarshaller = unmarshaller;
	}

	/*
	 * An implementation of iterator which based on Stax reader.
	 */
	private class StaxStreamIterator implements Iterator<OrcidProfile> {

		private final XMLStreamReader reader;

		private boolean unmarshalled;

		public StaxStreamIterator(XMLStreamReader reader) {
			this.reader = reader;
		}

		@Override
		public boolean hasNext() {
			// Each call moves the reader past the current event before searching. Calling hasNext
			// twice without next in between skips a profile, so calls must alternate.
			try {
				if (unmarshalled) {
					unmarshalled = false;
					if (isOrcidProfile(reader.getEventType())) {
						return true;
					}
				}
				while (reader.hasNext()) {
					int eventId = reader.next();
					if (isOrcidProfile(eventId)) {
						return true;
					}
				}
				return false;
			} catch (XMLStreamException e) {
				// A malformed or truncated document, or a read failure, ends the import with a
				// business exception, so the profiles read before the error are not taken for all.
				throw new GeneralBusinessException(e, "Error while parsing orcid document");
			}
		}

		private boolean isOrcidProfile(int eventId) {
			if (eventId == XMLStreamConstants.START_ELEMENT) {
				// Elements are matched by local name only, so an orcid-profile element in any
				// namespace counts.
				return ORCID_PROFILE_ELEMENT.equals(reader.getName().getLocalPart());
			} else {
				return false;
			}
		}

		@Override
		public OrcidProfile next() {
			int eventId = reader.getEventType();
			// When next is called without a preceding true hasNext, the reader is not on a profile
			// and null is returned.
			if (isOrcidProfile(eventId)) {
				StAXSource source = new StAXSource(reader);
				try {
					// Unmarshalling starts at the reader's current start element. A profile that
					// fails to map yields null, and iteration continues with the following
					// element; a document cut off or malformed there ends the import as in hasNext.
					OrcidProfile profile = (OrcidProfile) unmarshaller.unmarshal(source);
					unmarshalled = true;
					return profile;
				} catch (XmlMappingException | IOException e) {
					if (ExceptionUtils.getRootCause(e) instanceof XMLStreamException) {
						throw new GeneralBusinessException(e, "Error while parsing orcid document");
					}
					LOGGER.warn("Error while parsing orcid document", e);
					return null;
				}
			} else {
				return null;
			}
		}

		@Override
		public void remove() {
			throw new NotImplementedException();
		}

		@Override
		protected void finalize() throws Throwable {
			reader.close();
			super.finalize();
		}

	}

}
