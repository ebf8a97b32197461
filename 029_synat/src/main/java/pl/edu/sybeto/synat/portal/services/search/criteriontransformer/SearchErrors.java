package pl.edu.sybeto.synat.portal.services.search.criteriontransformer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Message keys of the problems found while a search query was built.
 */
public class SearchErrors {

	private final List<String> errors = new ArrayList<String>();

	/**
	 * Duplicate keys are kept, in the order they were added.
	 */
	public void addError(String messageKey) {
		errors.add(messageKey);
	}

	public void addAllErrors(Collection<String> messageKeys) {
		errors.addAll(messageKeys);
	}

	/**
	 * This is the live list, so changes made through it also change hasErrors.
	 */
	public List<String> getErrors() {
		return errors;
	}

	public boolean hasErrors() {
		return !errors.isEmpty();
	}
}
