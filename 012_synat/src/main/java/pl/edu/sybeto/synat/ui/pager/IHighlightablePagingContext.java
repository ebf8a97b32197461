package pl.edu.sybeto.synat.ui.pager;

import java.util.Set;

/**
 * Some search engines may want to highlight some values in source value.<br/>
 * This interface provides means of supplying the front-end with terms that should be highlighted.
 * 
 * 
 */
public interface IHighlightablePagingContext {

	/**
	 * Get the keywords that should be highlighted
	 * 
	 * @return set of keywords to be highlighted
	 */
	public Set<String> getSearchTerms();
	
}
