/*
 * Builds the fulltext search request behind a short list of one journal's articles, passing
 * "journal" to the base factory. Only two hooks of the base factory are overridden. The order hook
 * chooses the ordering from the journal-articles display setting. The criteria hook ties the
 * search to one journal and sets a small fixed page.
 */
package pl.edu.sybeto.synat.portal.web.journals;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.index.FieldUtils;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.query.BasicFulltextSearchRequestFactory;
import pl.edu.sybeto.synat.portal.web.utils.settings.ViewSettingsService;

public class BriefJournalContentsSearchRequestFactory extends BasicFulltextSearchRequestFactory {

	protected ViewSettingsService		viewSettingsService;
	
	
	
	public BriefJournalContentsSearchRequestFactory() {
		super("journal");
	}
	
	@Override
	protected void applyDefaultOrder(RequestWrapper rq) {
		// The resolved option is written back onto the request, so later steps and the view see
		// the same choice. "lastArticles" orders by "sortdate" with ascendingOrder "0". Any other
		// value, including the default "randomArticles", orders by the random field name from
		// FieldUtils with ascendingOrder "1".
		String displayOption = viewSettingsService.resolveSetting("journalArticlesList", rq.getDisplayOption(),"randomArticles");
		rq.setDisplayOption(displayOption);
		String orderField = "lastArticles".equals(displayOption) ? "sortdate": FieldUtils.getNameOfFieldRandom();
		
		rq.applyAdditionalParam("orderField", orderField);
		rq.applyAdditionalParam("ascendingOrder", "lastArticles".equals(displayOption) ? "0" : "1");
		
	}

	@Override
	protected void applyAdditionalCriteria(RequestWrapper requestWrapper) {
		// The journal hierarchy field is matched against the request's resource id. "cP" is set to
		// "1" and "iPP" to "3" on every call, whatever the request held.
		requestWrapper.applyAdditionalParam("bwmeta1.level.hierarchy_Journal_Journal", requestWrapper.getResourceId());
		requestWrapper.applyAdditionalParam("cP", "1");
                requestWrapper.applyAdditionalParam("iPP", String.valueOf(3));
	}
	
	@Required
	public void setViewSettingsService(ViewSettingsService viewSettingsService) {
		this.viewSettingsService = viewSettingsService;
	}

}
