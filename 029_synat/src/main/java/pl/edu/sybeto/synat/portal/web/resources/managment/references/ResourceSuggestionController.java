/*
 * Answers a title lookup with matching resources as JSON. The title becomes an "all"-field filter
 * on the resource search scheme alongside a privacy condition, and the search runs with fixed
 * request properties. Each hit is converted to BriefElementData, its name and description
 * renderables are rendered in place, and the list is then serialized with a Gson that writes
 * FilteredString as its raw string and uses BriefElementDataDeserializer for BriefElementData.
 */
package pl.edu.sybeto.synat.portal.web.resources.managment.references;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.common.ui.renderer.Renderer;
import pl.edu.sybeto.synat.common.ui.renderer.RendererResolver;
import pl.edu.sybeto.synat.common.ui.utils.SimpleJsonResponseUtil;
import pl.edu.sybeto.synat.logic.common.Renderable;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.logic.model.view.FilteredString;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldConditionType;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.utils.ConditionUtils;

@Controller
public class ResourceSuggestionController {

    protected final Logger logger = LoggerFactory.getLogger(ResourceSuggestionController.class);

    private PortalSearchService portalSearchService;

    private RendererResolver rendererResolver;


    /**
     * Built once and shared across requests; Gson instances are thread-safe, so concurrent
     * handlers can use this one object.
     */
    private final static Gson GSON = new GsonBuilder()
        .registerTypeAdapter(FilteredString.class, new FilteredStringDeserializer())
        .registerTypeAdapter(BriefElementData.class, new BriefElementDataDeserializer())
        .create();

    /**
     * Rendering runs before serialization because it relies on renderRenderable's side effect on
     * the renderables held by each element, which GSON then writes out.
     */
    @RequestMapping(value = "/resource/fetchSuggestions")
    public void processReferenceText(@RequestParam String title, HttpServletResponse response) throws IOException {
        List<BriefElementData> output = acquireSuggestions(title);
        for (BriefElementData elementData : output) {
            // A null name or description is skipped inside renderRenderable, so elements without
            // one pass through unchanged.
            renderRenderable(elementData.getRenderableName());
            renderRenderable(elementData.getRenderableDescription());
        }
        new SimpleJsonResponseUtil().handleResponse(response, GSON, output);
    }

    /**
     * This have side effet on the part of object container in renderable field.
     * 
     * @param renderable
     *        {@link Renderable}
     */
    private void renderRenderable(Renderable renderable) {
        if (renderable != null) {
            Renderer renderer = rendererResolver.resolve(renderable);
            // A new empty parameter map is passed on each call, so no parameters carry over from
            // one renderable to the next.
            renderer.render(renderable, new HashMap<String, Object>());
        }
    }

    private AdvancedSearchRequest prepareRequest(String title) {
        AdvancedSearchRequest searchRequest = new AdvancedSearchRequest.Builder().scheme(SearchType.RESOURCE.getCode())
                .build();
        // The privacy condition goes under its own "privacy" key, so it applies together with the
        // title filter instead of replacing it.
        searchRequest.addField("privacy", ConditionUtils.resourcePrivacyCondition(null));
        // The title is matched against the "all" field with "eq" as a FILTER condition, under the
        // same "identification" key that IndexReferenceSuggester uses for its own searches.
        AdvancedFieldCondition condition = new AdvancedFieldCondition("all", title, "eq",
                AdvancedFieldConditionType.FILTER);
        searchRequest.addField("identification", condition);
        return searchRequest;
    }

    private void setPropertyForSearch(AdvancedSearchRequest searchRequest) {
        // These are the same four properties IndexReferenceSuggester sets, except that iPP is
        // fixed at 10 here instead of being passed in by the caller.
        searchRequest.setProperty("iPP", String.valueOf(10));
        searchRequest.setProperty("cP", "1");
        searchRequest.setProperty("ffd", String.valueOf(true));
        searchRequest.setProperty("ssh", "0");
    }

    private List<BriefElementData> acquireSuggestions(String title) {
        AdvancedSearchRequest searchRequest = prepareRequest(title);
        setPropertyForSearch(searchRequest);
        MetadataSearchResults results = portalSearchService.search(searchRequest);
        // A zero count returns an empty list without reading the results, so the rendering loop
        // does nothing and the client gets an empty list.
        if (results.getCount() > 0) {
            return transform(results.getResults());
        }
        return new LinkedList<BriefElementData>();
    }

    /**
     * Keeps the search order and produces exactly one BriefElementData per result through
     * asBriefData.
     */
    private List<BriefElementData> transform(List<MetadataSearchResult> results) {
        List<BriefElementData> output = new LinkedList<>();
        for (MetadataSearchResult metadataSearchResult : results) {
            output.add(metadataSearchResult.asBriefData());
        }
        return output;
    }

    /* INJECTORS */
    @Required
    public void setPortalSearchService(PortalSearchService portalSearchService) {
        this.portalSearchService = portalSearchService;
    }

    @Required
    public void setRendererResolver(RendererResolver rendererResolver) {
        this.rendererResolver = rendererResolver;
    }
}
