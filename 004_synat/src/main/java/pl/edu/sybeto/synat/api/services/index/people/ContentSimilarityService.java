/*
 * Keeps, for each content, the contents similar to it; each SimilarContent carries its own
 * SimilarityType and strength. setSimilarContents writes one type for a content in a single call,
 * while the single-item writes take a SimilarContent whose own type tells which kind of similarity
 * it is. Reads are paged and may be filtered through SearchSimilarContentQuery.
 */
package pl.edu.sybeto.synat.api.services.index.people;

import java.util.Collection;

import pl.edu.sybeto.synat.api.services.Service;

import pl.edu.sybeto.synat.api.services.index.people.model.SimilarContent;
import pl.edu.sybeto.synat.api.services.index.people.model.SimilarityType;
import pl.edu.sybeto.synat.api.services.index.people.query.SearchSimilarContentQuery;
import pl.edu.sybeto.synat.api.services.index.people.result.SearchSimilarContentResult;

/**
 * Similarities between contents.
 */
public interface ContentSimilarityService extends Service {

    /**
     * Replaces the similar contents of the given type of a content.
     */
    void setSimilarContents(String contentId, SimilarityType similarityType, Collection<SimilarContent> similarContents);

    SearchSimilarContentResult searchSimilarContents(SearchSimilarContentQuery query);

    void addOrUpdateSimilarContent(String contentId, SimilarContent similarContent);

    /**
     * @return whether the similarity existed
     */
    boolean removeSimilarContent(String contentId, SimilarContent similarContent);
}
