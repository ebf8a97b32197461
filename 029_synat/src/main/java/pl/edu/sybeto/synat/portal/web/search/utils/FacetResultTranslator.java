/*
 * Defines how facet counts are made ready for display in a locale: translate returns a rebuilt
 * FacetResult, and encodeField maps a single field value to its display form.
 */
package pl.edu.sybeto.synat.portal.web.search.utils;

import java.util.Locale;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FacetResult;

public interface FacetResultTranslator {

	/** 
	 * Translate {@link FacetResult }
	 */
	FacetResult translate(FacetResult facetResult,Locale locale);
	
	/**
	 * Encode (ex. translate result)
	 */
	String encodeField(String fieldName, String fieldValue, Locale locale);

}
