/*
 * Holds a search hit from the static content index, adding a content snippet to the generic
 * result. Its object class is fixed to STATIC_CONTENT, and it offers no brief data or subclass.
 */
package pl.edu.sybeto.synat.logic.model.search;

import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.view.ObjectDetailsClass;

/**
 * Static content search result.
 */
public class StaticContentMetadataSearchResult extends MetadataSearchResult {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 3228901966304161676L;

    /**
     * Contents.
     */
    private HighlightedString content;

    /**
     * Constructor.
     */
    protected StaticContentMetadataSearchResult() {
    }

    public HighlightedString getContent() {
        return content;
    }

    public void setContent(HighlightedString content) {
        this.content = content;
    }

    /**
     * Returns no brief form, so callers must handle null here.
     */
    @Override
    public BriefElementData asBriefData() {
        return null;
    }

    /**
     * The class is fixed regardless of any indexed fields, so it needs no setter.
     */
    @Override
    public ObjectDetailsClass getObjectClass() {
        return ObjectDetailsClass.STATIC_CONTENT;
    }

    /**
     * Static content has no subclass, so this is always null.
     */
    @Override
    public String getObjectSubclass() {
        return null;
    }
}
