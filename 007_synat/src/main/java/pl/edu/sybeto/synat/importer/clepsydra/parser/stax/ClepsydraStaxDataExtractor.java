/*
 * Reads only the leading part of a Clepsydra query result: the page token, the next-page token,
 * the expiration date, and which kind of item the result holds. All parsing happens in the
 * constructor. It walks events until the first start tag outside that known set, closes the reader
 * there, and then checks that the token and the expiration date were found. The getters afterwards
 * only return the stored values.
 */
package pl.edu.sybeto.synat.importer.clepsydra.parser.stax;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;

import pl.edu.sybeto.synat.importer.clepsydra.api.parser.ClepsydraMetaDataExtractor;
import pl.edu.sybeto.synat.importer.clepsydra.api.parser.ClepsydraTokensExtractor;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraDataNotAllHeadlineHasBeenRead;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraDataNotReadyToUseException;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraUnrecognizedEventTypeException;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraUnrecognizedTagNameException;

/**
 * Clepsydra meta data extractor. <br/>
 * This class extracts information that indicates the Clepsydra's tokens and similar
 * metainformation elements.
 */
public class ClepsydraStaxDataExtractor extends AbstractClepsydraExtractor implements ClepsydraMetaDataExtractor,
        ClepsydraTokensExtractor {

    private String nextPageToken;
    private String currentPageToken;
    private String expirationDate;

    /**
     * Set to true before parsing starts, so prepareData runs at most once and every constructed
     * instance passes checkIfDataPrepared.
     */
    private boolean isDataPreparationDone;
    /**
     * Loop exit flag, raised by the first start tag that isTagBeyondScope rejects.
     */
    private boolean isUnrecognizedTagHasBeenFound;

    /**
     * Set to "record" or "header" depending on the result root; stays null if neither root tag was
     * seen.
     */
    private String xmlElementName;

    public ClepsydraStaxDataExtractor(InputStream inputStream) {
        super(inputStream);
        prepareData();
    }

    private void prepareData() {
        if (!isDataPreparationDone) {
            this.isDataPreparationDone = true;
            readDataUntilFindUnrecognizedTag();
            checkIfAllNecessaryHeadlineDataHasBeenReadCorrectly();
        }
    }

    private void readDataUntilFindUnrecognizedTag() {
        int currentEventType;

        while (!isUnrecognizedTagHasBeenFound) {

            currentEventType = getNextEventType();

            // -1 means the stream ended before any item tag, as in a result with no items; the
            // headline check still runs after the loop.
            if (currentEventType < 0) {
                break;
            } // Escape from loop

            evaluateCurrentEventType(currentEventType);
        }
    }

    private void evaluateCurrentEventType(int currentEventType) {
        switch (currentEventType) {
        case XMLStreamConstants.START_ELEMENT:
            buildElement();
            break;
        case XMLStreamConstants.END_ELEMENT:
        case XMLStreamConstants.CHARACTERS:
        case XMLStreamConstants.SPACE:
        case XMLStreamConstants.START_DOCUMENT:
        case XMLStreamConstants.END_DOCUMENT:
            break;
        // Any other event, such as a comment, CDATA section or processing instruction, aborts
        // parsing.
        default:
            throw new ClepsydraUnrecognizedEventTypeException("Unexpected event type: " + currentEventType);
        }
    }

    private void buildElement() {
        String currentTagName = xmlStreamReader.getName().getLocalPart();

        isUnrecognizedTagHasBeenFound = isTagBeyondScope(currentTagName);

        if (!isUnrecognizedTagHasBeenFound) {
            try {
                extractDataFromTagName(currentTagName);
            } catch (XMLStreamException e) {
                // An XMLStreamException from getElementText is reported as this tag-name
                // exception.
                throw new ClepsydraUnrecognizedTagNameException("Unrecognized tagname: " + currentTagName);
            }
        } else {
            // Parsing stops at the first item tag, and the reader is closed so this object reads
            // nothing past the headline.
            closeXmlReader();
        }
    }

    private boolean isTagBeyondScope(String tagName) {
        boolean isEndOfHeadline = false;

        // An empty local name counts as in scope, while a tag such as "record" or "header" is
        // beyond scope and ends the headline.
        if (!tagName.isEmpty() && !"recordQueryResult".equals(tagName) && !"headerQueryResult".equals(tagName)
                && !"nextPageToken".equals(tagName) && !"token".equals(tagName) && !"expirationDate".equals(tagName)) {
            isEndOfHeadline = true;
        }
        return isEndOfHeadline;
    }

    private void extractDataFromTagName(String tagName) throws XMLStreamException {
        if ("expirationDate".equals(tagName)) {
            // getElementText reads the text content and leaves the reader on the matching end tag,
            // so the loop continues after it.
            expirationDate = xmlStreamReader.getElementText();
        } else if ("nextPageToken".equals(tagName)) {
            nextPageToken = xmlStreamReader.getElementText();
        } else if ("token".equals(tagName)) {
            currentPageToken = xmlStreamReader.getElementText();
        } else if ("recordQueryResult".equals(tagName)) {
            xmlElementName = "record";
        } else if ("headerQueryResult".equals(tagName)) {
            xmlElementName = "header";
        } else if (!"".equals(tagName)) {
            throw new ClepsydraUnrecognizedTagNameException("Unrecognized tagname: " + tagName);
        }
    }

    private void checkIfAllNecessaryHeadlineDataHasBeenReadCorrectly() {

        String[] tagsNotRead = isAllHeadlineDataHasBeenRead();

        // Example: a result with token and nextPageToken but no expirationDate fails here with
        // {"expirationDate"}; nextPageToken is optional.
        if (tagsNotRead.length > 0) {
            throw new ClepsydraDataNotAllHeadlineHasBeenRead("Not all headline data has been read: ", tagsNotRead);

        }
    }

    private String[] isAllHeadlineDataHasBeenRead() {
        List<String> result = new ArrayList<String>();

        if (currentPageToken == null) {
            result.add("token");
        }
        if (expirationDate == null) {
            result.add("expirationDate");
        }

        return result.toArray(new String[result.size()]);
    }

    @Override
    public String getCurrentToken() {

        checkIfDataPrepared();

        return currentPageToken;
    }

    @Override
    public String getNextToken() {
        checkIfDataPrepared();

        // Sentinel for the last page, returned when the headline had no nextPageToken element.
        String nextPageTokenResult = "__lastPageToken__";

        if (nextPageToken != null) {
            nextPageTokenResult = nextPageToken;
        }

        return nextPageTokenResult;
    }

    @Override
    public String getId() {
        checkIfDataPrepared();

        // The id of a result is its current page token, the same value getCurrentToken returns.
        return currentPageToken;
    }

    private void checkIfDataPrepared() {
        if (!isDataPreparationDone) {
            throw new ClepsydraDataNotReadyToUseException("First invoke prepareData() method");
        }
    }

    @Override
    public String getXmlElementName() {
        // Not guarded by checkIfDataPrepared; returns null when the root was neither
        // recordQueryResult nor headerQueryResult.
        return xmlElementName;
    }

}
