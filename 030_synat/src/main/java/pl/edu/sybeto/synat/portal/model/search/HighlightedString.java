/*
 * Pairs a plain text value with a copy of it that carries HIGHLIGHT open and close tags. The
 * CharSequence methods read only the plain text, while getHiglighted exposes the tagged copy.
 * toString returns a render form once setRenderableForm has stored one. getShorted trims both
 * copies near a length limit, cutting at a space and keeping highlight tags whole, and returns a
 * new instance.
 */
package pl.edu.sybeto.synat.portal.model.search;

import org.springframework.util.Assert;

import pl.edu.sybeto.synat.common.ui.renderer.Renderable;

public class HighlightedString implements CharSequence, Renderable {
    private static final int SPACE_CHAR = (int)' ';

    private final String rawData;

    private final String highlightedData;
    
    /**
     * Null until setRenderableForm is called; until then toString falls back to the raw text.
     */
    private String renderableForm;
    
    /**
     * This form uses the same text for both copies; Spring's Assert.notNull throws
     * IllegalArgumentException on a null argument.
     */
    public HighlightedString(String rawData) {
        Assert.notNull(rawData);
        this.rawData = rawData;
        this.highlightedData = rawData;
    }

    public HighlightedString(String rawData, String higlightedData) {
        Assert.notNull(rawData);
        Assert.notNull(higlightedData);
        this.rawData = rawData;
        this.highlightedData = higlightedData;
    }
    
    
    
    /* charSequence */
    
    @Override
    public int length() {
        return rawData.length();
    }

    @Override
    public char charAt(int index) {
        return rawData.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return rawData.subSequence(start, end);
    }
    
    
    /* high light getters */
    
    @Override
    public String toString() {
        return renderableForm != null ? renderableForm : rawData;
    }
    
    public String getHiglighted() {
        return highlightedData;
    }
    
    public String getRawData() {
        return rawData;
    }

    
    /**
     * Returns this unchanged only when the tagged text is shorter than the limit; text of equal
     * length still goes through the cut. Example without tags: 'alpha beta gamma' with limit 7
     * finds the next space at index 10 in both copies and yields 'alpha beta ...'. If no space
     * follows the cutoff, that copy is kept whole, without the ellipsis.
     */
    public HighlightedString getShorted(int lenght) {
        if (this.highlightedData.length() < lenght) {
            return this;
        }
        
        int lastIndex = this.highlightedData.indexOf("<HIGHLIGHT>", 0);
        int cutoffLength = lenght;
        
        // When an opening tag starts before the limit, the loop moves to the last one starting at
        // or before it. If that tag's closing tag ends past the limit, the cutoff moves to just
        // after the closing tag: an opening tag at 3 closed at 19 turns limit 5 into cutoff 31. If
        // no closing tag is found, indexOf gives -1 and the cutoff stays.
        if (lastIndex != -1 && lastIndex < lenght) {
            // the highlight tag starts inside the limit
            while(this.highlightedData.indexOf("<HIGHLIGHT>", lastIndex + "<HIGHLIGHT>".length()) != -1 &&
                  this.highlightedData.indexOf("<HIGHLIGHT>", lastIndex + "<HIGHLIGHT>".length()) <= lenght) {
                lastIndex = this.highlightedData.indexOf("<HIGHLIGHT>", lastIndex + "<HIGHLIGHT>".length());
                // find last highlight tag beginning in limit
            }
            
            if (this.highlightedData.indexOf("</HIGHLIGHT>", lastIndex) > lenght) {
                // last tag does not end
                cutoffLength = this.highlightedData.indexOf("</HIGHLIGHT>", lastIndex) + "</HIGHLIGHT>".length();
            }
        }
        
        //the space so the word will be not-cut in half
        int highlightCutoffLength = this.highlightedData.indexOf(SPACE_CHAR, cutoffLength);
        int openTagIndex = highlightCutoffLength == -1 ? -1 : this.highlightedData.lastIndexOf("<HIGHLIGHT>", highlightCutoffLength);
        if (openTagIndex != -1 && this.highlightedData.indexOf("</HIGHLIGHT>", openTagIndex) > highlightCutoffLength) {
            // the space lies inside a highlight, so the cut moves past its closing tag
            cutoffLength = this.highlightedData.indexOf("</HIGHLIGHT>", openTagIndex) + "</HIGHLIGHT>".length();
            highlightCutoffLength = this.highlightedData.indexOf(SPACE_CHAR, cutoffLength);
        }
        // The plain-text cut searches from the same cutoff index, which was measured in the tagged
        // text.
        int rawCutoffLength = this.rawData.indexOf(SPACE_CHAR, cutoffLength);
        String rawPart = (rawCutoffLength != -1 && rawData.length() >= rawCutoffLength) ?
                                rawData.substring(0, rawCutoffLength).concat(" ...") :
                                    rawData;
        String highlightedPart = (highlightCutoffLength != -1 && highlightedData.length() >= highlightCutoffLength) ?
                                     highlightedData.substring(0, highlightCutoffLength).concat(" ...") :
                                         highlightedData;
        
        return new HighlightedString(rawPart, highlightedPart);
    }
    
    /* renderable implementation */
    
    @Override
    public void setRenderableForm(String renderableForm) {
        this.renderableForm = renderableForm;
    }
    
}
