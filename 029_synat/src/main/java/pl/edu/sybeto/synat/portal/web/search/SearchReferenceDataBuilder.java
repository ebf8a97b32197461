/*
 * Contract for filling a view model with search reference data per request and locale.
 */
package pl.edu.sybeto.synat.portal.web.search;

import java.util.Locale;

import org.springframework.ui.Model;

public interface SearchReferenceDataBuilder {
	void buildReferenceData(RequestWrapper request, Model model, Locale locale);
}
