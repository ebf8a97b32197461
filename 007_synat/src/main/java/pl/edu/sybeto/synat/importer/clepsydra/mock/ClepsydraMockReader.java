/*
 * Serves canned XML files from the classpath in place of a live Clepsydra service, so the reading
 * logic inherited from AbstractClepsydraReader can run against fixed data. Paging goes through two
 * overrides. modifyAddress writes the inherited addressParameters field from a page counter.
 * fetchData joins the address it receives with a parameter string and maps the result to a
 * resource file. The counters are never reset, so restarting from the first page needs a fresh
 * instance.
 */
package pl.edu.sybeto.synat.importer.clepsydra.mock;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.synat.importer.clepsydra.client.AbstractClepsydraReader;

/**
 * Clepsydra InputStream Client for test.
 */
public class ClepsydraMockReader extends AbstractClepsydraReader {

    /**
     * Number of pages before the query suffix starts counting past 1; the two-argument constructor
     * sets it, and the one-argument constructor uses 2.
     */
    private int amountOfPages;

    /**
     * Incremented on every modifyAddress call and compared against amountOfPages.
     */
    private int currentPage;

    /**
     * Last query number written to addressParameters; starts at 0 and only grows.
     */
    private int nextQuery;

    public ClepsydraMockReader(String address) {
        this(address, 2);
    }

    /**
     * Set amount of pages to fetch from mock
     * 
     * @param address
     * @param amountOfPages
     */
    public ClepsydraMockReader(String address, int amountOfPages) {
        super(address);
        this.amountOfPages = amountOfPages;
    }

    @Override
    protected void modifyAddress(String nextToken) {
        // Trace with amountOfPages 3: the first call gives currentPage 1 with nextQuery 0, so the
        // else branch yields "1". The second call gives currentPage 2, and 2 < 3 with nextQuery 1,
        // so it yields "1" again. The third call yields "2", and every later call yields the next
        // number. The token argument is not used.
        currentPage++;
        if (currentPage < amountOfPages && nextQuery == 1) {
            addressParameters = "" + nextQuery;
        } else {
            addressParameters = "" + (++nextQuery);
        }
    }

    @Override
    protected byte[] fetchData(String address, String addressParameters) {

        try {
            // The file is chosen from the joined string, so the parameter suffix decides it; for
            // example "partRecords" plus "1" gives "partRecords1", which loads the Part2 file.
            address = address + addressParameters;
            if (address.startsWith("1header")) {
                return IOUtils.toByteArray(getClass().getClassLoader().getResourceAsStream(
                        "pl/edu/sybeto/synat/importer/clepsydra/ClepsydraInputStreamClientTestHeader.xml"));
            }

            // Longer prefixes must be tested before their shorter forms: "headers?nextPageToken"
            // starts with "headers", and "records?nextPageToken" and "recordsReal" start with
            // "records", so moving a broader check up would hide them.
            if (address.startsWith("headers?nextPageToken")) {
                return IOUtils.toByteArray(getClass().getClassLoader().getResourceAsStream(
                        "pl/edu/sybeto/synat/importer/clepsydra/ClepsydraInputStreamClientTestHeadersNextPage.xml"));

            }

            if (address.startsWith("headers")) {
                return IOUtils.toByteArray(getClass().getClassLoader().getResourceAsStream(
                        "pl/edu/sybeto/synat/importer/clepsydra/ClepsydraInputStreamClientTestHeaders.xml"));
            }

            if (address.startsWith("1record")) {
                return IOUtils.toByteArray(getClass().getClassLoader().getResourceAsStream(
                        "pl/edu/sybeto/synat/importer/clepsydra/ClepsydraInputStreamClientTestRecord.xml"));
            }

            if (address.startsWith("records?nextPageToken")) {
                return IOUtils.toByteArray(getClass().getClassLoader().getResourceAsStream(
                        "pl/edu/sybeto/synat/importer/clepsydra/ClepsydraInputStreamClientTestRecordsNextPage.xml"));
            }

            if (address.startsWith("recordsReal")) {
                return IOUtils.toByteArray(getClass().getClassLoader()
                        .getResourceAsStream("pl/edu/sybeto/synat/importer/clepsydra/ClepsydraRealData.xml"));
            }

            if (address.startsWith("records")) {
                return IOUtils.toByteArray(getClass().getClassLoader().getResourceAsStream(
                        "pl/edu/sybeto/synat/importer/clepsydra/ClepsydraInputStreamClientTestRecords.xml"));
            }

            if (address.startsWith("emptyRecords")) {
                return IOUtils.toByteArray(getClass().getClassLoader().getResourceAsStream(
                        "pl/edu/sybeto/synat/importer/clepsydra/ClepsydraInputStreamClientTestEmptyRecords.xml"));
            }

            if (address.startsWith("counts")) {
                return IOUtils.toByteArray(getClass().getClassLoader().getResourceAsStream(
                        "pl/edu/sybeto/synat/importer/clepsydra/ClepsydraInputStreamClientTestCount.xml"));
            }

            // From here the tests are exact matches, unlike the prefix tests above.
            if (address.equals("partRecords1")) {
                return IOUtils.toByteArray(getClass().getClassLoader().getResourceAsStream(
                        "pl/edu/sybeto/synat/importer/clepsydra/ClepsydraRealDataPart2.xml"));
            }

            if (address.equals("partRecords2")) {
                return IOUtils.toByteArray(getClass().getClassLoader().getResourceAsStream(
                        "pl/edu/sybeto/synat/importer/clepsydra/ClepsydraRealDataPart3.xml"));
            }

            if (address.equals("partRecords3")) {
                return IOUtils.toByteArray(getClass().getClassLoader().getResourceAsStream(
                        "pl/edu/sybeto/synat/importer/clepsydra/ClepsydraRealDataPart4.xml"));
            }

            // Any address that matched none of the checks gets null, and only the bare
            // "partRecords" reaches the Part1 file.
            if (!address.equals("partRecords")) {
                return null;
            }

            return IOUtils.toByteArray(getClass().getClassLoader().getResourceAsStream(
                    "pl/edu/sybeto/synat/importer/clepsydra/ClepsydraRealDataPart1.xml"));

        } catch (IOException ex) {
            // A failed read surfaces as an unchecked RuntimeException with the IOException as its
            // cause.
            throw new RuntimeException(ex);
        }
    }
}
