/*
 * Maps each SearchViewConfiguration to its SearchHandler through an injected map and delegates
 * page building to the matching handler. Once Spring has injected the map, afterPropertiesSet
 * checks that every configuration except SIMULATION has an entry and fails startup otherwise.
 * resolve is used both by callers and by buildModel here, and it throws GeneralBusinessException
 * for any configuration without a handler.
 */
package pl.edu.sybeto.synat.portal.web.search;

import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.ui.Model;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.portal.web.constants.SearchViewConfiguration;

/**
 * Default implementation of {@link SearchHandlerResolver}.
 */
public class SearchHandlerResolverImpl implements SearchHandlerResolver, InitializingBean {

    protected final Logger logger = LoggerFactory.getLogger(SearchHandlerResolverImpl.class);

    /**
     * View builders for search views.
     */
    private Map<SearchViewConfiguration, SearchHandler> builderViewHandlers;

    /**
     * Resolve builder.
     *
     * @throws GeneralBusinessException
     *             if builder does not exists
     */
    @Override
    public SearchHandler resolve(SearchViewConfiguration searchConfiguration) {
        // A missing entry is reported as a business exception instead of returning null to
        // callers.
        SearchHandler handler = builderViewHandlers.get(searchConfiguration);
        if (handler == null) {
            throw new GeneralBusinessException("Unknown search type {}", searchConfiguration);
        }
        return handler;
    }

    @Required
    public void setBuilderViewHandlers(Map<SearchViewConfiguration, SearchHandler> builderViewHandlers) {
        this.builderViewHandlers = builderViewHandlers;
    }

    @Override
    public String buildModel(SearchViewConfiguration searchConfiguration, String resourceId, Model model,
            HttpServletRequest request, Locale locale) {
        // searchConf is set from the enum's code before delegating, so views receive the same
        // attribute that the controller sets from the request.
        model.addAttribute("searchConf", searchConfiguration.getCode());
        return resolve(searchConfiguration).buildModel(resourceId, model, request, locale);
    }

    /*
     * Checks that every search type except the simulation has a builder.
     */
    @Override
    public void afterPropertiesSet() {
        // Assert.isTrue throws IllegalArgumentException, which aborts bean initialisation when a
        // non-SIMULATION configuration has no builder. SIMULATION may be absent.
        for (SearchViewConfiguration schema : SearchViewConfiguration.values()) {
            if (!SearchViewConfiguration.SIMULATION.equals(schema)) {
                Assert.isTrue(builderViewHandlers.containsKey(schema), "Missing builder " + schema.name());
            }
        }
    }
}
