/*
 * SIMILARITY filter definition that carries a list of license strings. The list is created lazily,
 * so getLicenses and addLicense never see null.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.filter;

import java.util.ArrayList;
import java.util.List;

public class SimilarityFilterDefinition extends AbstractFilterDefinition{

    private static final long serialVersionUID = -2642653886687561701L;

    private List<String> licenses;

    public SimilarityFilterDefinition() {
    }

    public SimilarityFilterDefinition(String filterName) {
	super(filterName);
    }

    @Override
    public FilterType getFilterType() {
	return FilterType.SIMILARITY;
    }

    public List<String> getLicenses() {
	// setLicenses may store null, and in that case the next call here replaces it with a new empty
	// list.
	if (licenses == null) {
	    licenses = new ArrayList<String>();
	}
	return licenses;
    }

    public void setLicenses(List<String> values) {
    	licenses = values;
    }

    public void addLicense(String value) {
	getLicenses().add(value);
    }

}
