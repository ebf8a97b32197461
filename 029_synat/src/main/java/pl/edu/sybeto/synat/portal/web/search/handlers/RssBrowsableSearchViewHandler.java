package pl.edu.sybeto.synat.portal.web.search.handlers;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.ui.Model;

import pl.edu.sybeto.synat.portal.web.search.RssSearchHandler;

/**
 * Browsable search page whose result page is also given as an RSS feed: the same search fills the
 * model, and the feed view renders it.
 */
public class RssBrowsableSearchViewHandler extends BasicBrowsableSearchViewHandler implements RssSearchHandler {

	private String rssViewName;

	@Override
	public String buildRssModel(String resourceId, Model model, HttpServletRequest request, Locale locale) {
		// The feed shows the same results as the page: the search fills the model first, and then
		// the feed view name is returned so that view renders it.
		search(resourceId, model, request, locale);
		return rssViewName;
	}

	@Required
	public void setRssViewName(String rssViewName) {
		this.rssViewName = rssViewName;
	}
}
