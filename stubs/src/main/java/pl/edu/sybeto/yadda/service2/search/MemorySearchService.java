// Stand-in for the maker's search server, which can't be had here: the search service kept in memory. Documents go
// into named indexes (addDocument, the host's indexing side); a field criterion matches a document when the tokens of
// its value occur in that order, side by side, in a value of the field. Tokens: XML tags without their attributes
// (the tags of a MathML math element are left out, so that a formula is found inside a larger one) and words (in
// lower case in plain text). All criteria and subqueries of a query must hold; boolean criteria join theirs with
// AND, OR or NOT; a range criterion compares strings.
package pl.edu.sybeto.yadda.service2.search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.edu.sybeto.yadda.service.search.filter.BooleanFilterDefinition;
import pl.edu.sybeto.yadda.service.search.query.SearchCriterion;
import pl.edu.sybeto.yadda.service.search.query.SearchQuery;
import pl.edu.sybeto.yadda.service.search.query.criteria.BooleanCriterion;
import pl.edu.sybeto.yadda.service.search.query.criteria.FieldCriterion;
import pl.edu.sybeto.yadda.service.search.query.criteria.FieldRangeCriterion;
import pl.edu.sybeto.yadda.service.search.searching.FieldRequest;
import pl.edu.sybeto.yadda.service.search.searching.ResultField;
import pl.edu.sybeto.yadda.service.search.searching.SearchResult;
import pl.edu.sybeto.yadda.service.search.searching.SearchResults;
import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.service2.GetFeaturesRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesResponse;
import pl.edu.sybeto.yadda.service2.GetVersionResponse;
import pl.edu.sybeto.yadda.service2.common.ParameterRequest;

public class MemorySearchService implements ISearchService {

	private static final Pattern TOKEN = Pattern.compile("<(/?)([^\\s/>]+)[^>]*?(/?)>|[^<\\s]+");

	/** index name -> document id -> field -> values */
	private final Map<String, Map<String, Map<String, String[]>>> indexes = new ConcurrentHashMap<String, Map<String, Map<String, String[]>>>();

	private final Map<String, BooleanFilterDefinition> filters = new ConcurrentHashMap<String, BooleanFilterDefinition>();

	/** Adds (or replaces) a document of an index. */
	public synchronized void addDocument(String indexName, String docId, Map<String, String[]> fields) {
		Map<String, Map<String, String[]>> index = indexes.get(indexName);
		if (index == null) {
			index = new LinkedHashMap<String, Map<String, String[]>>();
			indexes.put(indexName, index);
		}
		index.put(docId, new LinkedHashMap<String, String[]>(fields));
	}

	@Override
	public GetFeaturesResponse getFeatures(GetFeaturesRequest request) {
		GetFeaturesResponse response = new GetFeaturesResponse();
		response.getFeatures().addAll(Arrays.asList("searchIndex", "queryString", "filterDefinitions"));
		return response;
	}

	@Override
	public GetVersionResponse getVersionResponse(GenericRequest request) {
		return new GetVersionResponse("memory-1");
	}

	@Override
	public GenericResponse addFilterDefinition(AddFilterDefinitionRequest request) {
		filters.put(request.getDefinition().getName(), request.getDefinition());
		return new GenericResponse();
	}

	@Override
	public GenericResponse removeFilterDefinition(ParameterRequest<String> request) {
		filters.remove(request.getParameter());
		return new GenericResponse();
	}

	@Override
	public SearchResponse search(SearchRequest request) {
		return queryString(request.getQuery(), indexes.keySet());
	}

	@Override
	public SearchResponse query(QueryIndexesRequest request) {
		return queryString(request.getQuery(), request.getIndexNames());
	}

