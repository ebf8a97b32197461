/*
 * Converts between the advanced form's conditions and the simple phrase in both directions, and
 * both directions use localizedQueryElements. Its field-name map is read forward (typed name to
 * index field) when parsing and searched backward when writing, and its operator words and signs
 * are used when writing. Parsing hands the phrase to queryTransformer and walks the resulting
 * two-level hierarchy. Each term passes through addTerm, which filters and merges into Term
 * objects, and only then do the Terms become form conditions. Collaborators come from setters and
 * are checked once in afterPropertiesSet; both translate methods use them without further checks.
 */
package pl.edu.sybeto.synat.portal.services.search.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import com.google.common.base.Function;
import com.google.common.base.Predicate;

import pl.edu.sybeto.synat.common.ui.search.FieldCondition;
import pl.edu.sybeto.synat.common.ui.search.SearchScheme;
import pl.edu.sybeto.synat.portal.services.search.AdvancedFormFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.AdvancedQueryFactory;
import pl.edu.sybeto.synat.portal.services.search.LocalizedQueryElements;
import pl.edu.sybeto.synat.portal.services.search.LocalizedQueryElements.QueryLogicalOperators;
import pl.edu.sybeto.synat.portal.services.search.LocalizedQueryElements.QueryRelationalOperators;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedFieldCondition;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.utils.QueryTransformer;

/**
 * Translates between the conditions of the advanced search form and the search phrase of the
 * simple search, both ways.
 * <p>
 * A form condition joins the ones before it with "and", "or" or "not" (written as AND with the
 * inequality sign); its value is a String or, for a range, a String[] {from, to} (a null bound is
 * open). A phrase is parsed by the query transformer; its terms become conditions in their order,
 * a term joined by AND to the one before it on the same field with the same operator adds its
 * value to that condition, and a range bound joins an open range of the field before it. Terms on
 * fields the scheme of the search type does not allow, ranges on fields that are not dates and
 * values the validator of the field's special type rejects are dropped.
 */
public class PortalSearchPhraseTransformService implements InitializingBean {

	/**
	 * Equals the field name ICMParser gives free-text terms, so a lone value written bare under
	 * this field parses back to the same field.
	 */
	private static final String FIELDS_ALL = "fieldsAll";

	/**
	 * AND, OR and NOT are the operator strings of form conditions and the values Term.join takes.
	 */
	private static final String AND = "and";

	private static final String OR = "or";

	/**
	 * A form condition with this operator is written with the inequality sign and joined by AND.
	 */
	private static final String NOT = "not";

	private QueryTransformer queryTransformer;

	private LocalizedQueryElements localizedQueryElements;

	private Map<String, SearchScheme> searchSchemes;

	/**
	 * Keyed by special field type as the scheme names it; empty by default, and a type with no
	 * entry accepts any non-empty value.
	 */
	private Map<String, Predicate<String>> specialFieldTypesValidators = Collections.emptyMap();

	/**
	 * Applied after validation, so a validator sees the mapped but untransformed value.
	 */
	private Map<String, Function<String, String>> specialFieldTypesTransformers = Collections.emptyMap();

	public String translateConditionsToSearchPhrase(List<AdvancedFormFieldCondition> conditions, Locale locale) {
		StringBuilder phrase = new StringBuilder();
		for (AdvancedFormFieldCondition condition : conditions) {
			boolean negated = NOT.equals(condition.getOperator());
			// Any operator other than "or", including "not" and null, joins with AND.
			String join = logical(OR.equals(condition.getOperator()) ? QueryLogicalOperators.OR : QueryLogicalOperators.AND, locale);
			String field = typedFieldName(condition.getFieldName());
			if (condition.getValue() instanceof String[]) {
				String[] range = (String[]) condition.getValue();
				if (range[0] != null) {
					// Example, with no localized words or signs: an "or" condition on date with
					// {"2000", "2010"} after another term appends " OR date>2000 AND date<2010";
					// two null bounds append nothing.
					append(phrase, join, field + relational(QueryRelationalOperators.GREATER, locale) + range[0]);
				}
				if (range[1] != null) {
					// The upper bound is tied to its lower bound by AND, and takes the condition's
					// own join only when it stands alone.
					append(phrase, range[0] != null ? logical(QueryLogicalOperators.AND, locale) : join,
							field + relational(QueryRelationalOperators.LESS, locale) + range[1]);
				}
			} else if (conditions.size() == 1 && FIELDS_ALL.equals(condition.getFieldName()) && !negated) {
				// A lone non-negated free-text condition is written as bare text; alongside other
				// conditions it keeps the "fieldsAll" prefix.
				phrase.append(condition.getValue());
			} else {
				QueryRelationalOperators relation = negated ? QueryRelationalOperators.DIFFERENT : QueryRelationalOperators.EQUAL;
				append(phrase, join, field + relational(relation, locale) + condition.getValue());
			}
		}
		return phrase.toString();
	}

