/*
 * Holds the configuration of one search: which fields may be queried, which are requested and
 * highlighted, facet settings, language mappings and extra criteria. Each setter replaces a whole
 * collection, and each getter returns the stored collection itself, so callers share and can
 * change the same objects. All collections start empty, except additionalCriterions and
 * facetParameters, which start null.
 */
package pl.edu.sybeto.synat.common.ui.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetParameters;

/**
 * Search scheme containing allowed fields, facets, flags etc.
 */
public class SearchScheme {

	private Set<String> allowedFields = new HashSet<String>();
	/**
	 * Maps each requested field to a flag. isHighlightResults reads only these flag values and
	 * ignores the keys.
	 */
	private Map<String, Boolean> requestedFields = new HashMap<String, Boolean>();
	private Map<String, String> languageFields = new HashMap<String, String>();
	private Map<String, String> presentationLanguageFields = new HashMap<String, String>();
	private Map<String, FacetParameters> facetFields = new HashMap<String, FacetParameters>();
	private Map<String, Set<String>> multipleFields = new HashMap<String, Set<String>>();
	private Map<String, String> specialFieldTypes = new HashMap<String, String>();
	private FacetParameters facetParameters;
	private List<String> facetQueries = new ArrayList<String>();

	private List<SearchCriterion> additionalCriterions;

	private boolean scoreVisible;

	public Set<String> getAllowedFields() {
		return allowedFields;
	}

	/**
	 * Collects the allowed fields that end in "*" and removes the trailing star, so {"title",
	 * "meta_*"} yields {"meta_"}. A field that is only "*" yields the empty prefix. Each call
	 * builds a new set, so changing the result leaves allowedFields untouched.
	 */
	public Set<String> getAllowedFieldWildcards() {
		Set<String> wildcardFields = new HashSet<String>();
		for (String field : getAllowedFields()) {
			if (field.endsWith("*")) {
				String prefix = field.substring(0, field.length() - 1);
				wildcardFields.add(prefix);
			}
		}
		return wildcardFields;
	}

	/**
	 * Replaces the whole set. getAllowedFieldWildcards reads whichever set is stored here at the
	 * time of the call.
	 */
	public void setAllowedFields(Set<String> allowedFields) {
		this.allowedFields = allowedFields;
	}

	public Map<String, Boolean> getRequestedFields() {
		return requestedFields;
	}

	public void setRequestedFields(Map<String, Boolean> requestedFields) {
		this.requestedFields = requestedFields;
	}

	public List<SearchCriterion> getAdditionalCriterions() {
		return additionalCriterions;
	}

	public void setAdditionalCriterions(List<SearchCriterion> additionalCriterions) {
		this.additionalCriterions = additionalCriterions;
	}

	public boolean isScoreVisible() {
		return scoreVisible;
	}

	public void setScoreVisible(boolean scoreVisible) {
		this.scoreVisible = scoreVisible;
	}

	/**
	 * Returns true as soon as any value in requestedFields is TRUE. Null and FALSE values are
	 * skipped, and a null or empty map gives false. For example, {title=false, abstract=true}
	 * returns true.
	 */
	public boolean isHighlightResults() {
		if (requestedFields == null) {
			return false;
		} else {
			for (Boolean highlightFlag: requestedFields.values()) {
				// The null check must come first, because unboxing a null Boolean would throw.
				if (highlightFlag != null && highlightFlag) {
					return true;
				}
			}
			return false;
		}
	}

	public Map<String, FacetParameters> getFacetFields() {
		return facetFields;
	}

	public void setFacetFields(Map<String, FacetParameters> facetFields) {
		this.facetFields = facetFields;
	}

	public FacetParameters getFacetParameters() {
		return facetParameters;
	}

	public void setFacetParameters(FacetParameters facetParameters) {
		this.facetParameters = facetParameters;
	}

	public Map<String, String> getLanguageFields() {
		return languageFields;
	}

	public void setLanguageFields(Map<String, String> languageFields) {
		this.languageFields = languageFields;
	}

    public List<String> getFacetQueries() {
        return facetQueries;
    }

    public void setFacetQueries(List<String> facetQueries) {
        this.facetQueries = facetQueries;
    }

    public Map<String, String> getPresentationLanguageFields() {
        return presentationLanguageFields;
    }

    public void setPresentationLanguageFields(Map<String, String> presentationLanguageFields) {
        this.presentationLanguageFields = presentationLanguageFields;
    }

    public Map<String, Set<String>> getMultipleFields() {
        return multipleFields;
    }

    public void setMultipleFields(Map<String, Set<String>> multipleFields) {
        this.multipleFields = multipleFields;
    }

    public Map<String, String> getSpecialFieldTypes() {
        return specialFieldTypes;
    }

    public void setSpecialFieldTypes(Map<String, String> specialFieldTypes) {
        this.specialFieldTypes = specialFieldTypes;
    }

}
