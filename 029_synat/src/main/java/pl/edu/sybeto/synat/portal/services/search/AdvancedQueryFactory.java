package pl.edu.sybeto.synat.portal.services.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import com.google.common.base.Function;
import com.google.common.base.Predicate;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.Order;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.BooleanCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldRangeCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.Facet;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetParameters;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FieldFacet;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.common.ui.search.FieldCondition;
import pl.edu.sybeto.synat.common.ui.search.ISearchQueryFactory;
import pl.edu.sybeto.synat.common.ui.search.LuceneQueryContainer;
import pl.edu.sybeto.synat.common.ui.search.SearchRequest;
import pl.edu.sybeto.synat.common.ui.search.SearchRequestProperties;
import pl.edu.sybeto.synat.common.ui.search.SearchScheme;
import pl.edu.sybeto.synat.portal.services.search.criteriontransformer.SearchCriterionTransformerHint;
import pl.edu.sybeto.synat.portal.services.search.criteriontransformer.impl.MergeRangeCriterionTransformer;
import pl.edu.sybeto.synat.portal.services.search.impl.FieldConditionsToSearchCriterionTransformer;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldConditionType;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;

/**
 * Builds the fulltext index query of an advanced search request after the search scheme the
 * request names.
 * <p>
 * Fields are first renamed after the scheme's language fields. Conditions the scheme does not
 * allow are then dropped: a field not allowed (a "prefix*" entry allows every field of that
 * prefix), an operator other than eq, neq, le and ge, an empty value, a range (le, ge) on a field
 * that is not a date, and a value the validator of the field's special type rejects (which adds
 * an error to the request). Values are rewritten by the transformer of the field's special type,
 * ranges on one field that must all hold are intersected and a criterion on a multiple field
 * becomes the alternative of the same criterion on each of its fields. The value of a field of
 * the special type "id" is searched for literally, not parsed as a query. Facet filters ("filter@"),
 * forced conditions ("force@") and the scheme's additional criteria restrict the results as
 * filter queries. The conditions the portal sets (forced ones and those of the FILTER type) are
 * not checked against the fields the scheme allows; those of the FILTER type must all hold, whatever operator joins
 * the other conditions. Paging comes from the "cP" (page, from 1) and "iPP" (page size) properties.
 */
public class AdvancedQueryFactory implements ISearchQueryFactory, InitializingBean {

	/**
	 * Any other operator drops the condition. le and ge are range bounds, allowed only on range
	 * fields for user conditions.
	 */
	private static final String[] OPERATORS = { "eq", "neq", "le", "ge" };

	/**
	 * A field whose name starts with this is a range field, e.g. "date___creationTimestamp".
	 */
	private static final String DATE_FIELD_PREFIX = "date";

	/** The special type of the fields that hold ids: their values are literals. */
	private static final String ID_FIELD_TYPE = "id";

	/**
	 * Keys with this prefix are facet filters. Their fields are listed in the returned filters and
	 * affect which facets are asked for.
	 */
	private static final String FILTER_PREFIX = "filter@";

	/**
	 * Keys with this prefix become filter queries but are not listed as filtered fields.
	 */
	private static final String FORCE_PREFIX = "force@";

	/**
	 * Followed by the special type, so each type has its own message key.
	 */
	private static final String INVALID_VALUE_ERROR = "search.error.invalid.value.";

	/**
	 * Used when iPP is missing, not a number, or zero or less.
	 */
	private static final int DEFAULT_PAGE_SIZE = 10;

	private Map<String, SearchScheme> searchSchemes;

	/**
	 * The default is empty and never null; afterPropertiesSet rejects a null set through a setter.
	 */
	private Map<String, Predicate<String>> specialFieldTypesValidators = Collections.emptyMap();

	private Map<String, Function<String, String>> specialFieldTypesTransformers = Collections.emptyMap();

	private List<String> fieldsWithMultipleFacetingAllowed = Collections.emptyList();
	private Map<String, String> orderFields = Collections.emptyMap();

	private final FieldConditionsToSearchCriterionTransformer conditionsTransformer = new FieldConditionsToSearchCriterionTransformer();

