package pl.edu.sybeto.synat.api.neo4j.people.result;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a people index query: the items of one page.
 */
public interface PeopleIndexSearchResult extends Serializable {

	/**
	 * @return number of all items, or -1 when unknown
	 */
	int getTotalCount();

	/**
	 * Wildcard type: each result returns its own item type.
	 */
	List<?> getItemsOnPage();

	/**
	 * @return token of the next page, or null
	 */
	String getNextToken();
}
