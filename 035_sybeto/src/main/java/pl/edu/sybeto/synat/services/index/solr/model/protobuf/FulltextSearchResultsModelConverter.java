/*
 * Builds a SearchResultsProto from a FulltextSearchResults model, the opposite direction to the
 * query converter above. convertFrom copies the count and the first offset and turns each result
 * into a SearchResultProto with its fields. It then attaches a FacetResultProto built from the
 * criterion facet counts and the field facet results. Entries are added in the iteration order of
 * the model's collections and maps, and null value arrays on a result field are skipped.
 */
package pl.edu.sybeto.synat.services.index.solr.model.protobuf;

import com.google.protobuf.ByteString;

import java.util.Collection;
import java.util.Map.Entry;

import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FacetResultProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FieldFacetResultProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.ResultFieldProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.SearchResultProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.SearchResultsProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FieldFacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.common.ModelConverter;

/**
 * Converter between {@link FulltextSearchResults} and {@link FulltextIndexModel.SearchResultsProto}
 * 
 */
public class FulltextSearchResultsModelConverter implements
                                                ModelConverter<FulltextSearchResults, SearchResultsProto> {

    /**
     * Maps in the model-to-proto direction: a FulltextSearchResults class yields
     * SearchResultsProto, and any other class yields null.
     */
    public Class<SearchResultsProto> canConvertFrom(Class<?> clazz) {
        if (FulltextSearchResults.class.isAssignableFrom(clazz)) {
            return SearchResultsProto.class;
        }
        return null;
    }

    public Class<FulltextSearchResults> canConvertTo(Class<?> clazz) {
        if (SearchResultsProto.class.isAssignableFrom(clazz)) {
            return FulltextSearchResults.class;
        }
        return null;
    }

    @Override
    public SearchResultsProto convertFrom(FulltextSearchResults fromObject) {
        SearchResultsProto.Builder builder = SearchResultsProto.newBuilder();

        builder.setCount(fromObject.getCount());
        builder.setFirst(fromObject.getFirst());

        for (FulltextSearchResult singleSearchResult: fromObject.getResults()) {
            SearchResultProto resultProto = transformSingleResult(singleSearchResult);
            builder.addResults(resultProto);
        }

        // The facet result is set on every conversion, even when it has no entries, so the proto
        // always carries a FacetResultProto.
        builder.setFacetResult(transformFacetResult(fromObject.getFacetResult()));

        return builder.build();
    }

    /**
     * Transform facet result model class into protobuf object.
     */
    private FacetResultProto transformFacetResult(FacetResult facetResult) {
        FacetResultProto.Builder builder = FacetResultProto.newBuilder();

        for (Entry<String, Long> entry: facetResult.getCriterionFacetResults().entrySet()) {
            String facetName = entry.getKey();
            Long count = entry.getValue();
            // addCriterionFacetResultsBuilder attaches a new nested builder to the parent, so
            // setting the name and count on it is enough; the value returned by the trailing
            // build() is not kept.
            builder.addCriterionFacetResultsBuilder().setFacetName(facetName).setCount(count).build();
        }

        Collection<FieldFacetResult> fieldFacetResults = facetResult.getFieldFacetResults();

        for (FieldFacetResult fieldFacetResult: fieldFacetResults) {
            builder.addFieldFacetResults(transformFieldFacetResult(fieldFacetResult));
        }

        return builder.build();
    }

    /**
     * Transform field facet result model class into protobuf object.
     */
    private FieldFacetResultProto transformFieldFacetResult(FieldFacetResult fieldFacetResult) {
        FieldFacetResultProto.Builder fieldBuilder = FieldFacetResultProto.newBuilder();

        fieldBuilder.setFieldName(fieldFacetResult.getFieldName());

        // The missing count is copied only when the model reports one; otherwise the proto field
        // stays unset.
        if (fieldFacetResult.hasMissingCount()) {
            fieldBuilder.setMissingCount(fieldFacetResult.getMissingCount());
        }

        for (Entry<String, Long> entry: fieldFacetResult.getValues().entrySet()) {
            String value = entry.getKey();
            Long count = entry.getValue();

            // Each map entry becomes one value/count pair; for example, an entry "book" -> 12 is
            // added as value "book" with count 12.
            fieldBuilder.addValuesBuilder().setCount(count).setValue(value).build();
        }

        return fieldBuilder.build();
    }

    /**
     * Transform single model result object into protobuf.
     */
    private SearchResultProto transformSingleResult(FulltextSearchResult singleSearchResult) {
        SearchResultProto.Builder builder = SearchResultProto.newBuilder();

        builder.setDocId(singleSearchResult.getDocId());
        builder.setScore(singleSearchResult.getScore());

        for (ResultField resultField: singleSearchResult.getFields()) {
            ResultFieldProto fieldProto = transformField(resultField);
            builder.addResultField(fieldProto);
        }

        return builder.build();
    }

    /**
     * Transform single model result field object into protobuf.
     */
    private ResultFieldProto transformField(ResultField resultField) {
        ResultFieldProto.Builder builder = ResultFieldProto.newBuilder();

        builder.setName(resultField.getName());

        // Each byte array is copied into an immutable ByteString, so later changes to the model's
        // arrays do not alter the built proto.
        byte[][] binaryValues = resultField.getBinaryValues();
        // Binary, highlighted and plain values are each optional: a null array and an empty array
        // both add nothing and leave an empty repeated field.
        if (binaryValues != null) {
            for (int i = 0; i < binaryValues.length; i++) {
                ByteString byteString = ByteString.copyFrom(binaryValues[i]);
                builder.addBinaryValues(byteString);
            }
        }

        String[] highlightedValues = resultField.getHighlightedValues();
        if (highlightedValues != null) {
            for (String hValue: highlightedValues) {
                builder.addHighlightedValues(hValue);
            }
        }

        String[] values = resultField.getValues();
        if (values != null) {
            for (String v: values) {
                builder.addValues(v);
            }
        }

        return builder.build();
    }
}
