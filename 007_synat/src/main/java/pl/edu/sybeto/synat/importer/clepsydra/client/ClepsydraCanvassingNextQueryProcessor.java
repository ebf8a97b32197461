package pl.edu.sybeto.synat.importer.clepsydra.client;

import java.io.IOException;

import javax.xml.stream.XMLStreamException;

import pl.edu.sybeto.synat.importer.clepsydra.api.client.ClepsydraProcessor;
import pl.edu.sybeto.synat.importer.clepsydra.api.criteria.CriteriaBuilder;
import pl.edu.sybeto.synat.importer.clepsydra.criteria.CriteriaNextPageToken;
import pl.edu.sybeto.synat.importer.clepsydra.criteria.DefaultCriteriaBuilder;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraXMLStreamException;

/**
 * Creates criteria and queries for next page of headers that should be fetched from clepsydra.
 * 
 * In this process to every request is added a criteria with the next-page-token. 
 */
public class ClepsydraCanvassingNextQueryProcessor implements ClepsydraProcessor<String> {
	
    private ClepsydraCanvassingProcessor clepsydraCanvassingProcessor;
    
    /**
     * Every page, including the first, is fetched and saved through this processor.
     */
    public ClepsydraCanvassingNextQueryProcessor(ClepsydraCanvassingProcessor clepsydraCanvassingProcessor) {
        this.clepsydraCanvassingProcessor = clepsydraCanvassingProcessor;
    }

    /**
     * The main method for next page canvassing processor.
     * @param query to process. 
     * @return The present token, after canvassing is the last token in response.
     */
    public String process(String query) {
    	try {
			return processQueries(query);
		} catch (IOException e) {
			// Both checked failures surface as the same unchecked exception, so callers catch only
			// one type.
			throw new ClepsydraXMLStreamException(e);
		} catch (XMLStreamException e) {
			throw new ClepsydraXMLStreamException(e);
		}
    }

    /**
     * For every page of next-page-token creating query to clepsydra.
     * @param query to process. 
     * @return The present token, after canvassing is the last token in response.
     * @throws IOException for input stream
     * @throws XMLStreamException for stax
     */
    private String processQueries(String query) throws IOException, XMLStreamException {
    	//process query and get next page token
    	String nextPageToken = clepsydraCanvassingProcessor.process(query);
    	//iterate whole pages of results for the same criteria
    	while (nextPageToken != null && !nextPageToken.isEmpty()) {
    		// Each page query is the original query plus a single token criteria; the previous
    		// token is never carried forward, so tokens do not pile up.
    		String nextPageQuery = generateNextPageCriteria(query, nextPageToken);
    		// The loop ends when a page returns a null or empty token. A response that never stops
    		// returning a token would loop forever.
    		nextPageToken = clepsydraCanvassingProcessor.process(nextPageQuery);
    	}
    	// Always null or empty at this point, because the loop only exits on that condition.
    	return nextPageToken;
    }
    
    /**
	 * Adding to previous query criteria for the next results page.
	 * @param nextPageToken token for next results
	 * @return the previous query with the criteria for the next results page.
	 */
	private String generateNextPageCriteria(String query, String nextPageToken) {
		// This initial value is always overwritten by the built query.
		String criteria = "";
		CriteriaBuilder criteriaBuilder = new DefaultCriteriaBuilder();
		criteriaBuilder.addCriteria(new CriteriaNextPageToken(nextPageToken));
        criteria = criteriaBuilder.build().prepareQuery();
		// For query "headers" and a built fragment F, the result is "headers" + F.
		return query + criteria;
	}
}
