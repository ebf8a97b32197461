/*
 * Translates in both directions between the fulltext query model and SolrJ. mapToSolrQuery builds
 * a SolrQuery from the criteria, filter criteria, paging, sort orders, requested fields,
 * highlights and facets. criterion renders one criterion as a clause, and join combines clauses
 * with a +, - or empty prefix, recursing through boolean criteria. mapSolrToSearchResults reads
 * documents, highlight snippets, facet counts and paging back into result objects. Both directions
 * depend on the ID field: it is always requested, and it is the key for each document's
 * highlights.
 */
package pl.edu.sybeto.synat.services.index.solr.model.mapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.client.solrj.util.ClientUtils;
import org.apache.solr.common.SolrDocument;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.Order;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.abstractimpl.AbstractFieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.abstractimpl.AbstractSearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.BooleanCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCategorizedCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldPhraseCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldRangeCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.IdCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.MatchAllCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.Facet;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetParameters;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetSort;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FieldFacet;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FieldFacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResultImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResultsImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

/**
 * Maps fulltext queries to Solr query syntax: each criterion is required (AND), optional (OR) or
 * excluded (NOT); a field value is escaped unless the criterion asks for it to be parsed, and a
 * field criterion's parser operator joins its words (AND: all, OR: any); a categorized field is searched as "field_categorization". Results keep the requested fields and
 * their highlights. Field facets count the values of their fields, criterion facets the documents
 * their criteria match.
 */
public class SolrMapper implements Mapper<FulltextIndexDocument, FulltextIndexSchema> {

    /**
     * Solr's unique key field. It appears in IdCriterion clauses, is requested on every query, and
     * is the key of the highlighting map.
     */
    private static final String ID = "id";

    @Override
    public SolrQuery mapToSolrQuery(FulltextSearchQuery query, ResultsFormat resultsFormat, FulltextIndexSchema schema) {
        // no clause (no criteria, or blank form fields only) matches all, as an empty boolean criterion does
        String clauses = join(query.getCriteria());
        // For example, a required title:x and an excluded lang:en give "+title:x -lang:en".
        SolrQuery solrQuery = new SolrQuery(clauses.isEmpty() ? "*:*" : clauses);
        // Each filter goes through join on its own, so it carries its own prefix; a required
        // filter becomes a filter query such as +field:value.
        for (SearchCriterion filter : query.getFilterQueryCriteria()) {
            solrQuery.addFilterQuery(join(Collections.singletonList(filter)));
        }
        // The query's first and size values become Solr's start offset and row count, with no
        // change.
        solrQuery.setStart(query.getFirst());
        solrQuery.setRows(query.getSize());
        // Orders are added in list order; a relevance order sorts by score and ignores its field.
        for (Order order : query.getOrders()) {
            solrQuery.addSortField(order.isRelevance() ? "score" : order.getField(),
                    order.isAscending() ? SolrQuery.ORDER.asc : SolrQuery.ORDER.desc);
        }
        // id and score are always requested, so every result has its id and score even when
        // resultsFormat is null.
        solrQuery.addField(ID);
        solrQuery.addField("score");
        if (resultsFormat != null) {
            for (FieldRequest field : resultsFormat.getFieldRequests()) {
                solrQuery.addField(field.getFieldName());
                // Highlighting is switched on only when at least one requested field asks for it.
                if (field.isHighlighted()) {
                    solrQuery.setHighlight(true);
                    solrQuery.addHighlightField(field.getFieldName());
                }
            }
        }
        if (query.getFacet() != null) {
            mapFacet(query.getFacet(), solrQuery);
        }
        return solrQuery;
    }

