package pl.edu.sybeto.synat.importer.clepsydra.client;

import java.io.InputStream;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import pl.edu.sybeto.synat.importer.clepsydra.api.client.ClepsydraProcessor;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraConfigurationException;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraXMLStreamException;

/**
 * The main class of processors. Implements the basic functionality of processors. 
 * It contains the instance of the creation and initialization of the parser input stream.
 */
public abstract class AbstractClepsydraProcessor<T> implements ClepsydraProcessor<T> {

    /**
     * Wraps the given stream in a StAX reader; the caller closes both the reader and the stream.
     */
    protected XMLStreamReader initializeXmlStreamReader(InputStream bufferedInputStream) {
        XMLStreamReader xmlStreamReader = null;
        try {
            XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
            // external entities in fetched documents are not resolved
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            xmlStreamReader = xmlInputFactory.createXMLStreamReader(bufferedInputStream);
        } catch (XMLStreamException e) {
            // Checked StAX errors are rethrown unchecked so that process() keeps the interface
            // signature without a throws clause.
            throw new ClepsydraXMLStreamException(e);
        } catch (FactoryConfigurationError e) {
            // Raised when no StAX implementation can be found or created.
            throw new ClepsydraConfigurationException(e);
        }
        return xmlStreamReader;
    }
    
}
