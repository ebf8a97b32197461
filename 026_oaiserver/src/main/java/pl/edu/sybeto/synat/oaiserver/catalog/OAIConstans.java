/*
 * Map keys under which StoreCatalog returns listing results: a nested resumption map holding the
 * token, and iterators of headers, identifiers or records.
 */
package pl.edu.sybeto.synat.oaiserver.catalog;

public interface OAIConstans {
    
    public static final String RESULTS_KEY_RESUMPTION_MAP = "resumptionMap";
    public static final String RESULTS_KEY_RESUMPTION_TOKEN = "resumptionToken";
    public static final String RESULTS_KEY_HEADERS = "headers";
    public static final String RESULTS_KEY_RECORDS = "records";
    public static final String RESULTS_KEY_IDENTIFIERS = "identifiers";
    
}
