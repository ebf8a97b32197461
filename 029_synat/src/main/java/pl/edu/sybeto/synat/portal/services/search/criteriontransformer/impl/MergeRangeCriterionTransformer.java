package pl.edu.sybeto.synat.portal.services.search.criteriontransformer.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.BooleanCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldRangeCriterion;
import pl.edu.sybeto.synat.common.ui.search.SearchScheme;
import pl.edu.sybeto.synat.portal.services.search.criteriontransformer.SearchCriterionTransformerHint;

/**
 * Merges the ranges on one field that must all hold (joined by AND) into their intersection, in
 * every boolean criterion, innermost first. A boolean criterion left with one criterion is
 * replaced by it, with the boolean criterion's operator.
 */
public class MergeRangeCriterionTransformer {

	public SearchCriterion transform(SearchCriterion criterion, SearchScheme scheme, SearchCriterionTransformerHint hint) {
		if (!(criterion instanceof BooleanCriterion)) {
			return criterion;
		}
		BooleanCriterion bc = (BooleanCriterion) criterion;
		List<SearchCriterion> result = new ArrayList<SearchCriterion>();
		// Keyed by field. The first AND range of a field keeps its place in the result, and later
		// ones are folded into it, which changes that criterion object.
		Map<String, FieldRangeCriterion> ranges = new LinkedHashMap<String, FieldRangeCriterion>();
		for (SearchCriterion child : bc.getCriteria()) {
			SearchCriterion transformed = transform(child, scheme, hint);
			// Only AND ranges are intersected. Ranges joined by OR or NOT stay separate.
			if (transformed instanceof FieldRangeCriterion && transformed.getOperator() == SearchOperator.AND) {
				FieldRangeCriterion range = (FieldRangeCriterion) transformed;
				FieldRangeCriterion merged = ranges.get(range.getField());
				if (merged == null) {
					ranges.put(range.getField(), range);
					result.add(range);
				} else {
					// Example: [1, 10] followed by [5, 20] gives [5, 10].
					merged.setFrom(bound(merged.getFrom(), range.getFrom(), true));
					merged.setTo(bound(merged.getTo(), range.getTo(), false));
				}
			} else {
				result.add(transformed);
			}
		}
		// A lone survivor takes the boolean's operator, so its join to its siblings stays the
		// same.
		if (result.size() == 1) {
			SearchCriterion single = result.get(0);
			single.setOperator(bc.getOperator());
			return single;
		}
		bc.getCriteria().clear();
		bc.getCriteria().addAll(result);
		return bc;
	}

	/**
	 * @return the tighter of two bounds: the greater lower bound or the smaller upper bound; a null
	 *         bound is open
	 */
	private String bound(String first, String second, boolean lower) {
		if (first == null || second == null) {
			return first == null ? second : first;
		}
		int comparison = compare(first, second);
		return (comparison >= 0) == lower ? first : second;
	}

	private int compare(String first, String second) {
		try {
			// Both bounds numeric means numeric order, so "9" < "10". Otherwise string order
			// applies, where "9" > "10".
			return Double.compare(Double.parseDouble(first), Double.parseDouble(second));
		} catch (NumberFormatException e) {
			return first.compareTo(second);
		}
	}
}
