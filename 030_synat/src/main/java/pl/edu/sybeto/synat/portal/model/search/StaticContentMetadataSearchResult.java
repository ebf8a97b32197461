/*
 * Search hit for static content, adding a highlighted content field to the id, name and score kept
 * by the base class.
 */
package pl.edu.sybeto.synat.portal.model.search;

public class StaticContentMetadataSearchResult extends MetadataSearchResult {
    
    private static final long serialVersionUID = 3228901966304161676L;

    private HighlightedString content;

    protected StaticContentMetadataSearchResult() {
    }


    public HighlightedString getContent() {
        return content;
    }

    public void setContent(HighlightedString content) {
        this.content = content;
    }

}
