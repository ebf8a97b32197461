/*
 * Builds one fulltext index query that matches documents whose configured user field holds a given
 * user id and whose other configured fields hold fixed values, then runs it through the index
 * service. All criteria are joined with AND. Only the "id" field of each hit is requested, from
 * offset zero up to maxResults hits.
 */
package pl.edu.sybeto.synat.logic.user.managment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;

/** Finds in the index the resources a user is bound to through one field (for example the groups the user administers). */
public class UserIndexResourceSearcher {
	private FulltextIndexService indexService;
	private String userField;
	/**
	 * Each entry adds one more AND condition. With the default empty map, the user field alone
	 * decides the match.
	 */
	private Map<String, String> requiredFields = new HashMap<String, String>();
	/**
	 * Caps the hits of one search, so a user bound to more resources than this gets only the first
	 * ones back.
	 */
	private int maxResults = 1000;

	public FulltextIndexService getIndexService() {
		return indexService;
	}

	public void setIndexService(FulltextIndexService indexService) {
		this.indexService = indexService;
	}

	public String getUserField() {
		return userField;
	}

	public void setUserField(String userField) {
		this.userField = userField;
	}

	public Map<String, String> getRequiredFields() {
		return requiredFields;
	}

	public void setRequiredFields(Map<String, String> requiredFields) {
		this.requiredFields = requiredFields;
	}

	public int getMaxResults() {
		return maxResults;
	}

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

	/** The resources whose user field holds the user, and which have all the required field values. */
	public FulltextSearchResults getResources(String userId) {
		List<SearchCriterion> criteria = new ArrayList<SearchCriterion>();
		criteria.add(new FieldCriterion(userField, userId, SearchOperator.AND));
		for (Map.Entry<String, String> entry : requiredFields.entrySet()) {
			criteria.add(new FieldCriterion(entry.getKey(), entry.getValue(), SearchOperator.AND));
		}
		// Starts at offset 0, so callers get a single page of at most maxResults hits, each
		// carrying the id field alone.
		FulltextSearchQuery query = new FulltextSearchQuery(0, maxResults, new ResultsFormat(Collections.singletonList("id")),
				criteria.toArray(new SearchCriterion[criteria.size()]));
		return indexService.performSearch(query);
	}
}
