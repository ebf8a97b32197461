/*
 * Turns a search query object into its protobuf form, calling itself for subqueries. convertFrom
 * copies criteria, additional parameters, subqueries, paging, the optional filter name, orders,
 * the optional facet and the results format. The private transform helpers build the nested
 * messages. Both the top-level criteria and the criterion facets go through the one pluggable
 * criterion converter, either the injected one or a default SearchCriterionToProtoConverter.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.model.protobuf;

import java.util.Collection;
import java.util.Map.Entry;
import java.util.Set;

import org.springframework.beans.BeanUtils;

import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FacetParametersProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FacetProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FacetRangeProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FacetRangeProto.FacetRangeType;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FieldFacetProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.OrderProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.ResultsFormatProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.SearchCriterionProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.SearchQueryProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.Order;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.additional.AdditionalSearchParameter;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.Facet;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetParameters;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetRange;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetRange.DateRangeFacet;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FieldFacet;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.common.ConverterUtils;
import pl.edu.sybeto.synat.common.ModelConverter;
import pl.edu.sybeto.synat.common.exception.ConversionException;

/**
 * Conversion for {@link FulltextSearchQuery} object into protobuf query.
 */
public class FulltextSearchQueryToProtoConverter implements ModelConverter<FulltextSearchQuery, SearchQueryProto> {

    /**
     * Used for every criterion conversion and replaceable through the constructor or the setter.
     */
    private ModelConverter<SearchCriterion, SearchCriterionProto> criterionConverter;

    public FulltextSearchQueryToProtoConverter(ModelConverter<SearchCriterion, SearchCriterionProto> criterionConverter) {
        this.criterionConverter = criterionConverter;
    }

    public FulltextSearchQueryToProtoConverter() {
        this.criterionConverter = new SearchCriterionToProtoConverter();
    }

    public void setCriterionConverter(ModelConverter<SearchCriterion, SearchCriterionProto> criterionConverter) {
        this.criterionConverter = criterionConverter;
    }

    /**
     * Returns the message class when clazz is a query type, or null to signal that it is
     * unsupported.
     */
    public Class<SearchQueryProto> canConvertFrom(Class<?> clazz) {
        if (FulltextSearchQuery.class.isAssignableFrom(clazz)) {
            return SearchQueryProto.class;
        }
        return null;
    }

    public Class<FulltextSearchQuery> canConvertTo(Class<?> clazz) {
        if (SearchQueryProto.class.isAssignableFrom(clazz)) {
            return FulltextSearchQuery.class;
        }
        return null;
    }

    @Override
    public SearchQueryProto convertFrom(FulltextSearchQuery fromObject) {
        SearchQueryProto.Builder builder = SearchQueryProto.newBuilder();

        for (SearchCriterion searchCriterion : fromObject.getCriteria()) {
            SearchCriterionProto criterionProto = transformCriterion(searchCriterion);
            builder.addCriteria(criterionProto);
        }

        for (AdditionalSearchParameter parameter : fromObject.getAdditionalParams()) {
            builder.addAdditionalParamsBuilder().setType(parameter.getType()).setValue(parameter.getValue());
        }

        for (FulltextSearchQuery subQuery : fromObject.getSubqueries()) {
            // Each subquery goes through this same method, so nesting depth in the message matches
            // the source. A query that contains itself would recurse until StackOverflowError.
            builder.addSubqueries(convertFrom(subQuery));
        }
        // Paging values are always copied. The filter name is set only when non-null, because
        // protobuf setters reject null.
        builder.setFirst(fromObject.getFirst());
        builder.setSize(fromObject.getSize());

        if (fromObject.getFilterName() != null) {
            builder.setFilterName(fromObject.getFilterName());
        }

        for (Order order : fromObject.getOrders()) {
            OrderProto.Builder orderBuilder = builder.addOrderBuilder();
            orderBuilder.setAscending(order.isAscending()).setRelevance(order.isRelevance());
            // The order field is optional in the message and stays unset when null.
            if(order.getField() != null) {
            	orderBuilder.setField(order.getField());
            }
        }

        if (fromObject.getFacet() != null) {
            builder.setFacet(transformFacet(fromObject.getFacet()));
        }

        // The format is dereferenced unconditionally, so getFormat must not return null.
        builder.setResultsFormat(trasformResultsFormat(fromObject.getFormat()));

        return builder.build();
    }

