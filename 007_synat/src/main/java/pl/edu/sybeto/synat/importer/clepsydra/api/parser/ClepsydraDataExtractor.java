package pl.edu.sybeto.synat.importer.clepsydra.api.parser;

/**
 * Walks the data elements of a CLEPSYDRA answer one by one.
 */
public interface ClepsydraDataExtractor extends ClepsydraExtractor {

    /**
     * @return the current element as XML
     */
    String getElement();

    /**
     * @return whether there is a next element; it becomes the current one
     */
    boolean moveToNextElement();

}
