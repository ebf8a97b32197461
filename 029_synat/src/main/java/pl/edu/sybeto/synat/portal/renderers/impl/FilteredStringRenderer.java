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
import pl.edu.sybeto.synat.logic.model.view.FilteredString;
import pl.edu.sybeto.synat.logic.model.view.StringFilterProfile;
import pl.edu.sybeto.synat.portal.filters.StringFilter;

/**
 * Renders an FilteredString. This is a string that can be filtered with a list of custom StringFilter objects.
 */
public class FilteredStringRenderer implements Renderer, InitializingBean {

    protected static Logger log = LoggerFactory.getLogger(FilteredStringRenderer.class);

    private Map<StringFilterProfile, List<StringFilter>> filters;

    @Override
    public boolean isApplicable(Class<?> clazz) {
        return FilteredString.class.isAssignableFrom(clazz);
    }

    @Override
    public String render(Renderable subject, Map<String, Object> properties) {

        // properties must be non-null, because prepareProperties writes into it. The caller's map
        // is changed, and every filter sees the new entries.
        Assert.notNull(properties);

        FilteredString filteredString = (FilteredString) subject;
        String result = filteredString.getRawData();

        StringFilterProfile profile = prepareProfile(filteredString, properties);

        // This runs after the profile is resolved, so "profile" holds the chosen value. Any
        // caller-supplied stringLengthLimit is overwritten by the object's own limit.
        prepareProperties(filteredString, properties, profile);

        List<StringFilter> profiledFilters = new ArrayList<StringFilter>();
        // A profile with no configured filters yields the raw data unchanged.
        if (filters.containsKey(profile)) {
            profiledFilters = filters.get(profile);
        }

        // Filters run in list order, and each one gets the previous filter's output.
        for (StringFilter filter : profiledFilters) {
            result = filter.filter(result, properties);
        }

        return result;
    }

    /**
     * Preparing properties of to a given {@link #render(Renderable, Map)} function.
     * 
     * @param filteredString
     *            the rendered object
     * @param properties
     *            map of legacy properties
     * @param profile
     *            filtering property
     */
    protected void prepareProperties(FilteredString filteredString, Map<String, Object> properties, StringFilterProfile profile) {

        properties.put("stringLengthLimit", filteredString.getLengthLimit());
        properties.put("profile", profile);
        properties.put("newLineSubstitution", filteredString.getNewLineSubstitution());

    }

    /**
     * Calculates a proper filtering profile for a given {@link #render(Renderable, Map)} function.
     * 
     * @param filteredString
     *            the rendered object
     * @param properties
     *            map of legacy properties
     * @return a proper filtering profile
     */
    protected StringFilterProfile prepareProfile(FilteredString filteredString, Map<String, Object> properties) {

        if (filteredString.getProfile() != null) {
            // The object's own profile always wins over properties, and DEFAULT is passed as the
            // fallback.
            return StringFilterProfile.valueOf(filteredString.getProfile().name(), StringFilterProfile.DEFAULT);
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
        Assert.notNull(filters, "filters required");
    }
}
