package pl.edu.sybeto.synat.importer.clepsydra.api.parser;

/**
 * Extractor interface.
 * Main methods are declared in ClepsydraRecordsExtractor and ClepsydraHeadlineExtractor interface.
 */
public interface ClepsydraExtractor {
}
