package pl.edu.sybeto.synat.importer.clepsydra.api.parser;

/**
 * Reads the paging tokens of a CLEPSYDRA answer: the token of this page and of the next one.
 */
public interface ClepsydraTokensExtractor extends ClepsydraExtractor {

    String getCurrentToken();

    /**
     * The token of the next page of the answer.
     */
    String getNextToken();

}