	public List<AdvancedFormFieldCondition> translateSearchPhraseToConditions(String query, SearchType searchType) {
		AdvancedSearchRequest request = queryTransformer.transformQuery(searchType, query);
		// May be null for an unknown search type; addTerm then drops every term and the result is
		// empty.
		SearchScheme scheme = searchSchemes.get(searchType.getCode());
		// Any expressions operator other than "OR", null included, joins top conditions with AND.
		String rootJoin = "OR".equals(request.getExpressionsOperator()) ? OR : AND;
		List<Term> terms = new ArrayList<Term>();
		for (AdvancedFieldCondition condition : request.getFieldsHierarchy().values()) {
			// The first kept term gets AND even when all earlier conditions were dropped.
			String join = terms.isEmpty() ? AND : rootJoin;
			String subJoin = "OR".equals(condition.getSubOperator()) ? OR : AND;
			if (condition.getFieldName() != null) {
				addTerm(terms, condition, join, scheme);
				join = subJoin;
			}
			// Nested conditions after the first are joined by the sub-operator; in a group with no
			// field, the first nested condition takes the root join. Example: root AND, group with
			// sub-operator OR and subs S1, S2 gives S1 "and", S2 "or".
			for (FieldCondition sub : condition.getSubConditions().values()) {
				addTerm(terms, sub, terms.isEmpty() ? AND : join, scheme);
				join = subJoin;
			}
		}
		List<AdvancedFormFieldCondition> conditions = new ArrayList<AdvancedFormFieldCondition>();
		for (Term term : terms) {
			// A range becomes {from, to}, with null for a bound the phrase did not give.
			Object value = term.range ? new String[] { term.from, term.to } : term.value;
			conditions.add(new AdvancedFormFieldCondition(term.join, term.field, value));
		}
		return conditions;
	}

	/**
	 * Drops a term whose field is not allowed, a range on a non-range field, or a value that fails
	 * validation; otherwise it adds a new Term or merges into the last one.
	 */
	private void addTerm(List<Term> terms, FieldCondition condition, String join, SearchScheme scheme) {
		String field = localizedQueryElements.getFieldNames().containsKey(condition.getFieldName()) ? localizedQueryElements
				.getFieldNames().get(condition.getFieldName()) : condition.getFieldName();
		String value = indexValue(field, condition.getValue());
		boolean range = "ge".equals(condition.getOperator()) || "le".equals(condition.getOperator());
		if (scheme == null || !AdvancedQueryFactory.isAllowed(field, scheme) || (range && !AdvancedQueryFactory.isRangeField(field, scheme))
				|| !valid(field, value, scheme)) {
			return;
		}
		String type = scheme.getSpecialFieldTypes().get(field);
		if (type != null && specialFieldTypesTransformers.containsKey(type)) {
			value = specialFieldTypesTransformers.get(type).apply(value);
		}
		String operator = "neq".equals(condition.getOperator()) ? NOT : join;
		Term last = terms.isEmpty() ? null : terms.get(terms.size() - 1);
		// A term joined by OR never merges into the previous term, but a NOT term may.
		boolean sameField = last != null && last.field.equals(field) && !OR.equals(operator);
		if (range) {
			boolean lower = "ge".equals(condition.getOperator());
			// Example: "date ge 2000" then AND "date le 2010" fill one range {2000, 2010}; a
			// second lower bound on the same field starts a new range term.
			if (sameField && last.range && (lower ? last.from : last.to) == null) {
				last.setBound(lower, value);
			} else {
				terms.add(new Term(operator, field, null).setBound(lower, value));
			}
		} else if (sameField && !last.range && last.join.equals(NOT) == operator.equals(NOT)) {
			// Negated and plain terms never merge: "title:a AND title:b" gives "a b", while a NOT
			// term on title after them starts its own condition.
			last.value = last.value + " " + value;
		} else {
			terms.add(new Term(operator, field, value));
		}
	}

