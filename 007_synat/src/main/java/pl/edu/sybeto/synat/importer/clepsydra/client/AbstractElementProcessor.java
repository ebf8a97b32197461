/*
 * Turns the byte payload of one CLEPSYDRA element into a list of documents. process wraps
 * processData so that I/O and StAX failures reach callers as the unchecked
 * ClepsydraXMLStreamException. processData builds a StAX extractor over the bytes, with the
 * element's "xmlElementType" tag as the element kind, and passes each extracted string to the
 * subclass's convertToDocument. Subclasses supply only that conversion step.
 */
package pl.edu.sybeto.synat.importer.clepsydra.client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.importer.clepsydra.api.client.ClepsydraProcessor;
import pl.edu.sybeto.synat.importer.clepsydra.api.parser.ClepsydraDataExtractor;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraXMLStreamException;
import pl.edu.sybeto.synat.importer.clepsydra.model.Element;
import pl.edu.sybeto.synat.importer.clepsydra.parser.stax.ClepsydraStaxElementsExtractor;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;

/**
 * Abstract class that define "skeleton" of CLEPSYDRA element processor.
 * <br>
 * Processor is responsible of handling results returned from
 * CLEPSYDRA server.
 */
public abstract class AbstractElementProcessor implements
        ClepsydraProcessor<Element<byte[]>, List<DocumentWithAttachments>> {

    private Logger logger = LoggerFactory.getLogger(AbstractElementProcessor.class);
    
    /**
     * Both checked failures are wrapped in the same exception type, so a caller handles one
     * unchecked error whatever the cause.
     */
    @Override
    public List<DocumentWithAttachments> process(Element<byte[]> element) {
        try {
            return processData(element);
        } catch (IOException e) {
            throw new ClepsydraXMLStreamException(e);
        } catch (XMLStreamException e) {
            throw new ClepsydraXMLStreamException(e);
        }
    }

    private List<DocumentWithAttachments> processData(Element<byte[]> element) throws IOException,
            XMLStreamException {
        // A null element or an empty payload gives back this empty list rather than null.
        List<DocumentWithAttachments> records = new ArrayList<DocumentWithAttachments>();
        if (element != null) {
            if (element.getData().length > 0) {
                ClepsydraDataExtractor clepsydraElementsExtractor = createClepsydraElementsExtractor(
                        element.getData(), element.getTag("xmlElementType"));
                // The list keeps the order in which the extractor meets elements in the payload,
                // one document per extracted element.
                while (clepsydraElementsExtractor.moveToNextElement()) {
                    records.add(convertToDocument(clepsydraElementsExtractor.getElement()));
                }
            } else {
                // An empty payload is only logged, and processing carries on with no documents for
                // this element.
                logger.warn(element.getId() + " element has not been read properly");
            }
        }
        return records;
    }

    /*
     * Factory method
     */
    private ClepsydraDataExtractor createClepsydraElementsExtractor(
            final byte[] bytes, final String elementKind) {
        // Each call gets a fresh stream over the array, so the extractor always reads from the
        // first byte.
        return new ClepsydraStaxElementsExtractor(new ByteArrayInputStream(
                bytes), elementKind);
    }

    /**
     * Converts the content into DocumentWithAttachments.
     */
    protected abstract DocumentWithAttachments convertToDocument(String content);
}
