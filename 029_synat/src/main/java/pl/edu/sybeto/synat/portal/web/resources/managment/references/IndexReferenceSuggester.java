package pl.edu.sybeto.synat.portal.web.resources.managment.references;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;

import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.logic.references.enrichment.ReferencesIdResolver;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.criteriontransformer.impl.ValidateQuotesTransformer;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldConditionType;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.utils.ConditionUtils;

/**
 * Component responsible for building a list of reference suggestions, which use obtained articles or books titles
 * and journal fields for suggestion search.
 * 
 */

public class IndexReferenceSuggester {

    private PortalSearchService portalSearchService;

    private ReferencesIdResolver referencesIdResolver;

    /**
     * A single instance is shared by every asynchronous lookup.
     */
    private ValidateQuotesTransformer queryTransformer = new ValidateQuotesTransformer();

    /**
     * Converts each search hit to its brief form when the candidate list is built.
     */
    private final Function<MetadataSearchResult, BriefElementData> function = new Function<MetadataSearchResult, BriefElementData>() {


        @Override
        public BriefElementData apply(MetadataSearchResult input) {
            return input.asBriefData();
        }
    };

    /**
     * Runs on the referenceSuggestionExecutor pool when called through the Spring bean, so lookups
     * for different entries can run alongside each other.
     */
    @Async("referenceSuggestionExecutor")
    public Future<ReferenceSuggestionWrapper> acquireSuggestions(BibEntry entry) {
        // A resolved id leads to an exact lookup with one result. Otherwise a name search returns
        // up to three candidates.
        String id = referencesIdResolver.resolveId(entry);
        ReferenceSuggestionWrapper output;
        if (StringUtils.isNotBlank(id)) {
            // The wrapper then holds a single result, which is null when the id has no hit, and an
            // empty suggestion list.
            output = new ReferenceSuggestionWrapper(entry, acquirePublicationData(id));
        } else {
            output = new ReferenceSuggestionWrapper(entry, acquireElementData(entry));
        }
        return new AsyncResult(output);
    }

    /**
     * Acquire list of data brief {@link BriefElementData} based on parameters spelled in {@link BibEntry} object.
     * 
     * @param entry
     *        {@link BibEntry}, entry for which a suggestion will be built.
     * @return {@link List} containing {@link BriefElementData} data list.
     */
    private List<BriefElementData> acquireElementData(BibEntry entry) {
        AdvancedSearchRequest searchRequest = prepareRequest(entry);
        // At most three candidates per page.
        setPropertyForSearch(searchRequest, 3);
        MetadataSearchResults results = portalSearchService.search(searchRequest);
        List<BriefElementData> output = new ArrayList<>();
        // No hits leave an empty, mutable list rather than null.
        if (results.getCount() > 0) {
            output = results.getResults().stream().map(function).collect(Collectors.toList());
        }
        return output;
    }

    /**
     * Exact lookup: the id is a filter on the "id" field, with the same privacy condition as the
     * name search.
     */
    private AdvancedSearchRequest prepareRequest(String id) {
        AdvancedSearchRequest searchRequest = new AdvancedSearchRequest.Builder().scheme(SearchType.RESOURCE.getCode())
                .build();
        searchRequest.addField("privacy", ConditionUtils.resourcePrivacyCondition(null));
        AdvancedFieldCondition condition = new AdvancedFieldCondition("id", id, "eq",
                AdvancedFieldConditionType.FILTER);
        searchRequest.addField("identification", condition);
        return searchRequest;
    }

    /**
     * Acquire {@link BriefElementData} object based on id provided.
     * 
     * @param id
     *        {@link String} representing articles id
     * @return {@link BriefElementData} object containing representing element.
     */
    private BriefElementData acquirePublicationData(String id) {
        AdvancedSearchRequest searchRequest = prepareRequest(id);
        // Only the first hit is used, so one result per page is requested.
        setPropertyForSearch(searchRequest, 1);
        MetadataSearchResults results = portalSearchService.search(searchRequest);
        BriefElementData elementData = null;
        if (results.getCount() > 0) {
            elementData = results.getResults().get(0).asBriefData();
        }
        return elementData;
    }

    /**
     * Prepare search requests based on bib entry input
     * 
     * @param entry
     *        {@link BibEntry}
     * @return {@link AdvancedSearchRequest} object for requesting.
     */
    private AdvancedSearchRequest prepareRequest(BibEntry entry) {
        AdvancedSearchRequest searchRequest = new AdvancedSearchRequest.Builder().scheme(SearchType.RESOURCE.getCode())
                .build();
        searchRequest.addField("privacy", ConditionUtils.resourcePrivacyCondition(null));
        AdvancedFieldCondition condition = prepareConditions(entry);
        searchRequest.addField("identification", condition);
        return searchRequest;
    }

    /**
     * Prepare conditions for {@link AdvancedSearchRequest}.
     * 
     * @param entry
     *        {@link BibEntry}, containing full description of element
     * @return {@link AdvancedFieldCondition} based on title or journal field, falling back to the entry text.
     */
    private AdvancedFieldCondition prepareConditions(BibEntry entry) {
        // Example: a blank title and journal "J" give a name condition of "J". If both are blank,
        // the entry's full text is used as is, without stripping.
        String title = stripIllegalCharacters(entry.getFirstFieldValue("title"));
        String journal = stripIllegalCharacters(entry.getFirstFieldValue("journal"));
        if (StringUtils.isBlank(title)) {
            title = StringUtils.isNotBlank(journal) ? journal : entry.getText();
        }
        return new AdvancedFieldCondition("name", title, "eq",
                AdvancedFieldConditionType.FILTER);
    }

    /**
     * Strips characters from provided string that will make problem when searching for results.
     * 
     * @param input
     *        {@link String} input string containing problematic characters.
     * @return {@link String} output for affter stripping.
     */
    private String stripIllegalCharacters(String input) {
        return queryTransformer.transform(input);
    }

    /**
     * Sets the paging and search properties of the request.
     * 
     * @param searchRequest
     *        {@link AdvancedSearchRequest} request to which the search properties are added
     * @param itemsPerPage
     *        number of results per page
     */
    private void setPropertyForSearch(AdvancedSearchRequest searchRequest, int itemsPerPage) {
        // Every property is passed as a string. For example, itemsPerPage 3 becomes "3".
        searchRequest.setProperty("iPP", String.valueOf(itemsPerPage));
        searchRequest.setProperty("cP", "1");
        searchRequest.setProperty("ffd", String.valueOf(true));
        searchRequest.setProperty("ssh", "0");
    }

    /* INJECTORS */

    @Required
    public void setPortalSearchService(PortalSearchService portalSearchService) {
        this.portalSearchService = portalSearchService;
    }

    @Required
    public void setReferencesIdResolver(ReferencesIdResolver referencesIdResolver) {
        this.referencesIdResolver = referencesIdResolver;
    }
}
