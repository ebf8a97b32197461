/*
 * Builds the collection content search for the summary tab: on top of the base fulltext factory it
 * picks the sort order from a view setting and limits results to the requested collection,
 * filtered by the current user's visibility condition, with fixed paging parameters.
 */
package pl.edu.sybeto.synat.portal.web.collections;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.index.FieldUtils;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.query.BasicFulltextSearchRequestFactory;
import pl.edu.sybeto.synat.portal.web.search.utils.ConditionUtils;
import pl.edu.sybeto.synat.portal.web.utils.settings.ViewSettingsService;

/**
 * Creates requests for search content services that are adapted to collections functionality.
 *
 * Most doc in super class.
 */
public class BriefCollectionContentSearchRequestFactory extends BasicFulltextSearchRequestFactory {
    /**
     * Must be injected before applyDefaultOrder runs, since every request resolves its display
     * option through it.
     */
    protected ViewSettingsService viewSettingsService;

    public BriefCollectionContentSearchRequestFactory() {
        super("collectionContent");
    }

    @Override
    protected void applyDefaultOrder(RequestWrapper rq) {
        // Resolves the display option from the "collectionElementsList" setting, the request's own
        // option and "randomElements" as default, then writes the result back onto the request.
        String displayOption = viewSettingsService.resolveSetting("collectionElementsList", rq.getDisplayOption(), "randomElements");
        rq.setDisplayOption(displayOption);
        // Only "lastElements" sorts by "date" with ascendingOrder "0"; every other option,
        // including the "randomElements" default, sorts by the random field with "1".
        String orderField = "lastElements".equals(displayOption) ? "date" : FieldUtils.getNameOfFieldRandom();
        rq.applyAdditionalParam("orderField", orderField);
        rq.applyAdditionalParam("ascendingOrder", "lastElements".equals(displayOption) ? "0" : "1");
    }

    @Override
    protected void applyAdditionalCriteria(RequestWrapper requestWrapper) {
        requestWrapper.applyAdditionalParam("collectionId", requestWrapper.getResourceId());
        requestWrapper.applyAdditionalParam("visibilityCondition", ConditionUtils.collectionContentPrivacyCondition(requestWrapper.getUserProfile()));
        // Unlike CollectionContentSearchQueryFactory, which adds only the collection and
        // visibility criteria, this factory also fixes "cP" at "1" and "iPP" at "3".
        requestWrapper.applyAdditionalParam("cP", "1");
        requestWrapper.applyAdditionalParam("iPP", String.valueOf(3));
    }

    @Required
    public void setViewSettingsService(ViewSettingsService viewSettingsService) {
        this.viewSettingsService = viewSettingsService;
    }
}
