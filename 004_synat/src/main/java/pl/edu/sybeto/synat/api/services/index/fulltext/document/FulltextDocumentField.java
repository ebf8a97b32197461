package pl.edu.sybeto.synat.api.services.index.fulltext.document;

/**
 * One named value of a fulltext index document.
 */
public interface FulltextDocumentField {

    String getName();

    /**
     * FulltextDocumentFieldImpl returns the value exactly as given, null included.
     */
    String getStringValue();

    /**
     * @return boost of this field, null when the field uses the default one
     */
    Float getBoost();
}
