/*
 * Pairs a parsed BibEntry with either one exact match or a list of candidate matches found by
 * searching the index.
 */
package pl.edu.sybeto.synat.portal.web.resources.managment.references;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;

/**
 * This class represents wrapper for obtained results and its parsed representation.
 * 
 * 
 */
public class ReferenceSuggestionWrapper {
    
    private final BibEntry entry;
    
    private final BriefElementData result;
    
    private final List<BriefElementData> suggestions;

    
    /**
     * Candidate form: result is always null here, so a null result marks this form.
     */
    public ReferenceSuggestionWrapper(BibEntry entry, List<BriefElementData> suggestions) {
        super();
        this.entry = entry;
        this.suggestions = suggestions;
        this.result = null;
    }

    /**
     * Exact-match form: suggestions is a new empty list, not null, so callers can iterate it
     * without a null check.
     */
    public ReferenceSuggestionWrapper(BibEntry entry, BriefElementData result) {
        super();
        this.entry = entry;
        this.result = result;
        this.suggestions = new ArrayList<>();
    }

    
    public BibEntry getEntry() {
        return entry;
    }

    public List<BriefElementData> getSuggestions() {
        return suggestions;
    }

    public BriefElementData getResult() {
        return result;
    }
}
