package pl.edu.sybeto.synat.portal.services.search.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetParameters;
import pl.edu.sybeto.synat.common.ui.search.FieldCondition;
import pl.edu.sybeto.synat.common.ui.search.SearchRequest;
import pl.edu.sybeto.synat.portal.services.search.criteriontransformer.SearchErrors;

/**
 * Advanced search request: the conditions on fields (each with nested conditions), the operator
 * between them, the scheme, the order and the properties (paging and the like).
 * It is also the request of the URL codec ({@link pl.edu.sybeto.synat.ui.search.ISearchRequestCodec}).
 */
public class AdvancedSearchRequest implements SearchRequest, pl.edu.sybeto.synat.ui.search.SearchRequest {

	public static final String OPERATOR_EQUALS = "eq";

	/** Separates the own part of a nested expression id from the id of its parent. */
	public static final String SUB_EXPRESSION_SEPARATOR = "__$sub$__";

	private String searchScheme;

	private final Map<String, String> properties = new HashMap<String, String>();

	private final Map<String, AdvancedFieldCondition> fields = new LinkedHashMap<String, AdvancedFieldCondition>();

	private final Map<String, List<AdvancedFieldCondition>> specialConditions = new HashMap<String, List<AdvancedFieldCondition>>();

	private Map<String, FacetParameters> overriddenFacetParameters;

	private final SearchErrors errors = new SearchErrors();

	private String orderField;

	private boolean orderAscending;

	private String expressionsOperator;

	public AdvancedSearchRequest() {
	}

	public void addField(String id, AdvancedFieldCondition condition) {
		// A repeated id replaces the earlier condition but keeps its first position.
		fields.put(id, condition);
	}

	/**
	 * @return the live map of conditions by their identifiers, in the order they were added
	 */
	public Map<String, AdvancedFieldCondition> getFieldsHierarchy() {
		return fields;
	}

	/**
	 * This is a copy, so changes to the list do not reach the request.
	 */
	public List<FieldCondition> getFields() {
		return new ArrayList<FieldCondition>(fields.values());
	}

	/**
	 * Keeps a condition that is no search criterion (e.g. a filter) under its kind.
	 */
	public void addSpecialCondition(String kind, AdvancedFieldCondition condition) {
		// The list for a kind is created with its first condition.
		List<AdvancedFieldCondition> conditions = specialConditions.get(kind);
		if (conditions == null) {
			conditions = new ArrayList<AdvancedFieldCondition>();
			specialConditions.put(kind, conditions);
		}
		conditions.add(condition);
	}

	public Map<String, List<AdvancedFieldCondition>> getSpecialConditions() {
		return specialConditions;
	}

	@Override
	public void setProperty(String key, String value) {
		properties.put(key, value);
	}

	@Override
	public String getProperty(String key) {
		return properties.get(key);
	}

	@Override
	public Map<String, String> getProperties() {
		return properties;
	}

	@Override
	public String getSearchScheme() {
		return searchScheme;
	}

	public void setSearchScheme(String searchScheme) {
		this.searchScheme = searchScheme;
	}

	public String getOrderField() {
		return orderField;
	}

	public void setOrderField(String orderField) {
		this.orderField = orderField;
	}

	public boolean isOrderAscending() {
		return orderAscending;
	}

	public void setOrderAscending(boolean orderAscending) {
		this.orderAscending = orderAscending;
	}

	public String getExpressionsOperator() {
		return expressionsOperator;
	}

	public void setExpressionsOperator(String expressionsOperator) {
		this.expressionsOperator = expressionsOperator;
	}

	public Map<String, FacetParameters> getOverriddenFacetParameters() {
		return overriddenFacetParameters;
	}

	public void setOverriddenFacetParameters(Map<String, FacetParameters> overriddenFacetParameters) {
		this.overriddenFacetParameters = overriddenFacetParameters;
	}

	public SearchErrors getErrors() {
		return errors;
	}

	/**
	 * Builds a request from expressions. An expression id "sub__$sub$__parent" (or "sub:parent")
	 * makes a condition nested in the condition of id "parent"; the operator of an id joins the
	 * nested conditions of that condition, the "main" operator the top conditions. An expression
	 * with neither operator nor field is a group that only joins its nested conditions.
	 */
	public static class Builder {

