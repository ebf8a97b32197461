/*
 * Checks round trips of fulltext search data through its protobuf messages. A query passes through
 * FulltextSearchQueryToProtoConverter and then FulltextSearchQueryModelConverter. Results pass
 * first through FulltextSearchResultsModelConverter and then through
 * FulltextSearchResultsToProtoConverter, which yields the results model again. Each test builds a
 * model covering criteria kinds, operators, ordering, field requests, facets and facet results,
 * then compares the values that come back field by field.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.model.protobuf;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.Order;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.BooleanCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldRangeCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.IdCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.Facet;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetParameters;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetRange.DateRangeFacet;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FieldFacet;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FieldFacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResultImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResultsImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.services.index.solr.model.protobuf.FulltextSearchQueryModelConverter;
import pl.edu.sybeto.synat.services.index.solr.model.protobuf.FulltextSearchResultsModelConverter;

/**
 * A query sent to the fulltext index REST endpoint and the results sent back pass through the
 * protobuf messages unchanged.
 */
public class FulltextProtoConvertersTest {

    @Test
    public void queryReachesTheIndexUnchanged() {
        // An OR group of a field match and a range with a null bound, nested under the query, so
        // that both the nesting and the missing bound must survive conversion.
        BooleanCriterion anyOf = new BooleanCriterion();
        anyOf.setOperator(SearchOperator.OR);
        anyOf.addCriterion(new FieldCriterion("name", "Jan"), SearchOperator.OR);
        anyOf.addCriterion(new FieldRangeCriterion("year", "2000", null), SearchOperator.OR);
        IdCriterion notThis = new IdCriterion("doc1");
        // A NOT operator on the second top-level criterion, checked after the round trip at index
        // 1.
        notThis.setOperator(SearchOperator.NOT);
        // First 5 and size 10 must come back from getFirst and getSize. The format asks for name
        // highlighted and year not highlighted.
        FulltextSearchQuery query = new FulltextSearchQuery(5, 10,
                new ResultsFormat(new FieldRequest("name", true), new FieldRequest("year")), anyOf, notThis);
        query.setFilterName("licensed");
        query.addOrder(new Order("year", false));
        Facet facet = new Facet();
        // Min count 2, prefix bw and the negative limit -1 must all come back exactly as set.
        facet.addFieldFacet(new FieldFacet("type", new FacetParameters().setMinCount(2).setPrefix("bw").setLimit(-1)));
        // Dates at epoch milliseconds 0 and 1000 with gap +1YEAR; the end date and the gap are
        // checked after the round trip.
        facet.addRangeFacet(new DateRangeFacet("date", new Date(0L), new Date(1000L), "+1YEAR", null));
        query.setFacet(facet);

        // Only the two converters are exercised here, one after the other; no transport is
        // involved.
        FulltextSearchQuery received = new FulltextSearchQueryModelConverter()
                .convertFrom(new FulltextSearchQueryToProtoConverter().convertFrom(query));

        // The casts select assertEquals(int, int) for the first and size values.
        assertEquals((int) received.getFirst(), 5);
        assertEquals((int) received.getSize(), 10);
        assertEquals(received.getFilterName(), "licensed");
        // Compares the whole criteria list with the original through the criteria's equals, so the
        // rebuilt criteria must be equal by value, not the same objects.
        assertEquals(received.getCriteria(), query.getCriteria());
        assertEquals(received.getCriteria().get(1).getOperator(), SearchOperator.NOT);
        assertEquals(received.getOrders().get(0).getField(), "year");
        assertFalse(received.getOrders().get(0).isAscending());
        assertEquals(received.getFormat().getFieldRequests().get(0).getFieldName(), "name");
        assertTrue(received.getFormat().getFieldRequests().get(0).isHighlighted());
        assertFalse(received.getFormat().getFieldRequests().get(1).isHighlighted());
        // Only one field facet and one range facet were added, so the first element of each
        // collection is the one built above.
        FieldFacet fieldFacet = received.getFacet().getFieldFacets().iterator().next();
        assertEquals(fieldFacet.getFieldName(), "type");
        assertEquals(fieldFacet.getParameters().getMinCount(), 2);
        assertEquals(fieldFacet.getParameters().getPrefix(), "bw");
        assertEquals(fieldFacet.getParameters().getLimit(), -1);
        // The cast throws if the range facet comes back as any type other than DateRangeFacet.
        DateRangeFacet range = (DateRangeFacet) received.getFacet().getRangeFacets().iterator().next();
        assertEquals(range.getEnd(), new Date(1000L));
        assertEquals(range.getGap(), "+1YEAR");
    }

    @Test
    public void resultsReachTheClientUnchanged() {
        FulltextSearchResultsImpl results = new FulltextSearchResultsImpl();
        results.setCount(42);
        results.setFirst(10);
        FulltextSearchResultImpl hit = new FulltextSearchResultImpl("doc1", 1.5f);
        // One field with plain value Jan and highlighted value <b>Jan</b>; the highlighted array
        // is checked after the round trip.
        hit.setFields(Arrays.asList(new ResultField("name", new String[] { "Jan" }, new String[] { "<b>Jan</b>" })));
        results.getResults().add(hit);
        FieldFacetResult types = new FieldFacetResult("type");
        // Counts of 30 and 12 for two values, plus a missing count of 0, so that a zero count has
        // to be kept.
        types.addValue("article", 30L);
        types.addValue("book", 12L);
        types.setMissingCount(0L);
        results.getFacetResult().addFieldFacetResult(types);
        results.getFacetResult().addCriterionFacetResult("recent", 7L);

        FulltextSearchResults received = new FulltextSearchResultsToProtoConverter()
                .convertFrom(new FulltextSearchResultsModelConverter().convertFrom(results));

        // Count and first must come through as set: 42 and 10.
        assertEquals(received.getCount(), 42L);
        assertEquals(received.getFirst(), 10);
        assertEquals(received.getResults().get(0).getDocId(), "doc1");
        // TestNG's assertEquals on arrays compares elements, not references.
        assertEquals(received.getResults().get(0).getField("name").getHighlightedValues(), new String[] { "<b>Jan</b>" });
        FieldFacetResult receivedTypes = received.getFacetResult().getFieldFacetResult("type");
        // Only the facet value names are compared here, not their counts.
        assertEquals(receivedTypes.getValues().keySet(), types.getValues().keySet());
        // Compared with Long.valueOf(0L), so a null missing count would fail the test.
        assertEquals(receivedTypes.getMissingCount(), Long.valueOf(0L));
        // The criterion facet results must form exactly one entry, mapping recent to 7.
        assertEquals(received.getFacetResult().getCriterionFacetResults(), Collections.singletonMap("recent", 7L));
    }
}
