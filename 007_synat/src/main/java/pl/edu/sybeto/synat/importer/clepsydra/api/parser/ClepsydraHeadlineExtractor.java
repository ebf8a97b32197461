package pl.edu.sybeto.synat.importer.clepsydra.api.parser;

/**
 * Extends the extractor by headline extracting methods.
 * Reads response while prepareData() method to get next page token, token and expiration date. Use 
 * before data gets to the saver. 
 */
public interface ClepsydraHeadlineExtractor extends ClepsydraExtractor{
    /**
     * @return next page token received in response message
     */
    public String getNextPageToken();
    /**
     * @return token received in response message
     */
    public String getToken();
    /**
     * @return expiration date of token received in response message
     */
    public String getExpirationDate();
    /**
     * Method responsible for reading response in the extractor.
     * Reads header part of clepsydra response and moves response input stream to the first occurence of element.
     */
    public void prepareData(); 
}
