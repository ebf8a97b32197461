/*
 * Mutable query object. Scalar settings such as the filter name, the paging values first and size,
 * the format and the facet are replaced through setters. Orders, criteria, filter criteria,
 * additional parameters and subqueries live in final lists that start empty and are filled by add
 * methods or through their getters. Constructors copy the given orders and criteria into those
 * lists and accept null for either. Subqueries are full queries themselves, so a query can form a
 * tree.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.additional.AdditionalSearchParameter;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.Facet;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.model.SearchQuery;

/**
 * Query of the fulltext index: criteria (joined by their operators), filter criteria, the page of results
 * (first, size), their order and format, facets, subqueries and the name of a stored filter.
 */
public class FulltextSearchQuery implements SearchQuery {
    private static final long serialVersionUID = -2877733766045569787L;
    private String filterName;
    private int first;
    private int size;
    private ResultsFormat format;
    /**
     * These final lists keep their identity for the object's life; the getters return the live
     * lists, so adding through a getter changes this query.
     */
    private final List<Order> orders = new ArrayList<Order>();
    private final List<SearchCriterion> criteria = new ArrayList<SearchCriterion>();
    private final List<SearchCriterion> filterQueryCriteria = new ArrayList<SearchCriterion>();
    private final List<AdditionalSearchParameter> additionalParams = new ArrayList<AdditionalSearchParameter>();
    private final List<FulltextSearchQuery> subqueries = new ArrayList<FulltextSearchQuery>();
    private Facet facet;

    /**
     * Varargs form: Arrays.asList wraps the array and its elements are then copied, so the array
     * can be reused; no orders and no filter name are set.
     */
    public FulltextSearchQuery(int first, int size, ResultsFormat format, SearchCriterion... criteria) {
        this(null, first, size, format, null, Arrays.asList(criteria));
    }

    public FulltextSearchQuery(int first, int size, ResultsFormat format, List<Order> orders, List<SearchCriterion> criteria) {
        this(null, first, size, format, orders, criteria);
    }

    public FulltextSearchQuery(String filterName, int first, int size, ResultsFormat format, List<Order> orders,
            List<SearchCriterion> criteria) {
        this.filterName = filterName;
        this.first = first;
        this.size = size;
        this.format = format;
        // Copies rather than keeping the caller's lists, so later changes to those lists do not
        // affect this query; null means none.
        if (orders != null) {
            this.orders.addAll(orders);
        }
        if (criteria != null) {
            this.criteria.addAll(criteria);
        }
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    /**
     * Autoboxes the int field, so the returned Integer is never null.
     */
    public Integer getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public ResultsFormat getFormat() {
        return format;
    }

    public void setFormat(ResultsFormat format) {
        this.format = format;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void addOrder(Order order) {
        orders.add(order);
    }

    public List<SearchCriterion> getCriteria() {
        return criteria;
    }

    public void addCriterion(SearchCriterion criterion) {
        criteria.add(criterion);
    }

    /**
     * @return criteria that restrict the results without taking part in their scoring
     */
    public List<SearchCriterion> getFilterQueryCriteria() {
        // No constructor or add method feeds this list; callers fill it through the returned live
        // list.
        return filterQueryCriteria;
    }

    public List<AdditionalSearchParameter> getAdditionalParams() {
        return additionalParams;
    }

    public void addAdditionalParam(AdditionalSearchParameter parameter) {
        additionalParams.add(parameter);
    }

    public List<FulltextSearchQuery> getSubqueries() {
        return subqueries;
    }

    public void addSubquery(FulltextSearchQuery subquery) {
        subqueries.add(subquery);
    }

    public Facet getFacet() {
        return facet;
    }

    public void setFacet(Facet facet) {
        this.facet = facet;
    }

    @Override
    public String toString() {
        // Lists print through their elements' toString, so subqueries appear nested inside; the
        // additional parameters are left out of the text.
        return "FulltextSearchQuery[filter=" + filterName + ", first=" + first + ", size=" + size + ", criteria=" + criteria + ", filterCriteria=" + filterQueryCriteria
                + ", orders=" + orders + ", subqueries=" + subqueries + ", facet=" + facet + ", format=" + format + "]";
    }
}
