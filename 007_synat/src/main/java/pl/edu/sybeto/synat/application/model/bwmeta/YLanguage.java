/*
 * Lists the languages the model can carry, each with an optional two-letter code and two
 * three-letter codes. byCode maps any of these codes, or the constant's name, back to a constant,
 * and the reader uses it for language and lang values.
 */
package pl.edu.sybeto.synat.application.model.bwmeta;

/** Languages by ISO 639-1 short code and ISO 639-2 bibliographic and terminology codes. */
public enum YLanguage {
	/**
	 * These three have no two-letter code, so they are found only by their three-letter codes or
	 * their name.
	 */
	Undetermined(null, "und", "und"), NoLinguisticContent(null, "zxx", "zxx"), Uncoded(null, "mis", "mis"),
	Adangme(null, "ada", "ada"), Belarusian("be", "bel", "bel"), Bulgarian("bg", "bul", "bul"),
	Croatian("hr", "hrv", "hrv"), Czech("cs", "cze", "ces"), English("en", "eng", "eng"),
	Estonian("et", "est", "est"), French("fr", "fre", "fra"), German("de", "ger", "deu"),
	Hungarian("hu", "hun", "hun"), Italian("it", "ita", "ita"), Latin("la", "lat", "lat"),
	Latvian("lv", "lav", "lav"), Lithuanian("lt", "lit", "lit"), Macedonian("mk", "mac", "mkd"),
	Polish("pl", "pol", "pol"), Russian("ru", "rus", "rus"), Serbian("sr", "srp", "srp"),
	Slovak("sk", "slo", "slk"), Slovenian("sl", "slv", "slv"), Spanish("es", "spa", "spa"),
	Ukrainian("uk", "ukr", "ukr"), Portuguese("pt", "por", "por"), Dutch("nl", "dut", "nld"),
	Swedish("sv", "swe", "swe"), Norwegian("no", "nor", "nor"), Danish("da", "dan", "dan"),
	Finnish("fi", "fin", "fin"), Greek("el", "gre", "ell"), Romanian("ro", "rum", "ron"),
	Chinese("zh", "chi", "zho"), Japanese("ja", "jpn", "jpn"), Arabic("ar", "ara", "ara"),
	Hebrew("he", "heb", "heb"), Turkish("tr", "tur", "tur");

	private final String shortCode;
	private final String bibliographicCode;
	private final String terminologyCode;

	YLanguage(String shortCode, String bibliographicCode, String terminologyCode) {
		this.shortCode = shortCode;
		this.bibliographicCode = bibliographicCode;
		this.terminologyCode = terminologyCode;
	}

	/** The two-letter code, or the three-letter one where the language has none. */
	public String getShortCode() {
		// Falls back to the bibliographic code, so Undetermined gives "und" while Polish gives
		// "pl".
		return shortCode != null ? shortCode : bibliographicCode;
	}

	/** The English name. */
	public String getName() {
		// Returns the constant's name as declared, for example "NoLinguisticContent" for that
		// constant.
		return name();
	}

	public String getBibliographicCode() {
		return bibliographicCode;
	}

	public String getTerminologyCode() {
		return terminologyCode;
	}

	/** The language of this code (any of the three kinds, or the English name), or null. */
	public static YLanguage byCode(String code) {
		if (code == null) {
			return null;
		}
		// Trims the code and ignores case, then takes the first constant in declaration order that
		// matches any code or the name. So " CZE ", "ces", "cs" and "czech" all give Czech. A null
		// short code never matches, because equalsIgnoreCase(null) is false.
		String c = code.trim();
		for (YLanguage l : values()) {
			if (c.equalsIgnoreCase(l.shortCode) || c.equalsIgnoreCase(l.bibliographicCode)
					|| c.equalsIgnoreCase(l.terminologyCode) || c.equalsIgnoreCase(l.name())) {
				return l;
			}
		}
		return null;
	}

	public static YLanguage byCode(String code, YLanguage defaultLanguage) {
		YLanguage l = byCode(code);
		return l == null ? defaultLanguage : l;
	}
}
