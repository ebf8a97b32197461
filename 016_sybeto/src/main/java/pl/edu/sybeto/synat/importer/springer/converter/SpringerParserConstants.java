/*
 * Holds the converter's identity strings and the ParsingContext keys under which the Springer
 * parsers hand shared records down to their child parsers.
 */
package pl.edu.sybeto.synat.importer.springer.converter;

public interface SpringerParserConstants {
    
    /**
     * Identifier of the converter.
     */
    String CONVERTER_ID = "springer-effect-converter";

    /**
     * Converter name.
     */
    String CONVERTER_NAME = "Springer Effect converter";

    /**
     * Converter description.
     */
    String CONVERTER_DESCRIPTION = "...write me...";
    
    String PARAM_PARSED_JOURNALS = "parsedJournals";
    
    String CTX_KEY_PUBLISHER = "publisher";
    
    String CTX_KEY_JOURNAL = "journal";
    
    String CTX_KEY_VOLUME = "volume";
    
    String CTX_KEY_ISSUE = "issue";
    
    String CTX_KEY_YEAR = "year";
    
    /**
     * SpringerPublisherParser stores its live, still-growing result list under this key when it
     * parses journals.
     */
    String CTX_KEY_CURRENT_RESULT = "current_result";
}
