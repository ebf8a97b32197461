/*
 * Rewrites "categories" facet values that equal a discipline id as the id, a "#" and the
 * discipline's name resolved in the caller's locale. Other facets and criterion counts are not
 * changed. translate copies the structure of the input into a new FacetResult and rebuilds only
 * the categories facets, sending each value through encodeField. encodeField scans the locale's
 * discipline list and resolves the matching discipline's name key through the message source. Both
 * the discipline service and the message source must be set before use.
 */
package pl.edu.sybeto.synat.portal.web.search.utils;

import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FieldFacetResult;
import pl.edu.sybeto.synat.logic.model.general.DisciplineOfScience;
import pl.edu.sybeto.synat.logic.services.disciplines.DisciplineService;

/**
 * {@link FacetResult} message translator that resolves the names of disciplines using message source based
 * on given locale. NOTE that for this to work, the field name has to be exactly <code>categories</code>.
 *
 */
public class DisciplineFacetResultsTranslator implements FacetResultTranslator, MessageSourceAware, InitializingBean {

	/**
	 * The fields to translate.
	 */
    private static final String[] TRANSLATED_FIELDS = { "categories" };

    /**
     * Joins the raw value to its display name, so the original id can still be read as the text
     * before the first "#".
     */
    private static final String SEPARATOR = "#";

    private DisciplineService disciplineService;

    private MessageSource messageSource;

    @Override
    public FacetResult translate(FacetResult facetResult, Locale locale) {
        // A null input returns null; otherwise every field facet and criterion count is carried
        // into the new result.
        FacetResult output = null;
        if (facetResult != null) {
            output = new FacetResult();
            for (FieldFacetResult fieldFacetResult : facetResult.getFieldFacetResults()) {
                if (ArrayUtils.contains(TRANSLATED_FIELDS, fieldFacetResult.getFieldName())) {
                    FieldFacetResult result = new FieldFacetResult(fieldFacetResult.getFieldName());
                    for (Map.Entry<String, Long> entry : fieldFacetResult.getValues().entrySet()) {
                        encodeField(fieldFacetResult.getFieldName(), entry.getKey(), locale);
                        result.addValue(encodeField(fieldFacetResult.getFieldName(), entry.getKey(), locale),
                            entry.getValue());
                    }
                    output.addFieldFacetResult(result);
                } else {
                    // Non-category facets are passed on as the same objects.
                    output.addFieldFacetResult(fieldFacetResult);
                }
            }
            for (Map.Entry<String, Long> entry : facetResult.getCriterionFacetResults().entrySet()) {
                output.addCriterionFacetResult(entry.getKey(), entry.getValue());
            }
        }
        return output;
    }

    /**
     * {@inheritDoc}
     * <p>Note that we ignore the field name and encode every exact value encountered.</p>
     */
    @Override
    public String encodeField(String fieldName, String fieldValue, Locale locale) {
        // The list of disciplines is fetched and scanned linearly for every value, and the first
        // discipline whose id matches wins; an unmatched value is returned unchanged.
        for (DisciplineOfScience discipline : disciplineService.getDisciplines(locale)) {
            if (discipline.getId().equals(fieldValue)) {
                // For example, a discipline with id "d1" whose name key resolves to "Physics"
                // gives "d1#Physics". Spring's getMessage with no default throws
                // NoSuchMessageException if the key cannot be resolved for the locale.
                return new StringBuilder(fieldValue).append(SEPARATOR)
                    .append(messageSource.getMessage(discipline.getNameKey(), null, locale)).toString();
            }
        }
        return fieldValue;
    }

    public void setDisciplineService(DisciplineService disciplineService) {
        this.disciplineService = disciplineService;
    }

    /**
     * In an application context Spring calls this through MessageSourceAware; afterPropertiesSet
     * does not check it.
     */
    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    @Override
    public void afterPropertiesSet() {
        // Fails at startup with IllegalArgumentException if no discipline service was injected.
        Assert.notNull(disciplineService, "disciplineService required");
    }

}