	private final MergeRangeCriterionTransformer rangeTransformer = new MergeRangeCriterionTransformer();

	/**
	 * @throws IllegalStateException
	 *             when the request names no known scheme
	 */
	@Override
	public LuceneQueryContainer build(SearchRequest request) {
		// Any other request type throws ClassCastException.
		AdvancedSearchRequest searchRequest = (AdvancedSearchRequest) request;
		SearchScheme scheme = getSearchScheme(searchRequest.getSearchScheme());
		if (scheme == null) {
			throw new IllegalStateException("Scheme " + searchRequest.getSearchScheme() + " not found");
		}
		AdvancedSearchRequest valid = new AdvancedSearchRequest();
		valid.setExpressionsOperator(searchRequest.getExpressionsOperator());
		// the FILTER conditions restrict the results: they all hold (AND), whatever operator joins the phrase's own
		AdvancedSearchRequest restrictions = new AdvancedSearchRequest();
		// Portal conditions (FILTER type or forced) skip the allowed-field and range-field checks.
		// Validators and transformers still apply to them.
		for (Map.Entry<String, AdvancedFieldCondition> entry : searchRequest.getFieldsHierarchy().entrySet()) {
			boolean filter = entry.getValue().getType() == AdvancedFieldConditionType.FILTER;
			boolean byPortal = filter || entry.getKey().startsWith(FORCE_PREFIX);
			AdvancedFieldCondition condition = validCondition(entry.getValue(), scheme, searchRequest, !byPortal);
			// A FILTER condition with neither prefix goes to the restrictions, which are joined by
			// AND. Prefixed ones stay in valid so that getSpecialConditions returns them as filter
			// queries.
			if (condition != null) {
				(filter && !entry.getKey().startsWith(FILTER_PREFIX) && !entry.getKey().startsWith(FORCE_PREFIX) ? restrictions : valid)
						.addField(entry.getKey(), condition);
			}
		}

		List<SearchCriterion> criteria = new ArrayList<SearchCriterion>();
		SearchCriterion phrase = criterion(valid, scheme);
		SearchCriterion restriction = criterion(restrictions, scheme);
		if (phrase != null && restriction != null && phrase.getOperator() == SearchOperator.OR) {
			// a lone phrase condition joined by OR would be optional beside the restrictions
			phrase.setOperator(SearchOperator.AND);
		}
		// Phrase first, then restrictions. Null criteria are left out, so a request with no
		// conditions gives an empty criteria list.
		for (SearchCriterion criterion : new SearchCriterion[] { phrase, restriction }) {
			if (criterion != null) {
				criteria.add(criterion);
			}
		}

		// Offset of the page, e.g. cP=3 and iPP=20 start at result 40.
		FulltextSearchQuery query = new FulltextSearchQuery(first(searchRequest), pageSize(searchRequest),
				resultsFormat(scheme), Collections.singletonList(order(searchRequest)), criteria);
		// Forced conditions get null instead of this list, so they are neither listed nor joined
		// as alternatives.
		List<String> filters = new ArrayList<String>();
		Map<String, List<AdvancedFieldCondition>> special = valid.getSpecialConditions();
		addFilters(query, special.get(FORCE_PREFIX), null, scheme);
		addFilters(query, special.get(FILTER_PREFIX), filters, scheme);
		if (scheme.getAdditionalCriterions() != null) {
			query.getFilterQueryCriteria().addAll(scheme.getAdditionalCriterions());
		}
		// Built after the filters so that the filtered fields are known.
		query.setFacet(facet(searchRequest, scheme, filters));
		return new LuceneQueryContainer(query, filters);
	}

	/** The criterion of the request's conditions, or null when it has none. */
	private SearchCriterion criterion(AdvancedSearchRequest request, SearchScheme scheme) {
		// An empty boolean criterion means there were no conditions. Null keeps an empty clause
		// out of the query.
		SearchCriterion criterion = conditionsTransformer.transformRequestToSearchCriterion(request);
		if (criterion instanceof BooleanCriterion && ((BooleanCriterion) criterion).getCriteria().isEmpty()) {
			return null;
		}
		// Ranges are merged on the scheme's field names, before a multiple field is split into its
		// parts.
		criterion = rangeTransformer.transform(criterion, scheme, new SearchCriterionTransformerHint());
		return expandMultipleFields(criterion, scheme);
	}