	@Override
	public synchronized SearchResultsResponse search(SearchIndexRequest request) {
		SearchResults results = new SearchResults();
		Map<String, Map<String, String[]>> index = indexes.get(request.getIndexName());
		int found = 0;
		if (index != null) {
			SearchQuery query = request.getQuery();
			for (Map.Entry<String, Map<String, String[]>> doc : index.entrySet()) {
				if (!matches(query, doc.getValue())) {
					continue;
				}
				if (found >= query.getFirst() && results.getResults().size() < query.getSize()) {
					SearchResult result = new SearchResult(doc.getKey());
					if (request.getFormat() != null && request.getFormat().getFields() != null) {
						for (FieldRequest field : request.getFormat().getFields()) {
							String[] values = doc.getValue().get(field.getName());
							result.getFields().add(new ResultField(field.getName(), values == null ? new String[0] : values));
						}
					}
					results.getResults().add(result);
				}
				found++;
			}
		}
		results.setCount(found);
		return new SearchResultsResponse(results);
	}

	private synchronized SearchResponse queryString(String query, Collection<String> indexNames) {
		SearchResponse response = new SearchResponse();
		List<String> words = tokens(query);
		for (String indexName : indexNames) {
			Map<String, Map<String, String[]>> index = indexes.get(indexName);
			if (index == null) {
				continue;
			}
			for (Map.Entry<String, Map<String, String[]>> doc : index.entrySet()) {
				List<String> all = new ArrayList<String>();
				for (String[] values : doc.getValue().values()) {
					for (String value : values) {
						all.addAll(tokens(value));
					}
				}
				if (all.containsAll(words)) {
					response.getIds().add(doc.getKey());
				}
			}
		}
		return response;
	}

	private boolean matches(SearchQuery query, Map<String, String[]> doc) {
		for (SearchCriterion criterion : query.getCriteria()) {
			if (!matches(criterion, doc)) {
				return false;
			}
		}
		for (SearchQuery subquery : query.getSubqueries()) {
			if (!matches(subquery, doc)) {
				return false;
			}
		}
		return true;
	}

	private boolean matches(SearchCriterion criterion, Map<String, String[]> doc) {
		switch (criterion.getType()) {
		case FIELD:
			FieldCriterion field = (FieldCriterion) criterion;
			List<String> wanted = tokens(field.getValue());
			String[] values = doc.get(field.getField());
			if (values != null) {
				for (String value : values) {
					if (!wanted.isEmpty() && Collections.indexOfSubList(tokens(value), wanted) >= 0) {
						return true;
					}
				}
			}
			return false;
		case FIELD_RANGE:
			FieldRangeCriterion range = (FieldRangeCriterion) criterion;
			String[] rangeValues = doc.get(range.getField());
			if (rangeValues != null) {
				for (String value : rangeValues) {
					if ((range.getFrom() == null || value.compareTo(range.getFrom()) >= 0)
							&& (range.getTo() == null || value.compareTo(range.getTo()) <= 0)) {
						return true;
					}
				}
			}
			return false;
		default:
			BooleanCriterion bool = (BooleanCriterion) criterion;
			switch (bool.getOperator()) {
			case OR:
				for (SearchCriterion inner : bool.getCriteria()) {
					if (matches(inner, doc)) {
						return true;
					}
				}
				return false;
			case NOT:
				for (SearchCriterion inner : bool.getCriteria()) {
					if (matches(inner, doc)) {
						return false;
					}
				}
				return true;
			default:
				for (SearchCriterion inner : bool.getCriteria()) {
					if (!matches(inner, doc)) {
						return false;
					}
				}
				return true;
			}
		}
	}

	/** XML tags as "<name>", "</name>", "<name/>" (attributes dropped; math tags left out), other text as words (lower case outside XML). */
	private static List<String> tokens(String text) {
		List<String> tokens = new ArrayList<String>();
		if (text == null) {
			return tokens;
		}
		boolean xml = text.trim().startsWith("<");
		Matcher matcher = TOKEN.matcher(text);
		while (matcher.find()) {
			if (matcher.group(2) != null) {
				if (!"math".equals(matcher.group(2))) {
					tokens.add("<" + matcher.group(1) + matcher.group(2) + matcher.group(3) + ">");
				}
			} else {
				tokens.add(xml ? matcher.group() : matcher.group().toLowerCase());
			}
		}
		return tokens;
	}
}
