/*
 * Property editor that turns the visibility text of a form into a DiscussionGroupVisibility and
 * back, so the group form can bind that field.
 */
package pl.edu.sybeto.synat.portal.web.discussions;

import java.beans.PropertyEditorSupport;

import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupVisibility;

/**
 * Binds the visibility of a discussion group form field ("public", "private", ...).
 */
public class DiscussionGroupVisibilityEditor extends PropertyEditorSupport {

    @Override
    public void setAsText(String text) {
        setValue(DiscussionGroupVisibility.fromString(text));
    }

    @Override
    public String getAsText() {
        // An unset value shows as an empty string, so the field renders blank.
        return getValue() == null ? "" : ((DiscussionGroupVisibility) getValue()).getyVisibilityValue();
    }
}
