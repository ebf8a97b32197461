package pl.edu.sybeto.synat.process.common.enrich.type;

/**
 * What the Sonca enrichment service is asked to add.
 */
public enum SoncaEnrichType {
    /**
     * Its name() becomes part of the request address, so renaming a constant changes the address
     * called.
     */
    KEYWORDS_ONLY
}