	/**
	 * @return the scheme of that name, or null
	 */
	public SearchScheme getSearchScheme(String schemeName) {
		return schemeName == null ? null : searchSchemes.get(schemeName);
	}

	/**
	 * The condition with its fields renamed and values rewritten, without the parts the scheme
	 * does not allow; null when nothing of it is left.
	 */
	private AdvancedFieldCondition validCondition(AdvancedFieldCondition condition, SearchScheme scheme,
			AdvancedSearchRequest request, boolean checkAllowed) {
		AdvancedFieldCondition result;
		// With no field and no operator the condition only groups its sub conditions.
		if (condition.getFieldName() == null && condition.getOperator() == null) {
			result = new AdvancedFieldCondition(null, null, null, condition.getType());
		} else {
			FieldCondition own = validCondition((FieldCondition) condition, scheme, request, checkAllowed);
			// An invalid own part leaves an empty group, so valid sub conditions survive.
			result = own == null ? new AdvancedFieldCondition(null, null, null, condition.getType())
					: new AdvancedFieldCondition(own.getFieldName(), own.getValue(), own.getOperator(), condition.getType());
		}
		result.setSubOperator(condition.getSubOperator());
		for (Map.Entry<String, FieldCondition> sub : condition.getSubConditions().entrySet()) {
			FieldCondition valid = validCondition(sub.getValue(), scheme, request, checkAllowed);
			if (valid != null) {
				result.getSubConditions().put(sub.getKey(), valid);
			}
		}
		// Null when neither the own field nor any sub condition remains.
		return result.getFieldName() == null && result.getSubConditions().isEmpty() ? null : result;
	}

	private FieldCondition validCondition(FieldCondition condition, SearchScheme scheme, AdvancedSearchRequest request,
			boolean checkAllowed) {
		String operator = condition.getOperator();
		String field = condition.getFieldName();
		// Renamed before the allowed check, so the allowed fields must name the renamed field.
		if (scheme.getLanguageFields().containsKey(field)) {
			field = scheme.getLanguageFields().get(field);
		}
		if (field == null || !contains(OPERATORS, operator) || StringUtils.isEmpty(condition.getValue())
				|| (checkAllowed && !isAllowed(field, scheme))) {
			return null;
		}
		boolean range = "le".equals(operator) || "ge".equals(operator);
		String type = scheme.getSpecialFieldTypes().get(field);
		if (range && checkAllowed && !isRangeField(field, scheme)) {
			return null;
		}
		String value = condition.getValue();
		// The validator sees the raw value, before the transformer runs. A type with no validator
		// accepts any value.
		if (type != null && specialFieldTypesValidators.containsKey(type) && !specialFieldTypesValidators.get(type).apply(value)) {
			request.getErrors().addError(INVALID_VALUE_ERROR + type);
			return null;
		}
		if (type != null && specialFieldTypesTransformers.containsKey(type)) {
			value = specialFieldTypesTransformers.get(type).apply(value);
		}
		return new FieldCondition(field, value, operator);
	}

	/** Whether ranges may be searched on the field: a date field (by name or special type). */
	public static boolean isRangeField(String field, SearchScheme scheme) {
		// E.g. "dateFrom" by name, or any field whose special type is "date".
		return field.startsWith(DATE_FIELD_PREFIX) || DATE_FIELD_PREFIX.equals(scheme.getSpecialFieldTypes().get(field));
	}

