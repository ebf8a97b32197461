/*
 * Converts a protobuf SearchCriterionProto into the matching SearchCriterion object tree.
 * convertFrom checks the proto's alternatives in a fixed order: field, boolean, range, id, then
 * all-documents. Exactly one of them must be present; none or more than one raises
 * ConversionException. Boolean criteria recurse back into convertFrom for each child, so nesting
 * can go to any depth. The optional operator is applied last, mapped onto SearchOperator by
 * constant name.
 */
package pl.edu.sybeto.synat.services.index.solr.model.protobuf;

import java.util.List;

import pl.edu.sybeto.synat.api.services.index.fulltext.protobuf.FulltextIndexModel;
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
import pl.edu.sybeto.synat.common.ModelConverter;
import pl.edu.sybeto.synat.common.exception.ConversionException;

/**
 * This class manage on the fly modification between google protobuffer data structures and java data structures.
 *
 *
 */

public class SearchCriterionModelConverter implements ModelConverter<FulltextIndexModel.SearchCriterionProto, SearchCriterion> {

    /**
     * Uses exact class equality, so a subclass of the proto class yields null here, unlike
     * canConvertTo.
     */
    public Class<SearchCriterion> canConvertFrom(Class<?> from) {

        if (from.equals(FulltextIndexModel.SearchCriterionProto.class)) {

            return SearchCriterion.class;

        }

        return null;

    }

    /**
     * Uses isAssignableFrom, so the proto class or any subtype of it is accepted.
     */
    public Class<FulltextIndexModel.SearchCriterionProto> canConvertTo( Class<?> to) {

        if (FulltextIndexModel.SearchCriterionProto.class.isAssignableFrom(to)) {

            return FulltextIndexModel.SearchCriterionProto.class;

        }

        return null;

    }

    @Override

    public SearchCriterion convertFrom(FulltextIndexModel.SearchCriterionProto from) {

        // result stays null until a branch fills it; each later branch calls verifyNullCriterion
        // first. For example, a proto with both field criteria and an id criterion gets a
        // FieldCriterion from the first branch, and the id branch then throws.
        SearchCriterion result = null;

        if (from.hasFieldCriteria()) {

            FulltextIndexModel.FieldCriterionProto fieldCriteriaProto = from.getFieldCriteria();

            result = transformFieldCriteria(fieldCriteriaProto);

        }

        // Tests the element count rather than a has-method, so an empty repeated list counts as
        // absent and never yields an empty BooleanCriterion.
        if (from.getBooleanCriterionCount() > 0) {

            verifyNullCriterion(result);

            result = createBooleanCriterion(from.getBooleanCriterionList());

        }

        if(from.hasRangeCriterion()) {

            verifyNullCriterion(result);

            result = transformRangeCriterion(from.getRangeCriterion());

        }


        if (from.hasIdCriterion()) {

            verifyNullCriterion(result);

            result = new IdCriterion(from.getIdCriterion());

        }


        if (from.hasAllDocuments()) {

            verifyNullCriterion(result);

            result = new MatchAllCriterion();

        }

        // Reached with null only when the proto set none of the five alternatives.
        verifyNotNullCriterion(result);

        // The cast relies on the criterion built above being an AbstractSearchCriterion.
        if (from.hasOperator()) {

            ((AbstractSearchCriterion) result).setOperator(transformOpertor(from.getOperator()));

        }

        return result;

    }

    private AbstractSearchCriterion transformRangeCriterion(FulltextIndexModel.FieldRangeCriterionProto rangeCriterion) {

        return new FieldRangeCriterion(rangeCriterion.getField(), rangeCriterion.getFrom(), rangeCriterion.getTo(), rangeCriterion.getInclusive());

    }

    /**
     * Each child proto goes through the full convertFrom, including its own exclusivity checks and
     * operator. A failing child aborts the whole conversion.
     */
    private AbstractSearchCriterion createBooleanCriterion(List<FulltextIndexModel.SearchCriterionProto> list) {

        SearchCriterion criterion;

        BooleanCriterion booleanCriterion = new BooleanCriterion();

        for (FulltextIndexModel.SearchCriterionProto search : list) {

            criterion = convertFrom(search);

            booleanCriterion.addCriterion(criterion);

        }

        return booleanCriterion;

    }

    /**
     * Matches by enum constant name, so valueOf throws IllegalArgumentException if SearchOperator
     * has no constant of that name. Serves both the criterion operator and the field parser
     * operator.
     */
    private SearchOperator transformOpertor(FulltextIndexModel.SearchOperatorProto operator) {

        return SearchOperator.valueOf(operator.name());

    }

    /**
     * Categorization, parser operator or matchWholeField picks the subclass, and at most one is
     * allowed; with none it is a plain FieldCriterion. Field, value and parse flag are then copied
     * onto whichever was picked.
     */
    private AbstractFieldCriterion transformFieldCriteria(FulltextIndexModel.FieldCriterionProto fieldCriteriaProto) {

        AbstractFieldCriterion result = null;

        if (fieldCriteriaProto.hasCategorization()){

            FieldCategorizedCriterion categorizedCriterion =new FieldCategorizedCriterion();

            categorizedCriterion.setCategorization(fieldCriteriaProto.getCategorization());

            result = categorizedCriterion;

        }

        if (fieldCriteriaProto.hasParserOperator()) {

            verifyNullCriterion(result);

            FieldCriterion fieldCriterion = new FieldCriterion();

            fieldCriterion.setParserOperator(transformOpertor(fieldCriteriaProto.getParserOperator()));

            result = fieldCriterion;

        }

        if (fieldCriteriaProto.hasMatchWholeField()) {

            verifyNullCriterion(result);

            FieldPhraseCriterion phraseCriterion = new FieldPhraseCriterion();

            phraseCriterion.setMatchWholeField(fieldCriteriaProto.getMatchWholeField());

            result = phraseCriterion;

        }

        if (result == null) {

            result = new FieldCriterion();

        }

        // Runs for every subclass chosen above; unset proto fields come through as the protobuf
        // getters' default values.
        result.setField(fieldCriteriaProto.getField());

        result.setValue(fieldCriteriaProto.getValue());

        result.setParseFlag(fieldCriteriaProto.getParseFlag());

        return result;

    }

    /**
     * Enforces mutual exclusion: any criterion already chosen means the proto set two conflicting
     * alternatives.
     */
    private void verifyNullCriterion(SearchCriterion result) {

        if (result != null) {

            throw new ConversionException("Inconsistent in protocol buffer data. " +

                    "Unable to create Criteria - conflicted values.");

        }

    }

    /**
     * Final guard after all alternatives are tried, so convertFrom never returns null.
     */
    private void verifyNotNullCriterion(SearchCriterion result) {

        if (result == null) {

            throw new ConversionException("Inconsistent in protocol buffer data. " +

                    "Not enough information to create criterion.");

        }

    }
    
}
