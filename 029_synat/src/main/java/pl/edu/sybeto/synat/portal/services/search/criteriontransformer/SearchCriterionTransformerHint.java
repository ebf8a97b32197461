package pl.edu.sybeto.synat.portal.services.search.criteriontransformer;

/**
 * What a criterion transformer may learn of the search besides the criterion and the scheme;
 * gathers the problems found on the way.
 */
public class SearchCriterionTransformerHint {

	/**
	 * Created once per hint, so every transformer given the same hint adds to one list.
	 */
	private final SearchErrors errors = new SearchErrors();

	public SearchErrors getErrors() {
		return errors;
	}
}