    /**
     * Field facets count the values of their fields, with their own parameters or else the facet's;
     * a criterion facet counts the documents its criterion matches.
     */
    private void mapFacet(Facet facet, SolrQuery solrQuery) {
        // When the facet has no parameters, a new FacetParameters supplies its own defaults.
        FacetParameters defaults = facet.getParameters() != null ? facet.getParameters() : new FacetParameters();
        for (FieldFacet fieldFacet : facet.getFieldFacets()) {
            String field = fieldFacet.getFieldName();
            FacetParameters parameters = fieldFacet.getParameters() != null ? fieldFacet.getParameters() : defaults;
            solrQuery.setFacet(true);
            solrQuery.addFacetField(field);
            // Parameters use Solr's per-field f.<field>.facet.* form, so each field facet keeps
            // its own count, limit, sort and prefix within one request.
            solrQuery.set("f." + field + ".facet.mincount", parameters.getMinCount());
            solrQuery.set("f." + field + ".facet.limit", parameters.getLimit());
            // Any sort other than INDEX, null included, sorts by count.
            solrQuery.set("f." + field + ".facet.sort", parameters.getSort() == FacetSort.INDEX ? "index" : "count");
            if (parameters.getPrefix() != null && !parameters.getPrefix().isEmpty()) {
                solrQuery.set("f." + field + ".facet.prefix", parameters.getPrefix());
            }
        }
        for (Map.Entry<String, SearchCriterion> criterionFacet : facet.getCriterionFacets().entrySet()) {
            solrQuery.setFacet(true);
            // The {!key=...} local parameter labels the facet query with the facet's name, and its
            // count returns under that key.
            solrQuery.addFacetQuery("{!key=" + criterionFacet.getKey() + "}" + criterion(criterionFacet.getValue()));
        }
    }

    /**
     * Builds a space-separated list of clauses. A NOT clause gets the prefix -, an OR clause gets
     * none, and an AND clause, or one with no operator, gets + so that it is required. Empty
     * clauses are skipped, so no stray prefix or space appears.
     */
    private String join(Collection<SearchCriterion> criteria) {
        StringBuilder query = new StringBuilder();
        for (SearchCriterion criterion : criteria) {
            String clause = criterion(criterion);
            if (clause.isEmpty()) {
                continue;
            }
            if (query.length() > 0) {
                query.append(' ');
            }
            // A criterion that does not extend AbstractSearchCriterion has no operator and is
            // treated as required.
            SearchOperator operator = criterion instanceof AbstractSearchCriterion ? ((AbstractSearchCriterion) criterion).getOperator() : null;
            query.append(operator == SearchOperator.NOT ? "-" : operator == SearchOperator.OR ? "" : "+").append(clause);
        }
        return query.toString();
    }

    /**
     * Renders one criterion in Lucene syntax. The type checks run in order and the first match
     * wins; an unknown type throws GeneralServiceException.
     */
    private String criterion(SearchCriterion criterion) {
        if (criterion instanceof MatchAllCriterion) {
            return "*:*";
        }
        if (criterion instanceof IdCriterion) {
            return ID + ":" + ClientUtils.escapeQueryChars(((IdCriterion) criterion).getId());
        }
        if (criterion instanceof BooleanCriterion) {
            String inner = join(((BooleanCriterion) criterion).getCriteria());
            // An empty boolean criterion matches everything instead of producing "()".
            return inner.isEmpty() ? "*:*" : "(" + inner + ")";
        }
        if (criterion instanceof FieldRangeCriterion) {
            FieldRangeCriterion range = (FieldRangeCriterion) criterion;
            // A null bound becomes the open wildcard *: from "2000", to null, inclusive gives
            // year:[2000 TO *].
            String from = range.getFrom() != null ? ClientUtils.escapeQueryChars(range.getFrom()) : "*";
            String to = range.getTo() != null ? ClientUtils.escapeQueryChars(range.getTo()) : "*";
            // An inclusive range uses square brackets at both ends, an exclusive range curly ones.
            return range.getField() + ":" + (range.isInclusive() ? "[" : "{") + from + " TO " + to + (range.isInclusive() ? "]" : "}");
        }
        if (criterion instanceof AbstractFieldCriterion) {
            AbstractFieldCriterion field = (AbstractFieldCriterion) criterion;
            // a field criterion without a value (a blank form field) adds no clause
            if (field.getValue() == null || field.getValue().trim().isEmpty()) {
                return "";
            }
            // The field name is suffixed with the categorization, as SolrIndexSession names
            // categorized fields when writing: field subject with categorization pl becomes
            // subject_pl.
            String name = criterion instanceof FieldCategorizedCriterion
                    ? field.getField() + "_" + ((FieldCategorizedCriterion) criterion).getCategorization() : field.getField();
            if (criterion instanceof FieldPhraseCriterion) {
                // A phrase value is always quoted, with its quotes and backslashes escaped, so its
                // content is never parsed as syntax.
                return name + ":" + quoted(field.getValue());
            }
            // With the parse flag, the raw value goes inside parentheses, so query syntax in it
            // takes effect. Otherwise every special character is escaped, e.g. a:b becomes a\:b.
            String clause = name + ":" + (field.getParseFlag() ? "(" + field.getValue() + ")" : ClientUtils.escapeQueryChars(field.getValue()));
            // the criterion's parser operator joins the words of its value (the schema's default is OR)
            return criterion instanceof FieldCriterion
                    ? "_query_:" + quoted("{!lucene q.op=" + ((FieldCriterion) criterion).getParserOperator() + "}" + clause) : clause;
        }
        throw new GeneralServiceException("Unsupported criterion {}", criterion);
    }

