package pl.edu.sybeto.synat.importer.clepsydra.client;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.springframework.batch.item.ItemReader;

import pl.edu.sybeto.synat.importer.clepsydra.model.BytaArrayElement;
import pl.edu.sybeto.synat.importer.clepsydra.model.Element;
import pl.edu.sybeto.synat.importer.clepsydra.parser.stax.ClepsydraStaxDataExtractor;
import pl.edu.sybeto.synat.importer.clepsydra.parser.xmldatadesc.DefaultDataConstants;

/**
 * Reads the pages of a CLEPSYDRA answer one by one, each as an element holding the raw page.
 * The next page is asked for with the next page token, until the last page or no data.
 */
public abstract class AbstractClepsydraReader implements ItemReader<Element<byte[]>> {

    private final String address;

    /**
     * Empty for the first page; modifyAddress replaces it for each later one.
     */
    protected String addressParameters = "";

    private boolean finished;

    public AbstractClepsydraReader(String address) {
        this.address = address;
    }

    @Override
    public Element<byte[]> read() {
        // Once finished, reads return null without fetching again; a null item ends a Spring Batch
        // read loop.
        if (finished) {
            return null;
        }
        byte[] data = fetchData(address, addressParameters);
        // A null or empty page ends the reading with no element, even on the first call.
        if (data == null || data.length == 0) {
            finished = true;
            return null;
        }
        ClepsydraStaxDataExtractor extractor = new ClepsydraStaxDataExtractor(new ByteArrayInputStream(data));
        Map<String, String> tags = new HashMap<String, String>();
        tags.put(DefaultDataConstants.xmlElementTypeTag, extractor.getXmlElementName());
        String nextToken = extractor.getNextToken();
        // The last page is still returned; only later fetches stop.
        if (DefaultDataConstants.lastPageToken.equals(nextToken)) {
            finished = true;
        } else {
            // Must run before the next read, which fetches with the new addressParameters.
            modifyAddress(nextToken);
        }
        return new BytaArrayElement(extractor.getId(), data, tags);
    }

    /**
     * Sets {@link #addressParameters} for the page the token points at.
     */
    protected abstract void modifyAddress(String nextToken);

    protected abstract byte[] fetchData(String address, String addressParameters);
}
