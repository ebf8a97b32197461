/*
 * Pulls repeated items with a given tag name out of a Clepsydra XML stream, one at a time, and
 * rebuilds each as an XML string. Each moveToNextElement call skips events until the next start
 * tag with that name. It then copies tags and text until the matching end tag, after which
 * getElement returns the string. Once the stream runs out, the reader is closed and that call
 * returns false.
 */
package pl.edu.sybeto.synat.importer.clepsydra.parser.stax;

import java.io.InputStream;

import javax.xml.stream.XMLStreamReader;

import javax.xml.stream.XMLStreamConstants;

import pl.edu.sybeto.synat.importer.clepsydra.api.parser.ClepsydraDataExtractor;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraUnrecognizedEventTypeException;

/**
 * Clepsydra elements extractor. <br/>
 * This class extracts elements from Clepsydra's encoded input stream.
 */
public class ClepsydraStaxElementsExtractor extends AbstractClepsydraExtractor implements ClepsydraDataExtractor {

    private final String elementTagName;
    private String element;
    /**
     * Buffer for the item being rebuilt; replaced with a fresh one after each finished item.
     */
    private StringBuffer nextElement;
    /**
     * True between an item's opening and closing tags; both read loops and every event handler key
     * off this flag.
     */
    private boolean foundBeginOfNextElement;

    public ClepsydraStaxElementsExtractor(InputStream inputStream, String tag) {
        super(inputStream);
        this.elementTagName = tag;
        nextElement = new StringBuffer();
    }

    /**
     * Reads from whatever position the given reader is already at.
     */
    public ClepsydraStaxElementsExtractor(XMLStreamReader xmlStreamReader, String tag) {
        super(xmlStreamReader);
        this.elementTagName = tag;
        nextElement = new StringBuffer();
    }

    @Override
    public String getElement() {
        return element;
    }

    @Override
    public boolean moveToNextElement() {
        boolean isNextElementExists = readAndIgnoreUntilBeginOfElementIsFound();

        if (isNextElementExists) {
            readUntilEndOfElementIsFound();
        } else {
            closeXmlReader();
        }
        return isNextElementExists;
    }

    private boolean readAndIgnoreUntilBeginOfElementIsFound() {
        int currentEventType;
        boolean isNextElementFound = true;

        while (!foundBeginOfNextElement) {

            currentEventType = getNextEventType();

            if (currentEventType == -1) {
                isNextElementFound = false;
                break;
            } // Escape from loop

            evaluateCurrentEventType(currentEventType);
        }
        return isNextElementFound;
    }

    private void readUntilEndOfElementIsFound() {
        int currentEventType;

        while (foundBeginOfNextElement) {

            currentEventType = getNextEventType();

            if (currentEventType == -1) {
                break;
            } // Escape from loop

            evaluateCurrentEventType(currentEventType);
        }
    }

    private void evaluateCurrentEventType(int currentEventType) {
        switch (currentEventType) {
        case XMLStreamConstants.START_ELEMENT:
            startElementBuilding();
            break;
        case XMLStreamConstants.END_ELEMENT:
            endElementBuilding();
            break;
        case XMLStreamConstants.CDATA:
        case XMLStreamConstants.CHARACTERS:
            addTagNameBody();
            break;
        case XMLStreamConstants.COMMENT:
        case XMLStreamConstants.SPACE:
        case XMLStreamConstants.START_DOCUMENT:
            break;
        case XMLStreamConstants.END_DOCUMENT:
            // After the last item, END_DOCUMENT clears element, so getElement returns null once
            // moveToNextElement has returned false.
            element = null;
            break;
        default:
            throw new ClepsydraUnrecognizedEventTypeException("Unexpected event type: " + currentEventType);
        }
    }

    private void startElementBuilding() {
        String currentTagName = xmlStreamReader.getName().getLocalPart();
        if (elementTagName.equals(currentTagName)) {
            foundBeginOfNextElement = true;
        }
        if (foundBeginOfNextElement) {
            // Only the local name is written, so attributes and namespace prefixes of the source
            // tags are dropped.
            nextElement.append("<" + currentTagName + ">");
        }
    }

    private void addTagNameBody() {
        // Whitespace-only text between tags is skipped.
        if (foundBeginOfNextElement && !xmlStreamReader.isWhiteSpace()) {
            // Text is appended with characters such as "<" or "&" in the content escaped.
            nextElement.append(xmlStreamReader.getText().replace("&", "&amp;").replace("<", "&lt;"));
        }
    }

    private void endElementBuilding() {
        if (foundBeginOfNextElement) {
            String currentTagName = xmlStreamReader.getName().getLocalPart();
            nextElement.append("</" + currentTagName + ">");
            if (elementTagName.equals(currentTagName)) {
                foundBeginOfNextElement = false;
                // Example with tag "record": the input
                // <records><record><id>a&amp;b</id></record></records> skips <records>, then
                // builds "<record><id>a&amp;b</id></record>" here, because the parsed text "a&b"
                // is escaped again on append.
                element = nextElement.toString();
                nextElement = new StringBuffer();
            }
        }
    }
}
