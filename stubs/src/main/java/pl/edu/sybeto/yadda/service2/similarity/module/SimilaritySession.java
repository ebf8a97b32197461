// Stand-in for the maker's similarity service library, which can't be had here: a session of changes to the similarity index.
package pl.edu.sybeto.yadda.service2.similarity.module;

import java.util.Collection;

import pl.edu.sybeto.yadda.service2.similarity.SimilarityDocument;

public interface SimilaritySession {

	String getId();

	boolean isExpired();

	void addDocuments(Collection<SimilarityDocument> documents) throws SimilarityException;

	void deleteDocuments(Collection<String> ids) throws SimilarityException;

	void commit() throws SimilarityException;

	void rollback() throws SimilarityException;
}
