package pl.edu.sybeto.synat.portal.services.search.criteriontransformer.impl;

/**
 * Makes the double quotes of a search phrase pair up: an unpaired quote would leave the query
 * parser a phrase without its end, so the last quote is dropped when their number is odd.
 */
public class ValidateQuotesTransformer {

	public String transform(String phrase) {
		if (phrase == null) {
			return null;
		}
		int quotes = 0;
		for (int i = 0; i < phrase.length(); i++) {
			if (phrase.charAt(i) == '"') {
				quotes++;
			}
		}
		// Example: a "b" "c has three quotes and becomes a "b" c. A null phrase gives null.
		if (quotes % 2 == 0) {
			return phrase;
		}
		int last = phrase.lastIndexOf('"');
		return phrase.substring(0, last) + phrase.substring(last + 1);
	}
}
