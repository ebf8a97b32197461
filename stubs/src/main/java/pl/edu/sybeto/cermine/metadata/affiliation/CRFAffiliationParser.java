// Stand-in for the maker's metadata extraction library, which can't be had here. Its trained model
// is not to be had either, so this parser reads an affiliation by rules: of its comma-separated
// parts, a country name (English) becomes <country country="CODE">, the parts that name a body
// (university, institute, ...) <institution>, the rest <addr-line>; all inside <aff>.
package pl.edu.sybeto.cermine.metadata.affiliation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.jdom.Element;

import pl.edu.sybeto.cermine.exception.AnalysisException;
import pl.edu.sybeto.cermine.exception.TransformationException;

public class CRFAffiliationParser {

	private static final Pattern INSTITUTION = Pattern.compile("(?i).*(univers|institut|academ|akadem|college|school|"
			+ "facult|wydzia|depart|katedr|zak\u0142ad|politechn|centre|center|centrum|laborator|hospital|company|inc\\b|ltd\\b|gmbh).*");
	private static final Map<String, String> COUNTRIES = new HashMap<String, String>();
	static {
		for (String code : Locale.getISOCountries()) {
			COUNTRIES.put(new Locale("", code).getDisplayCountry(Locale.ENGLISH).toLowerCase(Locale.ENGLISH), code);
		}
		COUNTRIES.put("usa", "US");
		COUNTRIES.put("uk", "GB");
		COUNTRIES.put("polska", "PL");
	}

	public Element parse(String affiliation) throws AnalysisException, TransformationException {
		if (affiliation == null || affiliation.trim().isEmpty()) {
			throw new AnalysisException("Empty affiliation");
		}
		Element aff = new Element("aff");
		String[] parts = affiliation.trim().split("\\s*,\\s*");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].replaceAll("[.;]+$", "");
			String code = COUNTRIES.get(part.toLowerCase(Locale.ENGLISH));
			Element child;
			if (code != null && i == parts.length - 1) {
				child = new Element("country").setAttribute("country", code);
			} else {
				child = new Element(INSTITUTION.matcher(part).matches() ? "institution" : "addr-line");
			}
			if (i > 0) {
				aff.addContent(", ");
			}
			aff.addContent(child.setText(part));
		}
		return aff;
	}
}
