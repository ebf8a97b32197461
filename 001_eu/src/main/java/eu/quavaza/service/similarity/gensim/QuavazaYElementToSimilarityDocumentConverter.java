package eu.quavaza.service.similarity.gensim;

import pl.edu.sybeto.yadda.common.YaddaException;
import pl.edu.sybeto.yadda.process.model.EnrichedCategorizedYElement;
import pl.edu.sybeto.yadda.service2.similarity.SimilarityDocument;

/**
 * Turns an enriched element into the document the similarity index takes.
 */
public interface QuavazaYElementToSimilarityDocumentConverter {

    /**
     * Throws YaddaException when the element cannot become a similarity document.
     */
    SimilarityDocument convert(EnrichedCategorizedYElement enrichedPayload) throws YaddaException;
}
