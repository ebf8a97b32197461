package pl.edu.sybeto.synat.importer.core.converter.v2.impl.nodes;

import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;

/**
 * Gets the element a stored document holds, from its attachments.
 *
 * @param <T> type of the element
 */
public interface ElementFetcher<T> {

    /**
     * @return the element, or null when the document holds none this fetcher reads
     */
    FetchedElement<T> fetchElement(NativeDocument nativeDocument, Object... hints);

}
