package pl.edu.sybeto.synat.logic.services.discussion.model;

import java.util.Locale;

import pl.edu.sybeto.synat.logic.model.general.ElementVisibility;

/**
 * Possible visibility of discussion group.
 * 
 */
public enum DiscussionGroupVisibility implements ElementVisibility {
    /** Group is private, but user is allowed to read discussion threads. */
    PRIVATE("private"),
    /** Group is public and discussion threads are visible to anyone. */
    PUBLIC("public"),
    /** Group is private but discussion threads are invisible to non-member. */
    PRIVATE_NO_ACCESS("private_no_access");
    
    private String visibilityValue;
    
    private DiscussionGroupVisibility(String visibilityValue) {
        this.visibilityValue = visibilityValue;
    }
    
    @Override
    public String getyVisibilityValue() {
        // The lower-case value given to each constant, such as "private_no_access".
        return visibilityValue;
    }
    
    public static DiscussionGroupVisibility fromString(String value) {
        // A missing value falls back to PUBLIC rather than failing.
        if(value == null) {
            return PUBLIC;
        }
        try {
            // Upper-cases the input to match constant names, so "private" and "PRIVATE" both give
            // PRIVATE.
            return DiscussionGroupVisibility.valueOf(value.toUpperCase(Locale.ROOT));
        } catch(IllegalArgumentException ida) {
            // Unknown strings also fall back to PUBLIC instead of throwing.
            return PUBLIC;
        }
    }

}
