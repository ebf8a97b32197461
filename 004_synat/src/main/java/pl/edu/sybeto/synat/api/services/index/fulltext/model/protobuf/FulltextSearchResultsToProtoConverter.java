/*
 * Reads a protobuf search results message into a results object. It copies count and offset, then
 * builds the facet results, then adds one result per message entry in message order. Each result
 * carries its document id, score and fields, and each field carries its plain, highlighted and
 * binary values. canConvertFrom and canConvertTo return the paired class for a supported source
 * class, or null otherwise.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.model.protobuf;

import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FacetResultProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FacetResultProto.CriterionFacetResultsProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FieldFacetResultProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FieldFacetResultProto.FieldValues;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.ResultFieldProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.SearchResultProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.SearchResultsProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FieldFacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResultImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResultsImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.common.ModelConverter;

/**
 * Converter from protobuf message to {@link FulltextSearchResults} object.
 */
public class FulltextSearchResultsToProtoConverter implements ModelConverter<SearchResultsProto, FulltextSearchResults> {

    /**
     * Maps the results message class to the results interface, and returns null for any other
     * class.
     */
    public Class<FulltextSearchResults> canConvertFrom(Class<?> clazz) {
        if (SearchResultsProto.class.isAssignableFrom(clazz)) {
            return FulltextSearchResults.class;
        }
        return null;
    }

    public Class<SearchResultsProto> canConvertTo(Class<?> clazz) {
        if (FulltextSearchResults.class.isAssignableFrom(clazz)) {
            return SearchResultsProto.class;
        }
        return null;
    }

    @Override
    public FulltextSearchResults convertFrom(SearchResultsProto fromObject) {
        FulltextSearchResultsImpl results = new FulltextSearchResultsImpl();

        // Count and first are copied as they are, so an unset value arrives as the protobuf
        // default of 0.
        results.setCount(fromObject.getCount());
        results.setFirst(fromObject.getFirst());
        // facets
        results.setFacetResult(transformFacetResult(fromObject.getFacetResult()));

        // single results
        for (SearchResultProto searchResultProto : fromObject.getResultsList()) {
            // Each message entry becomes one result object with the same id and score, appended
            // through getResults so the order is kept.
            FulltextSearchResult singleResult = transformSingleResult(searchResultProto);
            results.getResults().add(singleResult);
        }

        return results;
    }

    private FulltextSearchResult transformSingleResult(SearchResultProto searchResultProto) {
        // Document id and score come from the message, and the fields are converted separately and
        // attached afterwards.
        FulltextSearchResultImpl singleResult = new FulltextSearchResultImpl(searchResultProto.getDocId(), searchResultProto.getScore());
        singleResult.setFields(transformResultFields(searchResultProto.getResultFieldList()));

        return singleResult;
    }

    private List<ResultField> transformResultFields(List<ResultFieldProto> resultFieldList) {
        List<ResultField> resultFields = new ArrayList<ResultField>();
        for (ResultFieldProto resultFieldProto : resultFieldList) {
            String name = resultFieldProto.getName();
            // toArray with a zero-length array yields a right-sized String array holding the
            // repeated values in order.
            String[] values = resultFieldProto.getValuesList().toArray(new String[0]);
            String[] highlightedValues = resultFieldProto.getHighlightedValuesList().toArray(new String[0]);

            List<ByteString> binaryValuesList = resultFieldProto.getBinaryValuesList();
            // The jagged array has one row per binary value. For example, 3 byte strings give
            // byte[3][], and each row is filled by index in the loop below.
            byte[][] binaryValues = new byte[binaryValuesList.size()][];

            int count = 0;
            for(ByteString byteString : binaryValuesList) {
                // toByteArray makes a separate byte array for each value, so the result does not
                // share the message's storage.
                binaryValues[count] = byteString.toByteArray();
                count++;
            }
            ResultField resultField = new ResultField(name, values, highlightedValues, binaryValues);
            resultFields.add(resultField);
        }
        return resultFields;
    }

    private FacetResult transformFacetResult(FacetResultProto facetResultProto) {
        FacetResult facetResult = new FacetResult();

        // Criterion facet counts are added by name, as they appear in the message.
        for(CriterionFacetResultsProto criterionProto : facetResultProto.getCriterionFacetResultsList()) {
            String facetName = criterionProto.getFacetName();
            long count = criterionProto.getCount();
            facetResult.addCriterionFacetResult(facetName , count);
        }

        for (FieldFacetResultProto fieldResultProto : facetResultProto.getFieldFacetResultsList()) {
            FieldFacetResult fieldFacetResult = new FieldFacetResult(fieldResultProto.getFieldName());
            // Missing count is optional in the message and is copied only when present. That keeps
            // "not sent" distinct from an explicit 0.
            if (fieldResultProto.hasMissingCount()) {
                fieldFacetResult.setMissingCount(fieldResultProto.getMissingCount());
            }
            List<FieldValues> valuesList = fieldResultProto.getValuesList();
            for (FieldValues fieldValues : valuesList) {
                // Each facet value and its count are added in message order.
                fieldFacetResult.addValue(fieldValues.getValue(), fieldValues.getCount());
            }
            facetResult.addFieldFacetResult(fieldFacetResult);
        }
        return facetResult;
    }

}