		private static final String MAIN = "main";

		private String scheme;

		private String orderBy;

		private boolean orderAscending;

		/**
		 * Sorted by id as strings, so conditions come out with "10" before "2".
		 */
		private final SortedMap<String, Expression> expressions = new TreeMap<String, Expression>();

		private final SortedMap<String, Expression> subExpressions = new TreeMap<String, Expression>();

		/**
		 * Keyed by expression id, with "main" holding the top operator. A top expression whose id
		 * is "main" also gets that operator as its sub-operator.
		 */
		private final SortedMap<String, String> operators = new TreeMap<String, String>();

		public Builder operator(String operator) {
			operators.put(MAIN, operator);
			return this;
		}

		public Builder operator(String operator, String expressionId) {
			operators.put(expressionId, operator);
			return this;
		}

		public Builder scheme(String scheme) {
			this.scheme = scheme;
			return this;
		}

		public Builder orderBy(String orderBy) {
			this.orderBy = orderBy;
			return this;
		}

		public Builder orderAscending(boolean orderAscending) {
			this.orderAscending = orderAscending;
			return this;
		}

		/**
		 * An expression without id, or with only one of operator and field, is ignored.
		 */
		public Builder addExpression(String expressionId, String operator, String field, String fieldValue) {
			// Operator and field must both be given or both be empty, and both empty makes a
			// group. A repeated id replaces the earlier expression.
			if (StringUtils.isEmpty(expressionId) || StringUtils.isEmpty(operator) != StringUtils.isEmpty(field)) {
				return this;
			}
			Expression expression = new Expression(operator, field, fieldValue);
			if (parentId(expressionId) != null) {
				subExpressions.put(expressionId, expression);
			} else {
				expressions.put(expressionId, expression);
			}
			return this;
		}

		public AdvancedSearchRequest build() {
			return new AdvancedSearchRequest(this);
		}
	}

	static class Expression {

		private final String operator;

		private final String field;

		private final String fieldValue;

		Expression(String operator, String field, String fieldValue) {
			this.operator = operator;
			this.field = field;
			this.fieldValue = fieldValue;
		}
	}

	/**
	 * A nested expression or an operator whose parent condition is missing is dropped.
	 */
	public AdvancedSearchRequest(Builder builder) {
		setSearchScheme(builder.scheme);
		setOrderField(builder.orderBy);
		setOrderAscending(builder.orderAscending);
		setExpressionsOperator(builder.operators.get(Builder.MAIN));
		// Top conditions are added first so nested ones can find their parents.
		for (Map.Entry<String, Expression> entry : builder.expressions.entrySet()) {
			Expression e = entry.getValue();
			addField(entry.getKey(), new AdvancedFieldCondition(e.field, e.fieldValue, e.operator));
		}
		for (Map.Entry<String, Expression> entry : builder.subExpressions.entrySet()) {
			Expression e = entry.getValue();
			String key = entry.getKey();
			// Nesting is one level deep. Parents are looked up among top conditions only, so a
			// sub-expression of a sub-expression is dropped.
			AdvancedFieldCondition parent = fields.get(parentId(key));
			if (parent != null) {
				// Nested conditions are plain FieldConditions and cannot hold nested conditions of
				// their own.
				parent.getSubConditions().put(key, new FieldCondition(e.field, e.fieldValue, e.operator));
			}
		}
		// An operator whose id names no top condition is ignored.
		for (Map.Entry<String, String> entry : builder.operators.entrySet()) {
			AdvancedFieldCondition condition = fields.get(entry.getKey());
			if (condition != null) {
				condition.setSubOperator(entry.getValue());
			}
		}
	}

	/** The id of the parent of a nested expression id, null for a top one. */
	private static String parentId(String expressionId) {
		// The parent is everything after the first separator, e.g. "x:y:z" gives "y:z".
		int at = expressionId.indexOf(SUB_EXPRESSION_SEPARATOR);
		if (at != -1) {
			return expressionId.substring(at + SUB_EXPRESSION_SEPARATOR.length());
		}
		at = expressionId.indexOf(':');
		return at == -1 ? null : expressionId.substring(at + 1);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
