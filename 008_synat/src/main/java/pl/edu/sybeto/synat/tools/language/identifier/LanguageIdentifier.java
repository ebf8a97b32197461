/*
 * Contract for telling a text's language from a set of registered languages, optionally favouring
 * a preferred one.
 */
package pl.edu.sybeto.synat.tools.language.identifier;

import java.util.Set;

import pl.edu.sybeto.synat.tools.language.identifier.impl.LanguageIdentifierBean;

public interface LanguageIdentifier {

	Set<String> getRegisteredLanguages();

	String classify(String data);

	String classify(String data, String preferredLanguage);

	LanguageIdentifierBean.LangVariant classifyVariant(String prefferedLanguage);
}
