package pl.edu.sybeto.synat.importer.clepsydra.client;

import java.io.InputStream;

import pl.edu.sybeto.synat.importer.clepsydra.api.client.ClepsydraInputStreamClient;

/**
 * Mock based on input stream for client. Simulate a query to clepsydra API.
 */
public class ClepsydraInputStreamClientMock implements ClepsydraInputStreamClient {

	/**
	 * Return a streams from local mock files in test resources. 
	 * Concatenation condition goes from giving file in example query.
	 * @param address Address imitate a query to clepsydra API. 
	 * Depends on type of data (header/record), type of client (normal, nextPage, empty results)
	 * and type of counting or fetching. 
	 * Exemplary queries: "1header", "1record" - getting 1 element and rest of clepsydra response
	 * (token, nextPageToken, elementCount, elements)
	 * "headers?nextPageToken=abc123402" - getting whole (synthetic) results pages of headers
	 * "records" - getting a page of records
	 * "counts" - getting a count element
	 * @return a file (stream).
	 * @see ClepsydraInputStreamClient#fetchData(String)
	 */
    public InputStream fetchData(String address) {
        // Order matters: "headers?nextPageToken" must be checked before "headers", and
        // "records?nextPageToken" before "records", or the next-page files would never be
        // returned.
        if (address.startsWith("1header")) {
            // If the file is not on the classpath next to this class, getResourceAsStream returns
            // null.
            return this.getClass().getResourceAsStream("ClepsydraInputStreamClientTestHeader.txt");
        } else if (address.startsWith("headers?nextPageToken")) {
        	return this.getClass().getResourceAsStream("ClepsydraInputStreamClientTestHeadersNextPage.txt");
        } else if (address.startsWith("headers")){
        	return this.getClass().getResourceAsStream("ClepsydraInputStreamClientTestHeaders.txt");
        } else if (address.startsWith("1record")) {
            return this.getClass().getResourceAsStream("ClepsydraInputStreamClientTestRecord.txt");
        }  else if (address.startsWith("records?nextPageToken")) {
        	return this.getClass().getResourceAsStream("ClepsydraInputStreamClientTestRecordsNextPage.txt");
        }  else if (address.startsWith("records")){
        	return this.getClass().getResourceAsStream("ClepsydraInputStreamClientTestRecords.txt");
        }  else if (address.startsWith("emptyRecords")){
        	return this.getClass().getResourceAsStream("ClepsydraInputStreamClientTestEmptyRecords.txt");
        } else if (address.startsWith("counts")) {
            return this.getClass().getResourceAsStream("ClepsydraInputStreamClientTestCount.txt");
        } else {
        	// Any address without a known prefix is rejected. Note that "emptyRecords" is matched
        	// only because no earlier prefix catches it.
        	throw new RuntimeException("Icorrect clepsydra query.");
        }
    }
}
