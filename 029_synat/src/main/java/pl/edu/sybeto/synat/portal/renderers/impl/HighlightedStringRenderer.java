package pl.edu.sybeto.synat.portal.renderers.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.common.ui.renderer.Renderer;
import pl.edu.sybeto.synat.logic.common.Renderable;
import pl.edu.sybeto.synat.logic.model.search.HighlightedString;
import pl.edu.sybeto.synat.logic.model.view.StringFilterProfile;
import pl.edu.sybeto.synat.portal.filters.StringFilter;

/**
 * Renders an HighlightedString. This is a string that can be highlighted and filtered with a list of
 * custom StringFilter objects. 
 */
public class HighlightedStringRenderer implements Renderer, InitializingBean {

    protected static Logger log = LoggerFactory.getLogger(HighlightedStringRenderer.class);

    private Map<StringFilterProfile, List<StringFilter>> filters;

    @Override
    public boolean isApplicable(Class<?> clazz) {
        return HighlightedString.class.isAssignableFrom(clazz);
    }

    @Override
    public String render(Renderable subject, Map<String, Object> properties) {

        Assert.notNull(properties);

        HighlightedString highlightedString = (HighlightedString) subject;
        // The highlighted text is filtered, not the raw one.
        String result = highlightedString.getHiglighted();

        StringFilterProfile profile = prepareProfile(highlightedString, properties);

        // The limit and newline substitution come from the object and overwrite any caller values
        // in the shared properties map.
        prepareProperties(highlightedString, properties, profile);

        List<StringFilter> profiledFilters = new ArrayList<StringFilter>();
        // A profile with no filters returns the highlighted text unchanged.
        if (filters.containsKey(profile)) {
            profiledFilters = filters.get(profile);
        }

        // Order matters: each filter receives the previous filter's output, including any
        // shortening.
        for (StringFilter filter : profiledFilters) {
            result = filter.filter(result, properties);
        }

        return result;
    }

    /**
     * Preparing properties of to a given {@link #render(Renderable, Map)} function.
     * 
     * @param highlightedString
     *            the rendered object
     * @param properties
     *            map of legacy properties
     * @param profile
     *            filtering property
     */
    protected void prepareProperties(HighlightedString highlightedString, Map<String, Object> properties, StringFilterProfile profile) {

        properties.put("stringLengthLimit", highlightedString.getLengthLimit());
        properties.put("profile", profile);
        properties.put("newLineSubstitution", highlightedString.getNewLineSubstitution());

    }

    /**
     * Calculates a proper filtering profile for a given {@link #render(Renderable, Map)} function.
     * 
     * @param highlightedString
     *            the rendered object
     * @param properties
     *            map of legacy properties
     * @return a proper filtering profile
     */
    protected StringFilterProfile prepareProfile(HighlightedString highlightedString, Map<String, Object> properties) {

        if (highlightedString.getProfile() != null) {
            // A profile set on the object takes precedence over the isSearchResult flag. DEFAULT
            // is passed as the fallback.
            return StringFilterProfile.valueOf(highlightedString.getProfile().name(), StringFilterProfile.DEFAULT);
        } else if (properties == null) {
            return StringFilterProfile.DEFAULT;
        } else if (properties.containsKey("isSearchResult") && (Boolean) properties.get("isSearchResult")) {
            return StringFilterProfile.SEARCH;
        }

        return StringFilterProfile.DEFAULT;
    }

    /**
     * Sets a map of filters. Key is a filtering profile. Each filter will be used for a given profile of
     * {@link #render(Renderable, Map)} function.
     * 
     * @param filters
     *            map of filters
     */
    public void setFilters(Map<StringFilterProfile, List<StringFilter>> filters) {
        this.filters = filters;
    }

    @Override
    public void afterPropertiesSet() {
        // render reads the map without a null check.
        Assert.notNull(filters, "filters required");
    }
}
