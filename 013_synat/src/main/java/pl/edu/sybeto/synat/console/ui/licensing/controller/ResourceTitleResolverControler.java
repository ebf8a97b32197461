/*
 * Answers a GET request by finding indexed resources whose external identifier of a given type
 * matches a given value, and writes each match's id and title as JSON. The handler builds a
 * fulltext query from the path values, runs it on the injected index service, and maps each hit to
 * an id/title pair. The index service is the only shared state and must be injected through
 * setIndex before any request is handled.
 */
package pl.edu.sybeto.synat.console.ui.licensing.controller;

import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.IdentifierFormatter;
import pl.edu.sybeto.synat.common.ui.utils.SimpleJsonResponseUtil;
import pl.edu.sybeto.synat.logic.index.IndexSchemaFactoryUtils;

/**
 * Returns titles of resources for selected external identifiers.
 *
 */
@Controller
@Secured("ROLE_STORE_VIEW")
public class ResourceTitleResolverControler {
	
	/**
	 * Prefix of the indexed field to search; the identifier class chosen from the type is appended
	 * to it.
	 */
	private static final String FIELD_BASE = "indexedExternalIdentifiers___current___";
	
	/**
	 * Only the types issn and isbn have an entry. The type is lower-cased before lookup, so "ISSN"
	 * also resolves to bwmeta1.id-class.ISSN.
	 */
	private static final Map<String, String> transform = ImmutableMap.<String, String> builder()
			.put("issn", "bwmeta1.id-class.ISSN")
			.put("isbn", "bwmeta1.id-class.ISBN")
			.build();

	private FulltextIndexService index;

	
	/**
	 * The {id:.+} pattern keeps dots inside the id, so Spring does not cut off a trailing segment
	 * of the identifier as a file extension.
	 */
	@RequestMapping(value = "/ajax/fetchTitlesByExternalIdentifier/{type}/{id:.+}", method = RequestMethod.GET)
	public void fetchUserData(@PathVariable(value = "id") String id, @PathVariable(value = "type") String type, HttpServletResponse response) throws IOException {
		List<FulltextSearchResult> searchResult = performSearch(id, type);
		List<BaseResourceData> result = transform(searchResult);
		new SimpleJsonResponseUtil().handleResponse(response, result);
	}


	private List<BaseResourceData> transform(List<FulltextSearchResult> searchResult) {
		List<BaseResourceData> results = new LinkedList<>();
		for (FulltextSearchResult result : searchResult) {
			// The title is the first value of the name sort field, which prepareSearchQuery
			// requests for every hit.
			results.add(new BaseResourceData(result.getDocId(), result.getField(IndexSchemaFactoryUtils.getSortField("name")).getValues()[0]));
		}
		return results;
	}


	private List<FulltextSearchResult> performSearch(String id, String type) {
		FulltextSearchQuery searchQuery = prepareSearchQuery(id, type);
		FulltextSearchResults results = index.performSearch(searchQuery);
		return results.getResults();
	}


	private FulltextSearchQuery prepareSearchQuery(String id, String type) {
		List<FieldRequest> fieldRequests = new ArrayList<>();
		fieldRequests.add(new FieldRequest(IndexSchemaFactoryUtils.getSortField("name"), false));
		fieldRequests.add(new FieldRequest("id", false));
		// For example, type "ISBN" becomes "isbn" and gives the field FIELD_BASE followed by
		// bwmeta1.id-class.ISBN.
		String schema = transform.get(type.toLowerCase());
		// The identifier is passed through IdentifierFormatter.simplify before matching, so the
		// query uses its simplified form rather than the raw path value.
		FieldCriterion criterion = new FieldCriterion(FIELD_BASE + schema, IdentifierFormatter.simplify(id), SearchOperator.AND);
		ResultsFormat resultsFormat = new ResultsFormat(fieldRequests);
		// The 0 and 10 set which part of the hit list the index service returns.
		FulltextSearchQuery searchQuery = new FulltextSearchQuery(0, 10, resultsFormat, new SearchCriterion[] { criterion });
		return searchQuery;
	}

	
	
	/**
	 * An immutable id/title pair; its getters expose the two values for the JSON response.
	 */
	private static final class BaseResourceData {
		private final String id;
		private final String title;
		public BaseResourceData(String id, String title) {
			super();
			this.id = id;
			this.title = title;
		}
		public String getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
	}


	@Required
	public void setIndex(FulltextIndexService index) {
		this.index = index;
	}


}
