/*
 * Static helpers for the search tests: two scheme builders, one built on the other, a factory for
 * boolean criteria, and three checks. Each check asserts a criterion's type before casting it and
 * comparing its fields. The boolean check returns the child criteria, so a test can pass each
 * child to the field or range check in turn.
 */
package pl.edu.sybeto.synat.portal.services.search;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.testng.Assert;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.BooleanCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldRangeCriterion;
import pl.edu.sybeto.synat.common.ui.search.SearchScheme;

/**
 * Search schemes and checks of search criteria shared by the search tests.
 */
public final class AdvancedQueryTestUtils {

	/**
	 * No instances are made; every member is static.
	 */
	private AdvancedQueryTestUtils() {
	}

	/**
	 * A scheme allowing the fields "fieldsAll", "name", "surname", "date" and any field starting
	 * with "telephone".
	 */
	public static SearchScheme buildBaseSearchScheme() {
		SearchScheme scheme = new SearchScheme();
		// The allowed-field set is a mutable HashSet, which lets
		// buildSearchSchemeWithMultipleField add to it.
		scheme.setAllowedFields(new HashSet<String>(Arrays.asList("fieldsAll", "name", "surname", "date", "telephone*")));
		return scheme;
	}

	/**
	 * The base scheme with "multipleField", which stands for "multipleFieldPart1" and
	 * "multipleFieldPart2".
	 */
	public static SearchScheme buildSearchSchemeWithMultipleField() {
		SearchScheme scheme = buildBaseSearchScheme();
		// The two parts must be allowed fields too, beside the name that stands for them.
		scheme.getAllowedFields().addAll(Arrays.asList("multipleField", "multipleFieldPart1", "multipleFieldPart2"));
		// A LinkedHashSet keeps the parts in the order Part1, Part2.
		scheme.getMultipleFields().put("multipleField", new LinkedHashSet<String>(Arrays.asList("multipleFieldPart1", "multipleFieldPart2")));
		return scheme;
	}

	public static BooleanCriterion buildSearchCriterion(SearchOperator operator, SearchCriterion... criteria) {
		return new BooleanCriterion(operator, criteria);
	}

	public static void checksFieldCriterion(SearchCriterion criterion, String field, String value, SearchOperator operator) {
		// The type is asserted first, so a wrong criterion fails with this message rather than
		// with a ClassCastException on the cast.
		Assert.assertTrue(criterion instanceof FieldCriterion, "Not a field criterion: " + criterion);
		FieldCriterion fieldCriterion = (FieldCriterion) criterion;
		Assert.assertEquals(fieldCriterion.getField(), field);
		Assert.assertEquals(fieldCriterion.getValue(), value);
		Assert.assertEquals(fieldCriterion.getOperator(), operator);
	}

	public static void checksFieldRangeCriterion(SearchCriterion criterion, String field, String from, String to) {
		// Same order as in the field check: type first, then field, lower bound and upper bound.
		Assert.assertTrue(criterion instanceof FieldRangeCriterion, "Not a range criterion: " + criterion);
		FieldRangeCriterion range = (FieldRangeCriterion) criterion;
		Assert.assertEquals(range.getField(), field);
		Assert.assertEquals(range.getFrom(), from);
		Assert.assertEquals(range.getTo(), to);
	}

	/**
	 * @return the criteria of the boolean criterion
	 */
	public static List<SearchCriterion> checksBooleanCriterion(SearchCriterion criterion, SearchOperator operator) {
		Assert.assertTrue(criterion instanceof BooleanCriterion, "Not a boolean criterion: " + criterion);
		Assert.assertEquals(criterion.getOperator(), operator);
		// The read-only view stops a test from altering the criterion's own list through the
		// returned one.
		return Collections.unmodifiableList(((BooleanCriterion) criterion).getCriteria());
	}
}