	/** Whether the scheme allows the field, by name or by a "prefix*" entry. */
	public static boolean isAllowed(String field, SearchScheme scheme) {
		if (scheme.getAllowedFields().contains(field)) {
			return true;
		}
		// Each wildcard entry is matched as a plain prefix of the field name.
		for (String prefix : scheme.getAllowedFieldWildcards()) {
			if (field.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A criterion on a multiple field becomes a boolean criterion with the same operator, of the
	 * alternative of that criterion on each field it stands for.
	 */
	private SearchCriterion expandMultipleFields(SearchCriterion criterion, SearchScheme scheme) {
		if (criterion instanceof BooleanCriterion) {
			List<SearchCriterion> children = ((BooleanCriterion) criterion).getCriteria();
			// Children are replaced in place, so the given criterion is changed.
			for (int i = 0; i < children.size(); i++) {
				children.set(i, expandMultipleFields(children.get(i), scheme));
			}
			return criterion;
		}
		String field = criterion instanceof FieldCriterion ? ((FieldCriterion) criterion).getField()
				: criterion instanceof FieldRangeCriterion ? ((FieldRangeCriterion) criterion).getField() : null;
		if (criterion instanceof FieldCriterion && ID_FIELD_TYPE.equals(scheme.getSpecialFieldTypes().get(field))) {
			// an id is searched for literally, not parsed as a query (a user id may start with "-")
			((FieldCriterion) criterion).setParseFlag(false);
		}
		Set<String> parts = field == null ? null : scheme.getMultipleFields().get(field);
		if (parts == null) {
			return criterion;
		}
		// Takes the original operator so it joins its siblings as the original did; the parts are
		// ORed inside it. E.g. a multiple field "author" with parts {a, b} and value x becomes
		// (a:x OR b:x).
		BooleanCriterion alternative = new BooleanCriterion();
		alternative.setOperator(criterion.getOperator());
		for (String part : parts) {
			if (criterion instanceof FieldCriterion) {
				alternative.addCriterion(new FieldCriterion(part, ((FieldCriterion) criterion).getValue(), SearchOperator.OR));
			} else {
				FieldRangeCriterion range = (FieldRangeCriterion) criterion;
				alternative.addCriterion(new FieldRangeCriterion(part, range.getFrom(), range.getTo(), SearchOperator.OR));
			}
		}
		return alternative;
	}

	/**
	 * Each condition becomes a filter query; filters of one facet field that allows multiple
	 * faceting are alternatives, joined in one filter query.
	 */
	private void addFilters(FulltextSearchQuery query, List<AdvancedFieldCondition> conditions, List<String> filteredFields,
			SearchScheme scheme) {
		// No conditions of this kind means no filter queries.
		if (conditions == null) {
			return;
		}
		// Keeps the alternatives in the order their fields first appear.
		Map<String, BooleanCriterion> alternatives = new LinkedHashMap<String, BooleanCriterion>();
		for (AdvancedFieldCondition condition : conditions) {
			SearchCriterion criterion = conditionsTransformer.advancedFieldConditionToBooleanCriterion(condition, SearchOperator.AND);
			if (criterion == null) {
				continue;
			}
			criterion = expandMultipleFields(criterion, scheme);
			String field = condition.getFieldName();
			if (filteredFields != null && !filteredFields.contains(field)) {
				filteredFields.add(field);
			}
			// Only facet filters are grouped. The group is added to the query on first use, and
			// later criteria of the field go into it. NOT criteria keep their operator so their
			// values stay excluded. E.g. two filters on such a field give one filter query (a OR
			// b).
			if (filteredFields != null && fieldsWithMultipleFacetingAllowed.contains(field)) {
				BooleanCriterion alternative = alternatives.get(field);
				if (alternative == null) {
					alternative = new BooleanCriterion(SearchOperator.AND);
					alternatives.put(field, alternative);
					query.getFilterQueryCriteria().add(alternative);
				}
				if (criterion.getOperator() != SearchOperator.NOT) {
					criterion.setOperator(SearchOperator.OR);
				}
				alternative.addCriterion(criterion);
			} else {
				query.getFilterQueryCriteria().add(criterion);
			}
		}
	}

	/**
	 * Facets of the scheme, unless the request disables them ("ffd" true); a field already filtered is
	 * faceted only when it allows multiple faceting. The request may override the parameters of a
	 * field facet or ask for a field facet the scheme lacks.
	 */
	private Facet facet(AdvancedSearchRequest request, SearchScheme scheme, List<String> filteredFields) {
		Facet facet = new Facet();
		// With faceting disabled ("ffd" true) an empty facet is returned, without even the
		// scheme's parameters.
		if (Boolean.parseBoolean(request.getProperty(SearchRequestProperties.FORCE_FACET_DISABLED))) {
			return facet;
		}
		facet.setParameters(scheme.getFacetParameters());
		// A copy, so the overrides do not change the scheme. An override replaces the scheme's
		// entry for the same field, and new fields come after the scheme's.
		Map<String, FacetParameters> fields = new LinkedHashMap<String, FacetParameters>(scheme.getFacetFields());
		if (request.getOverriddenFacetParameters() != null) {
			fields.putAll(request.getOverriddenFacetParameters());
		}
		for (Map.Entry<String, FacetParameters> entry : fields.entrySet()) {
			String field = entry.getKey();
			if (filteredFields.contains(field) && !fieldsWithMultipleFacetingAllowed.contains(field)) {
				continue;
			}
			facet.addFieldFacet(new FieldFacet(field, entry.getValue()));
		}
		for (String facetQuery : scheme.getFacetQueries()) {
			facet.addQueryFacet(facetQuery);
		}
		return facet;
	}

	private static ResultsFormat resultsFormat(SearchScheme scheme) {
		List<FieldRequest> fields = new ArrayList<FieldRequest>();
		for (Map.Entry<String, Boolean> entry : scheme.getRequestedFields().entrySet()) {
			// A null flag counts as false.
			fields.add(new FieldRequest(entry.getKey(), Boolean.TRUE.equals(entry.getValue())));
		}
		return new ResultsFormat(fields);
	}

	private Order order(AdvancedSearchRequest request) {
		if (StringUtils.isEmpty(request.getOrderField())) {
			return Order.relevanceOrder();
		}
		// the portal's sort names (SearchFieldAliases) name the index's sortable fields
		String field = orderFields.containsKey(request.getOrderField()) ? orderFields.get(request.getOrderField()) : request.getOrderField();
		// Names without a mapping are passed through as index fields.
		return new Order(field, request.isOrderAscending());
	}

	/** Index fields of the portal's sort names, e.g. sortTitle: sortfield_name. */
	public void setOrderFields(Map<String, String> orderFields) {
		this.orderFields = orderFields;
	}

	private static int pageSize(AdvancedSearchRequest request) {
		int size = NumberUtils.toInt(request.getProperty(SearchRequestProperties.ITEMS_PER_PAGE), DEFAULT_PAGE_SIZE);
		return size > 0 ? size : DEFAULT_PAGE_SIZE;
	}

	private static int first(AdvancedSearchRequest request) {
		int page = NumberUtils.toInt(request.getProperty(SearchRequestProperties.CURRENT_PAGE), 1);
		// Pages below 1 count as 1, so cP=0 starts at result 0.
		return (Math.max(page, 1) - 1) * pageSize(request);
	}

	private static boolean contains(String[] values, String value) {
		for (String v : values) {
			// The entries are never null, so a null operator is not matched.
			if (v.equals(value)) {
				return true;
			}
		}
		return false;
	}

	public void setSearchSchemes(Map<String, SearchScheme> searchSchemes) {
		this.searchSchemes = searchSchemes;
	}

	public void setSpecialFieldTypesValidators(Map<String, Predicate<String>> specialFieldTypesValidators) {
		this.specialFieldTypesValidators = specialFieldTypesValidators;
	}

	public void setSpecialFieldTypesTransformers(Map<String, Function<String, String>> specialFieldTypesTransformers) {
		this.specialFieldTypesTransformers = specialFieldTypesTransformers;
	}

	public void setFieldsWithMultipleFacetingAllowed(List<String> fieldsWithMultipleFacetingAllowed) {
		this.fieldsWithMultipleFacetingAllowed = fieldsWithMultipleFacetingAllowed;
	}

	@Override
	public void afterPropertiesSet() {
		// Fails at startup when a setter was given null or no schemes were set.
		Assert.notNull(searchSchemes, "searchSchemes required");
		Assert.notNull(specialFieldTypesValidators, "specialFieldTypesValidators required");
		Assert.notNull(specialFieldTypesTransformers, "specialFieldTypesTransformers required");
		Assert.notNull(fieldsWithMultipleFacetingAllowed, "fieldsWithMultipleFacetingAllowed required");
	}
}
