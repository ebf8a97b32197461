package pl.edu.sybeto.synat.tools.language.transliteration;

import java.util.List;

import pl.edu.sybeto.synat.tools.language.transliteration.exception.TransliterationException;

/**
 * Turns text written in one script variant (e.g. "Latn") into another.
 */
public interface Transliteration {

	/** The variants of text this transliteration reads. */
	List<String> getInputVariants();

	/** The languages it is meant for; null for any. */
	List<String> getLanguages();

	/** The variant of the text it gives. */
	String getOutputVariant();

	/**
	 * Throws TransliterationException when setup fails. transliterate itself declares no checked
	 * exception.
	 */
	void initialize() throws TransliterationException;

	String transliterate(String input);
}
