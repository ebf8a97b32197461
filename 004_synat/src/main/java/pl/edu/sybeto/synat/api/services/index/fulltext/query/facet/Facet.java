/*
 * Collects the facets requested with a query in four kinds, each in its own collection, plus
 * optional shared parameters. Callers fill it with the add methods. The getters return the live
 * collections, which keep their insertion order.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.query.facet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;

/**
 * Facets requested with a query: field facets, range facets, query facets (given in the syntax of
 * the index) and named criterion facets, with parameters common to all of them.
 */
public class Facet implements Serializable {
    private static final long serialVersionUID = 1389017853934407052L;
    private final List<FieldFacet> fieldFacets = new ArrayList<FieldFacet>();
    /**
     * Wildcard types let range facets of any bound and gap types, such as DateRangeFacet, share
     * one list.
     */
    private final List<FacetRange<?, ?>> rangeFacets = new ArrayList<FacetRange<?, ?>>();
    private final List<String> queryFacets = new ArrayList<String>();
    /**
     * A LinkedHashMap keeps the facets in the order they were added.
     */
    private final Map<String, SearchCriterion> criterionFacets = new LinkedHashMap<String, SearchCriterion>();
    /**
     * Null until set.
     */
    private FacetParameters parameters;

    public void addFieldFacet(String fieldName) {
        // Wraps the name in a FieldFacet without parameters of its own.
        fieldFacets.add(new FieldFacet(fieldName));
    }

    public void addFieldFacet(FieldFacet fieldFacet) {
        fieldFacets.add(fieldFacet);
    }

    public Collection<FieldFacet> getFieldFacets() {
        return fieldFacets;
    }

    public void addRangeFacet(FacetRange<?, ?> rangeFacet) {
        rangeFacets.add(rangeFacet);
    }

    public Collection<FacetRange<?, ?>> getRangeFacets() {
        return rangeFacets;
    }

    public void addQueryFacet(String query) {
        queryFacets.add(query);
    }

    public Collection<String> getQueryFacets() {
        return queryFacets;
    }

    public void addCriterionFacet(String facetName, SearchCriterion criterion) {
        // Adding under an existing name replaces the earlier criterion but keeps that name's
        // original position.
        criterionFacets.put(facetName, criterion);
    }

    public Map<String, SearchCriterion> getCriterionFacets() {
        return criterionFacets;
    }

    public FacetParameters getParameters() {
        return parameters;
    }

    public void setParameters(FacetParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        return "Facet[fields=" + fieldFacets + ", ranges=" + rangeFacets + ", queries=" + queryFacets + ", criteria="
                + criterionFacets + ", parameters=" + parameters + "]";
    }
}
