package eu.quavaza.service.similarity.gensim;

import java.util.Collection;

import pl.edu.sybeto.yadda.service2.similarity.SimilarityDocument;
import pl.edu.sybeto.yadda.service2.similarity.module.SimilarityException;
import pl.edu.sybeto.yadda.service2.similarity.module.SimilaritySession;

/**
 * A session of changes to a Gensim similarity index, which can also buffer documents to train the
 * model on.
 */
public interface GensimSimilaritySession extends SimilaritySession {

    /**
     * Documents buffered here are held for training the model, not indexed.
     */
    void bufferDocuments(Collection<SimilarityDocument> docs) throws SimilarityException;

    /**
     * Trains the model on the documents buffered so far.
     */
    void train() throws SimilarityException;
}
