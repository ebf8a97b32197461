/*
 * Reads the heading of a query result from a StAX reader, collecting the text of the
 * nextPageToken, token and expirationDate elements. It stops at the first start element whose
 * local name lies outside the heading set. prepareData runs the pull loop once: each start element
 * is checked by isTagBeyondScope and, if in scope, its text is stored by extractDataFromTagName.
 * After the loop, a missing token or expirationDate raises an exception that lists the missing
 * names. The getters throw until prepareData has been called.
 */
package pl.edu.sybeto.synat.importer.clepsydra.parser.stax;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import pl.edu.sybeto.synat.importer.clepsydra.api.parser.ClepsydraHeadlineExtractor;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraDataNotAllHeadlineHasBeenRead;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraDataNotReadyToUseException;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraUnrecognizedEventTypeException;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraUnrecognizedTagNameException;

/**
 * This implementation of ClepsydraHeadlineExtractor allows processing with STAX API.
 *
 */
public class ClepsydraStaxHeadlineExtractor extends AbstractClepsydraExtractor implements ClepsydraHeadlineExtractor {

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // fields
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private String nextPageToken;
    /**
     * Like nextPageToken and expirationDate, stays null until its element is met in the heading.
     */
    private String token;
    private String expirationDate;
    /**
     * Set at the start of preparation, so the getters also work after a preparation that ended in
     * an exception.
     */
    private boolean isDataPreparationDone;
    /**
     * Set by buildElement; true ends the pull loop and leaves the reader on the start tag of the
     * first element outside the heading.
     */
    private boolean isUnrecognizedTagHasBeenFound;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // public methods
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public ClepsydraStaxHeadlineExtractor(XMLStreamReader xmlStreamReader) {
        super(xmlStreamReader);
    }

    @Override
    public void prepareData() {
        if (!isDataPreparationDone) {
            // The flag is raised before reading, so a second call never pulls further events, even
            // if the first call threw.
            isDataPreparationDone = true;
            readDataUntilFindUnrecognizedTag();
            checkIfAllNecessaryHeadlineDataHasBeenReadCorrectly();
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // private methods
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void readDataUntilFindUnrecognizedTag() {
        while (!isUnrecognizedTagHasBeenFound) {
            int currentEventType = getNextEventType();
            // A negative value from getNextEventType ends the loop without finding a tag outside
            // the heading; the checks that follow still run.
            if (currentEventType < 0) {
                break;
            }
            evaluateCurrentEventType(currentEventType);
        }
    }

    private void evaluateCurrentEventType(int currentEventType) {
        // Only start elements need work; the other listed events are skipped. Any other event,
        // such as a comment or processing instruction, aborts the preparation.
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
            default:
                throw new ClepsydraUnrecognizedEventTypeException("Unexpected event type: " + currentEventType);
        }
    }

    private void buildElement() {
        String currentTagName = xmlStreamReader.getName().getLocalPart();
        // Recomputed on every start element, so the first out-of-scope name ends the loop.
        isUnrecognizedTagHasBeenFound = isTagBeyondScope(currentTagName);
        if (!isUnrecognizedTagHasBeenFound) {
            try {
                extractDataFromTagName(currentTagName);
            } catch (XMLStreamException e) {
                throw new ClepsydraUnrecognizedTagNameException("Unrecognized tagname: " + currentTagName);
            }
        }
    }

    private boolean isTagBeyondScope(String tagName) {
        boolean isEndOfHeadline = false;
        // An empty name and the five heading names count as in scope. For example, "record"
        // returns true, while "token" returns false.
        if (!tagName.isEmpty() &&
            !"recordQueryResult".equals(tagName) &&
            !"headerQueryResult".equals(tagName) &&
            !"nextPageToken".equals(tagName) &&
            !"token".equals(tagName) &&
            !"expirationDate".equals(tagName)) {
            isEndOfHeadline = true;
        }
        return isEndOfHeadline;
    }

    private void extractDataFromTagName(String tagName) throws XMLStreamException {
        if ("expirationDate".equals(tagName)) {
            // getElementText consumes everything up to the matching end tag, so the loop resumes
            // after the whole element.
            expirationDate = xmlStreamReader.getElementText();
        } else if ("nextPageToken".equals(tagName)) {
            nextPageToken = xmlStreamReader.getElementText();
        } else if ("token".equals(tagName)) {
            token = xmlStreamReader.getElementText();
        } else if (!"".equals(tagName) && !"recordQueryResult".equals(tagName) && !"headerQueryResult".equals(tagName)) {
            throw new ClepsydraUnrecognizedTagNameException("Unrecognized tagname: " + tagName);
        }
    }

    private void checkIfAllNecessaryHeadlineDataHasBeenReadCorrectly() {
        String[] tagsNotRead = isAllHeadlineDataHasBeenRead();
        if (tagsNotRead.length > 0) {
            throw new ClepsydraDataNotAllHeadlineHasBeenRead("Not all headline data has been read: ", tagsNotRead);
        }
    }

    private String[] isAllHeadlineDataHasBeenRead() {
        // Collects the names of required elements that were never read, in a fixed order. For
        // example, a heading with only a token gives ["expirationDate"].
        List<String> result = new ArrayList<String>();
        // a missing nextPageToken is not reported
        if (nextPageToken == null) {
        }
        if (token == null) {
            result.add("token");
        }
        if (expirationDate == null) {
            result.add("expirationDate");
        }
        return result.toArray(new String[result.size()]);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // getters
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public String getNextPageToken() {
        // Each getter requires a prior prepareData call and otherwise throws
        // ClepsydraDataNotReadyToUseException.
        checkIfDataPrepared();
        return nextPageToken;
    }

    @Override
    public String getToken() {
        checkIfDataPrepared();
        return token;
    }

    @Override
    public String getExpirationDate() {
        checkIfDataPrepared();
        return expirationDate;
    }

    private void checkIfDataPrepared() {
        if (!isDataPreparationDone) {
            throw new ClepsydraDataNotReadyToUseException("First invoke prepareData() method");
        }
    }

}
