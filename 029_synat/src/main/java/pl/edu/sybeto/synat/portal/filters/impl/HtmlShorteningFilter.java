package pl.edu.sybeto.synat.portal.filters.impl;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;
import net.htmlparser.jericho.StartTagType;
import net.htmlparser.jericho.Tag;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.portal.filters.StringFilter;

/**
 * Filters HTML-based strings. Tries to find a threshold tags with its children to shorten. If a source string does not
 * contain any vital tags and if the string is potentially munched in the middle of a word - removes a last word of the
 * shortened one if not "finished" with a punctuation mark.
 */
public class HtmlShorteningFilter implements StringFilter, InitializingBean {

    protected final Logger logger = LoggerFactory.getLogger(HtmlShorteningFilter.class);

    private Set<String>    quickCutTags;

    private static final String SHORTED_FORM_END = "...";

    private static final Set<Character> PUNCTUATION_SIGNS = new TreeSet<Character>();

    /**
     * Signs that is a punctuation signs. Used to decide if a string is munched at a "safe" place.
     */
    static {

        PUNCTUATION_SIGNS.add('.');
    }

    @Override
    public String filter(String source, Map<String, Object> properties) {
        int maxLength = -1;

        if (properties != null && properties.get("stringLengthLimit") != null) {
            maxLength = (Integer) properties.get("stringLengthLimit");
        }

        if (maxLength == -1) {
            return source;
        }

        return filterShortened(source, maxLength);
    }

    /**
     * Replaces a last (used) word part with a (...) mark.
     * 
     * @param source
     *            source string.
     * @param maxLength
     *            a threshold numeric value
     * @return replaced string
     */
    private String filterShortened(String source, int maxLength) {

        // Only a source strictly shorter than the limit is returned untouched. A source exactly at
        // the limit still goes through tag and word-boundary processing.
        if (source.length() < maxLength) {
            return source;
        }


        Source sourceHtml = new Source(source);
        sourceHtml.fullSequentialParse();

        // select all tags in the source
        List<Tag> tags = sourceHtml.getAllTags();

        // This is the total length of markup seen before the current tag, so the limit counts only
        // visible text. Example: a limit of 10 with a leading "<b>" (3 chars) allows text up to
        // offset 13.
        int tagSpace = 0;

        // traverse through tags
        for (Tag tag : tags) {

            // cut the source just before the found tag.

            if (quickCutTags.contains(tag.getName())) {

                String cutHtml = source.substring(0, tag.getBegin());
                return cutHtml + getClosingTagsBehindElement(tag.getElement()) + SHORTED_FORM_END;

            }

            // The first tag starting past the visible limit decides the cut. Every earlier tag
            // only widens the allowance.
            if (tag.getBegin() >= maxLength + tagSpace) {
                return processFirstTagOutOfBounds(source, tag, maxLength, tagSpace);
            } else {
                tagSpace += tag.getEnd() - tag.getBegin();
            }
        }

        // This is reached only when no tag passed the limit. If the text still fits after the
        // markup allowance, nothing is cut.
        if (maxLength + tagSpace > source.length()) {
            return source;
        }

        // The scan starts at the last allowed character and moves forward to the next whitespace
        // or '.', so a word is never split. Example: limit 5 on "Hello world" stops at offset 5
        // and gives "Hello...".
        int cutPos = maxLength + tagSpace - 1;

        while (cutPos < source.length() && !Character.isWhitespace(source.charAt(cutPos))
                && !PUNCTUATION_SIGNS.contains(source.charAt(cutPos))) {

            cutPos++;
        }

        // If the scan runs off the end, or stops on a final '.', the rest is one word, so the
        // whole source is kept.
        if (cutPos == source.length() || (cutPos == source.length() - 1 && PUNCTUATION_SIGNS.contains(source.charAt(cutPos)))) {
            return source;
        }

        // The whitespace or '.' at cutPos is dropped before the ellipsis.
        return source.substring(0, cutPos) + SHORTED_FORM_END;

    }

    /**
     * Cuts the string on the first tag that is after maxLength.
     * 
     * @param source
     *            source string
     * @param tag
     *            a tag that is first invalid
     * @param maxLength
     *            a threshold numeric value
     * @param tagSpace
     *            total length of the tags passed before the given tag
     * @return cutted string.
     */
    private String processFirstTagOutOfBounds(String source, Tag tag, int maxLength, int tagSpace) {

        String cutHtml = null;

        // For a normal start tag, the cut is made at the word boundary if that comes before the
        // tag, otherwise at the tag's start. The tag itself is never kept.
        if (tag.getTagType() == StartTagType.NORMAL) {

            int whitespacePos = maxLength + tagSpace - 1;

            while (whitespacePos < source.length() && !Character.isWhitespace(source.charAt(whitespacePos))
                    && !PUNCTUATION_SIGNS.contains(source.charAt(whitespacePos))) {

                whitespacePos++;
            }

            cutHtml = whitespacePos < tag.getBegin() ? source.substring(0, whitespacePos) : source.substring(0, tag.getBegin());

            return cutHtml + getClosingTagsBehindElement(tag.getElement()) + SHORTED_FORM_END;

        }

        // For any other tag type, the tag is kept whole, up to its end.
        cutHtml = source.substring(0, tag.getEnd());
        boolean appendShorteningSign = true;

        // With no element there are no parents to close, so only the ellipsis is appended.
        if (tag.getElement() == null) {
            logger.error("DATA ERROR: No element in tag {}", source);
            return cutHtml + SHORTED_FORM_END;
        }

        // If the element reaches the end of the source, no text is lost, so no ellipsis is added.
        if (tag.getElement().getEnd() == source.length()) {
            appendShorteningSign = false;
        }
        return cutHtml + getClosingTagsBehindElement(tag.getElement()) + (appendShorteningSign ? SHORTED_FORM_END : "");

    }

    /**
     * Returns a string value of all closers of a given element. A closers are all end tags of all this element
     * binding parents.
     * 
     * @param element
     *            the given element
     * @return a string with all closing tags.
     */
    private String getClosingTagsBehindElement(Element element) {

        StringBuilder closingTags = new StringBuilder();

        // Parents are walked innermost first, so closing tags come out in valid nesting order.
        // Parents without an end tag are skipped, and the element itself is never closed here.
        Element parent = element.getParentElement();
        while (parent != null) {

            closingTags.append(parent.getEndTag() == null ? "" : "</" + parent.getEndTag().getName() + ">");
            parent = parent.getParentElement();
        }

        return closingTags.toString();
    }

    /**
     * Sets the tags on which a source string can be cutted.
     * 
     * @param quickCutTags
     *            tags on which a source string can be cutted.
     */
    public void setQuickCutTags(Set<String> quickCutTags) {
        this.quickCutTags = quickCutTags;
    }

    @Override
    public void afterPropertiesSet() {
        // filterShortened reads quickCutTags without a null check, so it must be set before use.
        Assert.notNull(quickCutTags, "quickCutTags must be specified");
    }
}
