/*
 * Abstract base for one search hit, holding its relevance score and a highlighted id and name;
 * subclasses add the fields for each kind of hit.
 */
package pl.edu.sybeto.synat.portal.model.search;

import pl.edu.sybeto.synat.api.services.index.model.SearchResult;

public abstract class MetadataSearchResult implements SearchResult {

    /**
     * Defaults to 0 until setScore is called.
     */
    private float score;

    private HighlightedString id;

    private HighlightedString name;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public HighlightedString getId() {
        return id;
    }

    public void setId(HighlightedString id) {
        this.id = id;
    }

    public HighlightedString getName() {
        return name;
    }

    public void setName(HighlightedString name) {
        this.name = name;
    }

}
