/*
 * Rewrites facet results so that each value of the "language" field facet becomes the raw value, a
 * "#" and the language's long name in the caller's locale. Other field facets and criterion counts
 * are not changed. translate builds a new FacetResult and sends each value of a translated field
 * facet through encodeField, which looks up the bibliographic code and then the dictionary. The
 * language dictionary must be injected before either method is called.
 */
package pl.edu.sybeto.synat.portal.web.search.utils;

import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FieldFacetResult;
import pl.edu.sybeto.synat.application.commons.language.identifier.LanguageDictionary;

public class DictionaryFacetResultsTranslator implements FacetResultTranslator,InitializingBean {

	/**
	 * Field names are matched exactly and case-sensitively by ArrayUtils.contains; only facets
	 * whose name is listed here have their values rewritten.
	 */
	static String[] translatedFields = {"language"};
	
	private static final String SEPARATOR = "#";
	
	private LanguageDictionary languageDictionary;

	public FacetResult translate(FacetResult facetResult, Locale locale) {
		// A null input returns null rather than an empty result.
		FacetResult output = null;
		if (facetResult!=null)
		{
			output = new FacetResult();
			for (FieldFacetResult fieldFacetResult : facetResult.getFieldFacetResults()) {
				if (ArrayUtils.contains(translatedFields, fieldFacetResult.getFieldName())) {
					FieldFacetResult result=new FieldFacetResult(fieldFacetResult.getFieldName());
					for (Map.Entry<String, Long> entry : fieldFacetResult.getValues().entrySet()) {
						// Each count stays with its value; only the key changes.
						result.addValue(encodeField(fieldFacetResult.getFieldName(),entry.getKey(), locale), entry.getValue());
					}	
					output.addFieldFacetResult(result);
				} else
				{
					// Untranslated field facets are passed on as the same objects that came from
					// the input.
					output.addFieldFacetResult(fieldFacetResult);
				}
			}	
			for (Map.Entry<String, Long> entry : facetResult.getCriterionFacetResults().entrySet()) {
				output.addCriterionFacetResult(entry.getKey(), entry.getValue());
			}
		}
		return output;
	}
	
	@Override
	public String encodeField(String fieldName,String fieldValue,Locale locale)
	{
		if (ArrayUtils.contains(translatedFields, fieldName)) {
			// A value with no matching language code resolves to YLanguage.Undetermined; if the
			// resolved bibliographic code is empty, the raw value is returned.
			String code =YLanguage.byCode(fieldValue,YLanguage.Undetermined).getBibliographicCode();
			if (StringUtils.isEmpty(code)) {
				return fieldValue;
			}
			String lang = this.languageDictionary.getLongDescription(code,locale);
			// For example, if the dictionary gives "D" for the code of value "v", the result is
			// "v#D".
			return new StringBuilder(fieldValue).append(SEPARATOR).append(lang).toString(); 
		}
		return fieldValue;
	}

	public LanguageDictionary getLanguageDictionary() {
		return languageDictionary;
	}

	public void setLanguageDictionary(LanguageDictionary languageDictionary) {
		this.languageDictionary = languageDictionary;
	}

	/**
	 * Spring calls this after injection; a missing dictionary fails at startup with
	 * IllegalArgumentException.
	 */
	public void afterPropertiesSet() {
		Assert.notNull(languageDictionary,"languageDictionary required");		
	}

}
