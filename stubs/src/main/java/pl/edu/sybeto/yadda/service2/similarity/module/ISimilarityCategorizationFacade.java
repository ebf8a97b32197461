// Stand-in for the maker's similarity service library, which can't be had here: finds a document's language and category (a remote service; the program hands
// in its client).
package pl.edu.sybeto.yadda.service2.similarity.module;

import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.similarity.SimilarityDocument;

public interface ISimilarityCategorizationFacade {

	SimilarityDocument categorize(SimilarityDocument document) throws ServiceException;
}
