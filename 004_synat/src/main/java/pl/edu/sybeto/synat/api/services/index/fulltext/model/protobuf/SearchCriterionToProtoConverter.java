/*
 * Turns a tree of search criteria into a protobuf SearchCriterionProto by dispatching on each
 * criterion's runtime class. Field criteria go into a nested FieldCriterionProto, boolean criteria
 * recurse into a repeated list of child messages, and range, id and match-all criteria fill their
 * own slots. Operators are mapped by enum name, and an unknown criterion or field-criterion class
 * fails with ConversionException.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.model.protobuf;

import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FieldCriterionProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.FieldRangeCriterionProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.SearchCriterionProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel.SearchOperatorProto;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.abstractimpl.AbstractFieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.BooleanCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCategorizedCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldPhraseCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldRangeCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.IdCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.MatchAllCriterion;
import pl.edu.sybeto.synat.common.ModelConverter;
import pl.edu.sybeto.synat.common.exception.ConversionException;

/**
 * Converter of {@link SearchCriterion} objects into protobuf messages; exactly one variant of
 * the message is filled, after the class of the criterion.
 */
public class SearchCriterionToProtoConverter implements ModelConverter<SearchCriterion, SearchCriterionProto> {

    /**
     * Returns the target class for any SearchCriterion subtype, e.g. FieldRangeCriterion.class
     * gives SearchCriterionProto.class, and returns null, meaning not convertible, for anything
     * else.
     */
    public Class<SearchCriterionProto> canConvertFrom(Class<?> clazz) {
        if (SearchCriterion.class.isAssignableFrom(clazz)) {
            return SearchCriterionProto.class;
        }
        return null;
    }

    /**
     * Mirror check for the other direction: any SearchCriterionProto subtype maps back to
     * SearchCriterion, and anything else gives null.
     */
    public Class<SearchCriterion> canConvertTo(Class<?> clazz) {
        if (SearchCriterionProto.class.isAssignableFrom(clazz)) {
            return SearchCriterion.class;
        }
        return null;
    }

    @Override
    public SearchCriterionProto convertFrom(SearchCriterion criterion) {
        SearchCriterionProto.Builder builder = SearchCriterionProto.newBuilder();
        // When a class passes more than one instanceof test, the order of these tests decides the
        // branch; field criteria are tested first.
        if (criterion instanceof AbstractFieldCriterion) {
            builder.setFieldCriteria(transformFieldCriterion((AbstractFieldCriterion) criterion));
        } else if (criterion instanceof BooleanCriterion) {
            // Each child is converted by a recursive call, so nested boolean trees keep their
            // shape; a boolean criterion with no children leaves only the operator, if any, set.
            for (SearchCriterion child : ((BooleanCriterion) criterion).getCriteria()) {
                builder.addBooleanCriterion(convertFrom(child));
            }
        } else if (criterion instanceof FieldRangeCriterion) {
            FieldRangeCriterion range = (FieldRangeCriterion) criterion;
            // getRangeCriterionBuilder edits the nested range message in place inside the outer
            // builder, so build() includes it without a separate set call.
            FieldRangeCriterionProto.Builder rangeBuilder = builder.getRangeCriterionBuilder().setField(range.getField())
                    .setInclusive(range.isInclusive());
            // Protobuf setters reject null, so an open bound is left unset; e.g. from=2000 with
            // to=null gives a range with only a lower bound.
            if (range.getFrom() != null) {
                rangeBuilder.setFrom(range.getFrom());
            }
            if (range.getTo() != null) {
                rangeBuilder.setTo(range.getTo());
            }
        } else if (criterion instanceof IdCriterion) {
            builder.setIdCriterion(((IdCriterion) criterion).getId());
        } else if (criterion instanceof MatchAllCriterion) {
            builder.setAllDocuments(true);
        } else {
            // Any other criterion class stops the conversion, so a new criterion type needs its
            // own branch here before it can be sent.
            throw new ConversionException("Unsupported search criterion {}", criterion.getClass());
        }
        // The operator is optional and is set after the variant, for every kind of criterion
        // including boolean ones.
        if (criterion.getOperator() != null) {
            builder.setOperator(transformOperator(criterion.getOperator()));
        }
        return builder.build();
    }

    /**
     * The subclass is told by the variant-specific value: categorization, parser operator or
     * matchWholeField.
     */
    private FieldCriterionProto transformFieldCriterion(AbstractFieldCriterion criterion) {
        FieldCriterionProto.Builder builder = FieldCriterionProto.newBuilder().setField(criterion.getField())
                .setParseFlag(criterion.getParseFlag());
        if (criterion.getValue() != null) {
            builder.setValue(criterion.getValue());
        }
        // Each criterion fills only one of these subclass-specific values, and the order of the
        // checks decides which one when a class passes more than one test.
        if (criterion instanceof FieldCategorizedCriterion) {
            builder.setCategorization(((FieldCategorizedCriterion) criterion).getCategorization());
        } else if (criterion instanceof FieldCriterion) {
            builder.setParserOperator(transformOperator(((FieldCriterion) criterion).getParserOperator()));
        } else if (criterion instanceof FieldPhraseCriterion) {
            builder.setMatchWholeField(((FieldPhraseCriterion) criterion).isMatchWholeField());
        } else {
            throw new ConversionException("Unsupported field criterion {}", criterion.getClass());
        }
        return builder.build();
    }

    private SearchOperatorProto transformOperator(SearchOperator operator) {
        // Relies on both enums sharing constant names, e.g. AND maps to SearchOperatorProto.AND; a
        // name missing from the proto enum makes valueOf throw IllegalArgumentException.
        return SearchOperatorProto.valueOf(operator.name());
    }
}
