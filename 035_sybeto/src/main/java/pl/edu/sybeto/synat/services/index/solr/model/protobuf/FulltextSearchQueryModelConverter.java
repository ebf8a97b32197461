/*
 * Rebuilds a FulltextSearchQuery from its SearchQueryProto form. Paging and result format go into
 * the constructor; then additional parameters, criteria, sort orders, nested subqueries, the
 * optional filter name and the facet description are added in that order. Criteria, both top-level
 * ones and those inside criterion facets, go through one shared SearchCriterionModelConverter,
 * while private helpers map the other nested messages. Subqueries are handled by calling
 * convertFrom recursively, so the nesting depth follows the proto. Facet parameters are copied by
 * reflection, matching proto field names to bean property names.
 */
package pl.edu.sybeto.synat.services.index.solr.model.protobuf;

import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.GeneratedMessageV3;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.beanutils.BeanUtils;

import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.AdditionalSearchParameterProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.CriterionFacetsProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FacetParametersProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FacetProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FacetRangeProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FacetRangeProto.FacetRangeType;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FieldFacetProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FieldRequestProto;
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
 * Converter class between SearchQueryProto and FulltextSearchQuery.
 * 
 */
public class FulltextSearchQueryModelConverter implements
                                              ModelConverter<SearchQueryProto, FulltextSearchQuery> {

    /**
     * This one instance is used for every criterion, including criteria nested in criterion
     * facets, so criteria are mapped the same way wherever they appear.
     */
    private final ModelConverter<SearchCriterionProto, SearchCriterion> criterionConverter = new SearchCriterionModelConverter();

    /**
     * Returns FulltextSearchQuery when clazz is SearchQueryProto or a subclass of it, and null for
     * any other class; canConvertTo is the mirror mapping.
     */
    public Class<FulltextSearchQuery> canConvertFrom(Class<?> clazz) {
        if (SearchQueryProto.class.isAssignableFrom(clazz)) {
            return FulltextSearchQuery.class;
        }
        return null;
    }

    public Class<SearchQueryProto> canConvertTo(Class<?> clazz) {
        if (FulltextSearchQuery.class.isAssignableFrom(clazz)) {
            return SearchQueryProto.class;
        }
        return null;
    }

    @Override
    public FulltextSearchQuery convertFrom(SearchQueryProto fromObject) {
        // Unset first and size read as the protobuf default of 0.
        int first = fromObject.getFirst();
        int size = fromObject.getSize();
        ResultsFormat format = transformResultsFormat(fromObject.getResultsFormat());
        // The query starts with no criteria, and the loop below adds them one at a time through
        // addCriterion.
        FulltextSearchQuery query = new FulltextSearchQuery(first, size, format, new SearchCriterion[0]);

        List<AdditionalSearchParameterProto> additionalParamsList = fromObject.getAdditionalParamsList();
        for (AdditionalSearchParameterProto additionalParamProto: additionalParamsList) {
            query.addAdditionalParam(transformAdditionalParam(additionalParamProto));
        }

        for (SearchCriterionProto searchCriterionProto: fromObject.getCriteriaList()) {
            query.addCriterion(transformCriterion(searchCriterionProto));
        }

        for (OrderProto orderProto: fromObject.getOrderList()) {
            query.addOrder(transformOrder(orderProto));
        }

        // Each subquery is converted by this same method, so its own criteria, facets and
        // subqueries are rebuilt as well. For example, a query with one subquery that itself has
        // one subquery yields three converted levels.
        for (SearchQueryProto searchQueryProto: fromObject.getSubqueriesList()) {
            query.addSubquery(convertFrom(searchQueryProto));
        }

        // The filter name is set only when the proto carries one; otherwise the query keeps its
        // own value.
        if (fromObject.hasFilterName()) {
            query.setFilterName(fromObject.getFilterName());
        }

        // getFacet returns the default empty message when no facet was sent, so the query always
        // receives a Facet object, which is empty in that case.
        query.setFacet(transformFacet(fromObject.getFacet()));
        return query;
    }

    /**
     * Transform search query order protobuf into model class.
     */
    private Order transformOrder(OrderProto orderProto) {
        Order order;

        // The relevance flag takes precedence: when it is true, the proto's field and ascending
        // values are ignored and the predefined relevance order is used.
        if (orderProto.getRelevance()) {
            order = Order.relevanceOrder();
        } else {
            order = new Order();
            order.setField(orderProto.getField());
            order.setAscending(orderProto.getAscending());
        }

        return order;
    }

    /**
     * Transform search query search criterion 
     */
    private SearchCriterion transformCriterion(SearchCriterionProto searchCriterionProto) {
        return criterionConverter.convertFrom(searchCriterionProto);
    }

    /**
     * Transform facet protobuf to model class.
     */
    private Facet transformFacet(FacetProto facetProto) {
        Facet facet = new Facet();

        for (FieldFacetProto fieldFacetProto: facetProto.getFieldFacetsList()) {
            FieldFacet fieldFacet;

            // Without parameters, the FieldFacet is built from the field name alone and keeps
            // whatever defaults that constructor applies.
            if (fieldFacetProto.hasParameters()) {
                FacetParameters parameters = transformFacetParameters(fieldFacetProto.getParameters());

                fieldFacet = new FieldFacet(fieldFacetProto.getFieldName(), parameters);
            } else {
                fieldFacet = new FieldFacet(fieldFacetProto.getFieldName());
            }
            facet.addFieldFacet(fieldFacet);
        }

        for (FacetRangeProto facetRangeProto: facetProto.getRangeFacetsList()) {
            FacetRange rangeFacet = transformFacetRange(facetRangeProto);
            facet.addRangeFacet(rangeFacet);
        }

        for (String queryFacet: facetProto.getQueryFacetsList()) {
            facet.addQueryFacet(queryFacet);
        }

        // Each criterion facet pairs a name with a criterion converted by the shared criterion
        // converter.
        for (CriterionFacetsProto criterionFacetsProto: facetProto.getCriterionFacetsList()) {
            String facetName = criterionFacetsProto.getFacetName();
            SearchCriterion criterion = criterionConverter.convertFrom(criterionFacetsProto.getSearchCriterion());
            facet.addCriterionFacet(facetName, criterion);
        }

        // Global facet parameters are set only when present, and they are separate from the
        // per-field parameters handled above.
        if (facetProto.hasParameters()) {
            facet.setParameters(transformFacetParameters(facetProto.getParameters()));
        }

        return facet;
    }

    /**
     * Transformfacet range protobuf to model class.
     */
    private FacetRange transformFacetRange(FacetRangeProto facetRangeProto) {
        FacetRangeType facetRangeType = facetRangeProto.getFacetRangeType();

        // Only DATE ranges are supported; any other range type aborts the whole query conversion
        // with a ConversionException.
        if (facetRangeType == FacetRangeType.DATE) {
            // Start and end are converted through ConverterUtils.transformToDate, and the gap
            // string is passed to DateRangeFacet unchanged.
            Date start = ConverterUtils.transformToDate(facetRangeProto.getStart());
            Date end = ConverterUtils.transformToDate(facetRangeProto.getEnd());
            String fieldName = facetRangeProto.getFieldName();
            String gap = facetRangeProto.getGap();
            FacetParameters parameters;

            if (facetRangeProto.hasParameters()) {
                parameters = transformFacetParameters(facetRangeProto.getParameters());
            } else {
                // A missing parameters message becomes null here rather than an empty
                // FacetParameters, unlike field facets, which use a separate constructor instead.
                parameters = null;
            }

            return new DateRangeFacet(fieldName, start, end, gap, parameters);
        } else {
            throw new ConversionException("FacetRangeType [{}] is not supported.", facetRangeType);
        }

    }

    /**
     * Transform FacetParameters protobuf model class.
     */
    private FacetParameters transformFacetParameters(FacetParametersProto parametersProto) {
        FacetParameters facetParameters = new FacetParameters();

        // Each set field of the proto is written to the FacetParameters property of the same name.
        copyFieldsFromProto(parametersProto, facetParameters);

        return facetParameters;
    }

    /**
     * Method transforms protobuf additional param into {@link AdditionalSearchParameter}
     */
    private AdditionalSearchParameter transformAdditionalParam(AdditionalSearchParameterProto additionalParamProto) {
        return new AdditionalSearchParameter(additionalParamProto.getType(),
                                             additionalParamProto.getValue());
    }

    /**
     * Method transforms protobuf {@link ResultsFormatProto} into {@link ResultsFormat}
     */
    private ResultsFormat transformResultsFormat(ResultsFormatProto resultsFormatProto) {
        List<FieldRequestProto> requestsListProto = resultsFormatProto.getFieldRequestsList();
        List<FieldRequest> requestsList = new ArrayList<FieldRequest>();

        for (FieldRequestProto fieldRequestProto: requestsListProto) {
            requestsList.add(transformFieldRequest(fieldRequestProto));
        }

        ResultsFormat resultFormat = new ResultsFormat(requestsList);
        // The return-id flag is copied along with the requested fields, and an unset flag reads as
        // false.
        resultFormat.setReturnId(resultsFormatProto.getReturnId());
        return resultFormat;
    }

    /**
     * Method transforms {@link FieldRequestProto} into {@link FieldRequest}
     */
    private FieldRequest transformFieldRequest(FieldRequestProto fieldRequestProto) {
        return new FieldRequest(fieldRequestProto.getFieldName(), fieldRequestProto.getHighlighted());
    }

    /**
     * Reflection based method for automatic values copying from proto object.
     * 
     * @param sourceMessage
     *            source, protobuf, generated message
     * @param target
     *            target object
     */
    private void copyFieldsFromProto(GeneratedMessageV3 sourceMessage, Object target) {
        // getAllFields holds only fields that are set (repeated fields only when non-empty), so
        // unset proto fields leave the target's defaults untouched.
        Map<FieldDescriptor, Object> allFields = sourceMessage.getAllFields();

        for (Entry<FieldDescriptor, Object> entry: allFields.entrySet()) {
            FieldDescriptor fieldDescriptor = entry.getKey();
            Object value = entry.getValue();
            try {
                // The field name as written in the .proto definition must match a writable bean
                // property on the target; BeanUtils converts the value to the property's type
                // where it can.
                BeanUtils.setProperty(target, fieldDescriptor.getName(), value);
            } catch (Exception e) {
                // A property that cannot be set is printed to standard error and skipped, and
                // copying carries on with the remaining fields.
                e.printStackTrace();
            }
        }
    }

}
