package pl.edu.sybeto.synat.importer.clepsydra.api.parser;

/**
 * Reads what a CLEPSYDRA answer says about its data: the id and the name of its XML elements.
 */
public interface ClepsydraMetaDataExtractor extends ClepsydraExtractor {

    String getId();

    /**
     * The name of the XML elements that hold the answer's data.
     */
    String getXmlElementName();

}