    private ResultsFormatProto trasformResultsFormat(ResultsFormat format) {
        ResultsFormatProto.Builder builder = ResultsFormatProto.newBuilder();
        builder.setReturnId(format.returnId());
        for (FieldRequest fieldRequest : format.getFieldRequests()) {
            builder.addFieldRequestsBuilder().setFieldName(fieldRequest.getFieldName()).setHighlighted(fieldRequest.isHighlighted());
        }

        return builder.build();
    }

    private FacetProto transformFacet(Facet facet) {
        FacetProto.Builder builder = FacetProto.newBuilder();

        Collection<FieldFacet> fieldFacets = facet.getFieldFacets();
        for (FieldFacet fieldFacet : fieldFacets) {
            // For each field facet, the facet-level parameters are also filled from that field
            // facet's parameters. The last call of this method overwrites them with the facet's
            // own parameters only when those are non-null. Otherwise the facet-level block keeps
            // whatever the field facets copied in.
            transformParameter(builder.getParametersBuilder(), fieldFacet.getParameters());
            FieldFacetProto.Builder addFieldFacetsBuilder = builder.addFieldFacetsBuilder();
            addFieldFacetsBuilder.setFieldName(fieldFacet.getFieldName());
            transformParameter(addFieldFacetsBuilder.getParametersBuilder(), fieldFacet.getParameters());
        }

        Collection<FacetRange<?,?>> rangeFacets = facet.getRangeFacets();
        for (FacetRange<?,?> facetRange : rangeFacets) {
            transformFacetRange(builder.addRangeFacetsBuilder(), facetRange);
        }

        Collection<String> queryFacets = facet.getQueryFacets();
        for (String query : queryFacets) {
            builder.addQueryFacets(query);
        }

        Set<Entry<String,SearchCriterion>> entrySet = facet.getCriterionFacets().entrySet();
        for (Entry<String, SearchCriterion> entry : entrySet) {
            // Criterion facets are keyed by facet name, and each criterion goes through the shared
            // criterion converter.
            builder.addCriterionFacetsBuilder().setFacetName(entry.getKey()).setSearchCriterion(transformCriterion(entry.getValue()));
        }

        transformParameter(builder.getParametersBuilder(), facet.getParameters());

        return builder.build();

    }
    
    
    private void transformFacetRange(FacetRangeProto.Builder addRangeFacetsBuilder,FacetRange<?, ?> facetRange) {

        
        // Only date ranges are supported. Any other FacetRange subtype throws ConversionException
        // and aborts conversion of the whole query.
        if(facetRange instanceof FacetRange.DateRangeFacet) {

            DateRangeFacet dateRange = (DateRangeFacet) facetRange;
            // Start and end dates become Long values through ConverterUtils before they are put
            // into the range message together with gap, type and field name.
            Long start = ConverterUtils.transformFromDate(dateRange.getStart());
            Long end = ConverterUtils.transformFromDate(dateRange.getEnd());
            

            addRangeFacetsBuilder.setStart(start).setEnd(end).setGap(dateRange.getGap())
                .setFacetRangeType(FacetRangeType.DATE)
                .setFieldName(dateRange.getFieldName());
            transformParameter(addRangeFacetsBuilder.getParametersBuilder(), dateRange.getParameters());
            
        }else{
            throw new ConversionException("Unsupported Faced Field Range {}",facetRange.getClass());
        }

    }

    private void transformParameter(FacetParametersProto.Builder builder, FacetParameters parameters) {
        if (parameters != null) {
            // Copies bean properties with matching names from the parameters object into the
            // builder's setters, skipping properties that have no matching setter. Null parameters
            // leave the builder untouched.
            BeanUtils.copyProperties(parameters, builder);
        }
    }

    private SearchCriterionProto transformCriterion(SearchCriterion searchCriterion) {
        // Single delegation point, so swapping criterionConverter changes both criteria and
        // criterion facets.
        return criterionConverter.convertFrom(searchCriterion);
    }
}