	private boolean valid(String field, String value, SearchScheme scheme) {
		String type = scheme.getSpecialFieldTypes().get(field);
		// Null and empty values are rejected.
		return StringUtils.isNotEmpty(value)
				&& (type == null || !specialFieldTypesValidators.containsKey(type) || specialFieldTypesValidators.get(type).apply(value));
	}

	private String indexValue(String field, String value) {
		Map<String, String> values = localizedQueryElements.getFieldValues().get(field);
		// Fields or values without an entry in the per-field value map pass through unchanged.
		return values != null && values.containsKey(value) ? values.get(value) : value;
	}

	/**
	 * Reverse of the lookup addTerm does; if several typed names map to one field, the map's
	 * iteration order decides, and an unknown field is written as is.
	 */
	private String typedFieldName(String field) {
		for (Map.Entry<String, String> entry : localizedQueryElements.getFieldNames().entrySet()) {
			if (entry.getValue().equals(field)) {
				return entry.getKey();
			}
		}
		return field;
	}

	private String logical(QueryLogicalOperators operator, Locale locale) {
		String word = localizedQueryElements.getLogicalOperator(operator, locale);
		// Without a localized word, the enum name is written, so the phrase uses AND and OR.
		return word != null ? word : operator.name();
	}

	private String relational(QueryRelationalOperators operator, Locale locale) {
		String sign = localizedQueryElements.getRelationalOperator(operator, locale);
		if (sign != null) {
			return sign;
		}
		switch (operator) {
		case DIFFERENT:
			return "<>";
		case GREATER:
			return ">";
		case LESS:
			return "<";
		default:
			// EQUAL and any other operator fall back to the colon.
			return ":";
		}
	}

	/**
	 * The join is written only between terms, so the first term's join never appears in the
	 * phrase.
	 */
	private static void append(StringBuilder phrase, String join, String term) {
		if (phrase.length() > 0) {
			phrase.append(' ').append(join).append(' ');
		}
		phrase.append(term);
	}

	/** A condition being gathered from the phrase. */
	private static class Term {

		private final String join;

		private final String field;

		/**
		 * Null for a range term, which uses from and to instead; merged values are separated by
		 * single spaces.
		 */
		private String value;

		private boolean range;

		private String from;

		private String to;

		Term(String join, String field, String value) {
			this.join = join;
			this.field = field;
			this.value = value;
		}

		/**
		 * Returns this so a new term can be built and bounded in one expression.
		 */
		Term setBound(boolean lower, String bound) {
			range = true;
			if (lower) {
				from = bound;
			} else {
				to = bound;
			}
			return this;
		}
	}

	public void setQueryTransformer(QueryTransformer queryTransformer) {
		this.queryTransformer = queryTransformer;
	}

	public void setLocalizedQueryElements(LocalizedQueryElements localizedQueryElements) {
		this.localizedQueryElements = localizedQueryElements;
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

	@Override
	public void afterPropertiesSet() {
		// Spring calls this after the setters; a special-type map set to null fails here rather
		// than at the first translation.
		Assert.notNull(queryTransformer, "queryTransformer required");
		Assert.notNull(localizedQueryElements, "localizedQueryElements required");
		Assert.notNull(searchSchemes, "searchSchemes required");
		Assert.notNull(specialFieldTypesValidators, "specialFieldTypesValidators required");
		Assert.notNull(specialFieldTypesTransformers, "specialFieldTypesTransformers required");
	}
}
