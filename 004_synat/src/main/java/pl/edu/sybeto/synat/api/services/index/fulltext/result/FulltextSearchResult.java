package pl.edu.sybeto.synat.api.services.index.fulltext.result;

import java.util.List;

/**
 * One document found by a search: its id, score and the requested fields.
 */
public interface FulltextSearchResult {

    String getDocId();

    /**
     * Relevance score; FulltextSearchResultImpl gives 0 when built without one.
     */
    float getScore();

    List<ResultField> getFields();

    /**
     * @return the field of the given name, null when the result has none
     */
    ResultField getField(String name);
}
