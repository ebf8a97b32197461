/*
 * Contract of a similarity module over a Gensim server, whose documents are grouped by language
 * and category. Filter definitions are added or removed by name, documents are dropped all at once
 * or per language and category, and changes go through sessions. The example host calls ping, then
 * openSession with a language and category, adds documents and commits the session before it
 * queries for similar documents.
 */
package eu.quavaza.service.similarity.gensim;

import pl.edu.sybeto.yadda.service.search.filter.BooleanFilterDefinition;
import pl.edu.sybeto.yadda.service.search.filter.SimilarityFilterDefinition;
import pl.edu.sybeto.yadda.service2.similarity.module.SimilarityException;
import pl.edu.sybeto.yadda.service2.similarity.module.SimilaritySession;

/**
 * The similarity module over a Gensim server: its documents, per language and category, the
 * filters of its queries and the sessions of changes.
 */
public interface GensimSimilarityModule {

    void addFilterDefinition(SimilarityFilterDefinition filterDefinition, boolean replace);

    void addFilterDefinition(BooleanFilterDefinition filterDefinition, boolean replace);

    void removeFilterDefinition(String filterName);

    void dropAllDocuments() throws SimilarityException;

    void dropAllDocuments(boolean keepModels) throws SimilarityException;

    void dropDocuments(String language, String category) throws SimilarityException;

    void dropDocuments(String language, String category, boolean keepModel) throws SimilarityException;

    void ping() throws SimilarityException;

    SimilaritySession openSession(String language, String category) throws SimilarityException;

    SimilaritySession openSession() throws SimilarityException;

    SimilaritySession getSession(String sessionId) throws SimilarityException;
}
