/*
 * Base for the StAX readers of Clepsydra XML: it owns one XMLStreamReader, either built from an
 * InputStream or taken as given. It gives subclasses a step method and a close method. Subclasses
 * loop on getNextEventType until it returns -1 and interpret each event themselves. Checked StAX
 * exceptions and factory errors are turned into the project's unchecked exceptions.
 */
package pl.edu.sybeto.synat.importer.clepsydra.parser.stax;

import java.io.InputStream;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraConfigurationException;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraXMLStreamException;

public abstract class AbstractClepsydraExtractor {

    protected XMLStreamReader xmlStreamReader;

    public AbstractClepsydraExtractor(InputStream inputStream) {
        xmlStreamReader = initializeXmlStreamReader(inputStream);
    }

    public AbstractClepsydraExtractor(XMLStreamReader xmlStreamReader) {
        this.xmlStreamReader = xmlStreamReader;
    }

    private XMLStreamReader initializeXmlStreamReader(InputStream inputStream) {
        XMLStreamReader xmlStreamReader = null;
        try {
            XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
            // DTDs and external entities are not resolved
            xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xmlStreamReader = xmlInputFactory.createXMLStreamReader(inputStream);
        } catch (XMLStreamException e) {
            throw new ClepsydraXMLStreamException(e);
        } catch (FactoryConfigurationError e) {
            // FactoryConfigurationError is an Error, not an Exception, so it needs its own catch
            // clause.
            throw new ClepsydraConfigurationException(e);
        }
        return xmlStreamReader;
    }

    protected int getNextEventType() {
        // -1 marks the end of input; StAX event constants are all positive, so it cannot be
        // mistaken for a real event.
        int currentEventType = -1;

        try {
            if (xmlStreamReader.hasNext()) {
                currentEventType = xmlStreamReader.next();
            }
        } catch (XMLStreamException e) {
            throw new ClepsydraXMLStreamException(e);
        }

        return currentEventType;
    }

    public void closeXmlReader() {
        try {
            // Closing the StAX reader does not close the underlying InputStream.
            xmlStreamReader.close();
        } catch (XMLStreamException e) {
            throw new ClepsydraXMLStreamException(e);
        }
    }

}