    /**
     * Backslashes are escaped before quotes, so the backslashes added for quotes are not doubled
     * again: a"b\ becomes "a\"b\\".
     */
    private static String quoted(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    @Override
    public FulltextSearchResults mapSolrToSearchResults(QueryResponse response) {
        FulltextSearchResultsImpl results = new FulltextSearchResultsImpl();
        List<FulltextSearchResult> items = new ArrayList<FulltextSearchResult>();
        // Keyed by document id, then by field name; it may be null, which the lookups below allow
        // for.
        Map<String, Map<String, List<String>>> highlighting = response.getHighlighting();
        for (SolrDocument document : response.getResults()) {
            String id = String.valueOf(document.getFieldValue(ID));
            Object score = document.getFieldValue("score");
            // The score is used only if it came back as a Number; otherwise the result is built
            // without one.
            FulltextSearchResultImpl item = score instanceof Number ? new FulltextSearchResultImpl(id, ((Number) score).floatValue())
                    : new FulltextSearchResultImpl(id);
            List<ResultField> fields = new ArrayList<ResultField>();
            Map<String, List<String>> highlights = highlighting != null ? highlighting.get(id) : null;
            for (String name : document.getFieldNames()) {
                // the id stays a result field too: callers read it as the field "id" (the fix tools, the result transformers)
                if ("score".equals(name)) {
                    // score is left out of the fields because it is already stored as the result's
                    // score.
                    continue;
                }
                List<String> values = new ArrayList<String>();
                // Every value of a multi-valued field is kept and turned into text with
                // String.valueOf.
                for (Object value : document.getFieldValues(name)) {
                    values.add(String.valueOf(value));
                }
                // a field without a highlight snippet gives its values as highlighted values (the result transformers
                // read both arrays side by side)
                List<String> highlighted = highlights != null && highlights.get(name) != null ? highlights.get(name) : values;
                fields.add(new ResultField(name, values.toArray(new String[values.size()]),
                        highlighted.toArray(new String[highlighted.size()])));
            }
            item.setFields(fields);
            items.add(item);
        }
        results.setResults(items);
        // Field facet counts keep Solr's order, and a facet field without values still gives an
        // empty entry.
        if (response.getFacetFields() != null) {
            for (FacetField facetField : response.getFacetFields()) {
                FieldFacetResult fieldResult = new FieldFacetResult(facetField.getName());
                if (facetField.getValues() != null) {
                    for (FacetField.Count count : facetField.getValues()) {
                        fieldResult.addValue(count.getName(), count.getCount());
                    }
                }
                results.getFacetResult().addFieldFacetResult(fieldResult);
            }
        }
        // Keys here are the names set with {!key=...} in mapFacet.
        if (response.getFacetQuery() != null) {
            for (Map.Entry<String, Integer> queryCount : response.getFacetQuery().entrySet()) {
                results.getFacetResult().addCriterionFacetResult(queryCount.getKey(), queryCount.getValue());
            }
        }
        // The total number of matches and the start offset come from the result list, not from the
        // page size; the long start is narrowed to int.
        results.setCount(response.getResults().getNumFound());
        results.setFirst((int) response.getResults().getStart());
        return results;
    }
}
