package pl.edu.sybeto.synat.importer.core.datasource.nodes;

/**
 * Gives the id of the native document made from a source object.
 *
 * @param <T> type of the source object
 */
public interface ImporterDocumentGenerator<T> {

    /**
     * Gives the id of the native document that the given source object is turned into.
     */
    String buildNativeIdentifierFromSourceObject(T source);

}
