package pl.edu.sybeto.synat.logic.services.authors.orcid.parser.v11;

import com.ctc.wstx.stax.WstxInputFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.Source;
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

import pl.edu.sybeto.synat.logic.services.authors.orcid.model.v11.OrcidProfile;

/**
 * Efficient Orcid parser based on JaxB and StaX.
 * 
 *
 */
@Component
public class StaxJaxBStreamParserImpl implements AuthorsXmlParser{
    private static final String ORCID_PROFILE_ELEMENT = "orcid-profile";
    private static final Logger LOGGER = LoggerFactory.getLogger(StaxJaxBStreamParserImpl.class);
    
    /**
     * The factory is built once in the constructor and reused for every parse.
     */
    private final XMLInputFactory docummentFactory;
    
    @Autowired
    @Qualifier("orcidUnmarshaller")
    private Unmarshaller unmarshaller;
    
    public StaxJaxBStreamParserImpl() {
        WstxInputFactory factory = new WstxInputFactory();
        // configureForSpeed trades some checks for throughput; the property set afterwards still
        // disables external entities.
        factory.configureForSpeed();
        // external entities are never resolved
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        
        docummentFactory = factory;
    }
    
    @Override
    public Iterator<OrcidProfile> parseProfiles(InputStream stream) throws XMLStreamException {
        XMLStreamReader streamReader = docummentFactory.createXMLStreamReader(stream);
        
        return new StaxStreamIterator(streamReader);
    }
    
    public void setUnmarshaller(Unmarshaller unmarshaller) {
        this.unmarshaller = unmarshaller;
    }
    
    /**
     * Implementation of Iterator specific to {@link StaxJaxBStreamParserImpl#parseProfiles(InputStream)}.
     * Please do not create instances of this class.
     */
    private class StaxStreamIterator implements Iterator<OrcidProfile>{
        
        private final XMLStreamReader reader;

        /** The reader stands on an event that next() has not consumed yet. */
        private boolean unconsumed;

        public StaxStreamIterator(XMLStreamReader reader) {
            this.reader = reader;
        }
        
        /**
         * Advances the reader to the next orcid-profile start element, unless it already stands on
         * one that next() has not consumed (unmarshalling leaves it there when profiles follow each
         * other without whitespace).
         */
        @Override
        public boolean hasNext() {
            try {
                if (unconsumed && isOrcidProfile(reader.getEventType())) {
                    return true;
                }
                while (reader.hasNext()) {
                    int eventId = reader.next();
                    if (isOrcidProfile(eventId)) {
                        unconsumed = true;
                        return true;
                    }
                }
            } catch (XMLStreamException e) {
                // A malformed or truncated document, or a read failure, ends the import with a
                // business exception, so the profiles read before the error are not taken for all.
                throw new GeneralBusinessException(e, "Error while parsing orcid document");
            }
            
            return false;
        }

        private boolean isOrcidProfile(int eventId) {
            if (eventId == XMLStreamConstants.START_ELEMENT) {
                return ORCID_PROFILE_ELEMENT.equals(reader.getName().getLocalPart());
            }
            return false;
        }
        
        @Override
        public OrcidProfile next() {
            // next() does not advance the reader; it relies on hasNext() having left the cursor on
            // an orcid-profile start element and returns null otherwise.
            int eventId = reader.getEventType();
            if (isOrcidProfile(eventId)) {
                Source source = new StAXSource(reader);
                unconsumed = false;
                try {
                    // Unmarshalling consumes the whole element, leaving the reader on the event
                    // after its end tag, which the next hasNext() looks at first.
                    OrcidProfile profile = (OrcidProfile) unmarshaller.unmarshal(source);
                    unconsumed = true;
                    return profile;
                } catch (XmlMappingException | IOException e) {
                    // A profile that fails to map yields null instead of stopping iteration; a
                    // document cut off or malformed there ends the import as in hasNext.
                    if (ExceptionUtils.getRootCause(e) instanceof XMLStreamException) {
                        throw new GeneralBusinessException(e, "Error while parsing orcid document");
                    }
                    LOGGER.warn("Error while parsing orcid document", e);
                }
            }
            return null;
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
