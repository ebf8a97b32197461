package pl.edu.sybeto.synat.logic.model.utils;

import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang.StringUtils;
import org.joda.time.LocalDate;
import pl.edu.sybeto.model.bwmeta.y.AbstractNDA;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YRichText;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.bwmeta.y.YTagList;
import pl.edu.sybeto.synat.logic.model.general.LicensingData;
import pl.edu.sybeto.synat.logic.services.licence.LicenseDictionaryService;

/** Reads names, descriptions, languages and ids of elements of the Y model. */
public class YModelUtils {
	public static final String NAME_CANONICAL = "canonical";
	public static final String NAME_SURNAME = "surname";
	public static final String NAME_FORENAME = "forename";
	public static final String NAME_FORENAMES = "forenames";

	private YModelUtils() {
	}

	/** The default name: the canonical one, else the first; null when there is none. */
	public static YName getDefaultYName(AbstractNDA<?> element) {
		return element == null ? null : element.getDefaultName();
	}

	/** The text of the default name, or null. */
	public static String getDefaultName(AbstractNDA<?> element) {
		return nameText(getDefaultYName(element));
	}

	/** The name in the given language (canonical first), else the default name. */
	public static YName getDefaultName(AbstractNDA<?> element, YLanguage language) {
		YName name = fetchDefaultName(element, language);
		return name != null ? name : getDefaultYName(element);
	}

	/** The canonical name, or null when the element has none. */
	public static YName fetchDefaultName(AbstractNDA<?> element) {
		return element.getOneName(NAME_CANONICAL);
	}

	/** The name in the given language, canonical ones first; null when there is none. */
	public static YName fetchDefaultName(AbstractNDA<?> element, YLanguage language) {
		YName found = null;
		for (YName name : element.getNames()) {
			// Languages are compared with ==, so only the same constant matches. A null language
			// matches nothing, and the method then returns null.
			if (language != null && language == name.getLanguage()) {
				if (NAME_CANONICAL.equals(name.getType())) {
					return name;
				}
				// The first non-canonical match is kept, but a later canonical name in that
				// language still wins.
				found = found == null ? name : found;
			}
		}
		return found;
	}

	/** The text of the first name of the given type, or null. */
	public static String getNameByType(AbstractNDA<?> element, String type) {
		return nameText(element.getOneName(type));
	}

	/** The text of the description of the main language (or the only one), or null. */
	public static String getDefaultDescription(AbstractNDA<?> element) {
		// Only a YElement has a main language. Other kinds, or an element with no description in
		// its main language, fall back to getOneDescription.
		YDescription description = element instanceof YElement ? getDefaultDescription((YElement) element, getDefaultLanguage((YElement) element)) : null;
		if (description == null) {
			description = element.getOneDescription();
		}
		return description == null ? null : richText(description.getRichText(), description.getText());
	}

	/**
	 * The description in the given language; with no language, the one given in no particular
	 * language. Null when there is none.
	 */
	public static YDescription getDefaultDescription(AbstractNDA<?> element, YLanguage language) {
		for (YDescription description : element.getDescriptions()) {
			YLanguage l = description.getLanguage();
			// With no language given, a description with a null, undetermined or
			// no-linguistic-content language counts.
			if (language != null ? l == language : (l == null || l == YLanguage.Undetermined || l == YLanguage.NoLinguisticContent)) {
				return description;
			}
		}
		return null;
	}

	/** A description worth indexing and showing: one with some text. */
	public static boolean acceptableDescription(YDescription description) {
		// A description with only white space is refused. Rich text, when present, is checked
		// instead of the plain text.
		return description != null && StringUtils.isNotBlank(richText(description.getRichText(), description.getText()));
	}

	/** The languages the element is written in. */
	public static List<YLanguage> getLanguages(YElement element) {
		return element.getLanguages();
	}

	/** The main language: the first the element gives, else that of its default name; null if none. */
	public static YLanguage getDefaultLanguage(YElement element) {
		if (element.getOneLanguage() != null) {
			return element.getOneLanguage();
		}
		YName name = element.getDefaultName();
		return name == null ? null : name.getLanguage();
	}

	/** The level of the element in its first hierarchy, for example "bwmeta1.level.hierarchy_Journal_Article". */
	public static String getType(YElement element) {
		if (element == null || element.getStructures() == null) {
			return null;
		}
		for (YStructure structure : element.getStructures()) {
			// The first structure with a current level wins. Structures with no current part or no
			// level are skipped.
			if (structure.getCurrent() != null && structure.getCurrent().getLevel() != null) {
				return structure.getCurrent().getLevel();
			}
		}
		return null;
	}

	/** The first identifier of the given scheme, or null. */
	public static String getId(YElement element, String scheme) {
		return element.getId(scheme);
	}

	/** The name a contributor is shown with: the canonical name, else forenames and surname. */
	public static String getDefaultContributor(YContributor contributor) {
		if (contributor == null) {
			return null;
		}
		String canonical = getNameByType(contributor, NAME_CANONICAL);
		// A canonical name wins even when a surname is given.
		if (StringUtils.isNotBlank(canonical)) {
			return canonical;
		}
		String surname = fetchSurname(contributor);
		if (StringUtils.isNotBlank(surname)) {
			// ["Jan", "Maria"] with "Kowalski" gives "Jan Maria Kowalski". The trim drops the
			// leading space when there are no forenames.
			return StringUtils.trim(StringUtils.join(fetchAllFirstnames(contributor), ' ') + " " + surname);
		}
		// With neither a canonical name nor a surname this is the default name, which may be null.
		return getDefaultName(contributor);
	}

	/** The name a contributor is sorted by: surname first, then forenames. */
	public static String getContributorNameForSort(YContributor contributor) {
		String surname = fetchSurname(contributor);
		if (StringUtils.isBlank(surname)) {
			// With no surname the contributor sorts by the display name as written.
			return getDefaultContributor(contributor);
		}
		// "Kowalski" with ["Jan", "Maria"] gives "Kowalski Jan Maria".
		return StringUtils.trim(surname + " " + StringUtils.join(fetchAllFirstnames(contributor), ' '));
	}

	public static String fetchSurname(YContributor contributor) {
		return getNameByType(contributor, NAME_SURNAME);
	}

	/** The forenames, one a name; a "forenames" name is split at spaces. */
	public static List<String> fetchAllFirstnames(YContributor contributor) {
		List<String> result = new ArrayList<String>();
		for (YName name : contributor.getNames(NAME_FORENAME)) {
			if (StringUtils.isNotBlank(nameText(name))) {
				result.add(nameText(name));
			}
		}
		// A "forenames" name is read only when no non-blank "forename" names exist.
		// StringUtils.split splits at runs of white space: "Jan  Maria" gives ["Jan", "Maria"].
		if (result.isEmpty()) {
			String forenames = getNameByType(contributor, NAME_FORENAMES);
			if (StringUtils.isNotBlank(forenames)) {
				for (String s : StringUtils.split(forenames)) {
					result.add(s);
				}
			}
		}
		return result;
	}

	/** The text with its markup, for example "H<sub>2</sub>O". */
	public static String yRichTextToString(YRichText richText) {
		if (richText == null) {
			// Null gives "", not null.
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (YRichText.Part part : richText.toParts()) {
			appendPart(sb, part);
		}
		return sb.toString();
	}

	/** The plain text, with runs of white space made one space, for the index. */
	public static String yRichTextToIndexString(YRichText richText) {
		// "a\n  b" gives "a b". The ends are not trimmed.
		return richText == null ? "" : richText.toText().replaceAll("\\s+", " ");
	}

	/** The date as a local date; a missing month or day counts as the first. */
	public static LocalDate convertYToLocalDate(YDate date) {
		// Unlike YDateHandler.parseDate, this has no text fallback: a date without a year throws.
		if (date == null || date.getYear() <= 0) {
			throw new IllegalArgumentException("Date has no year: " + date);
		}
		// An out-of-range field, such as month 13, makes Joda throw an IllegalArgumentException.
		return new LocalDate(date.getYear(), date.getMonth() > 0 ? date.getMonth() : 1, date.getDay() > 0 ? date.getDay() : 1);
	}

	private static void appendPart(StringBuilder sb, YRichText.Part part) {
		if (part instanceof YRichText.Node) {
			YRichText.Node node = (YRichText.Node) part;
			// Tags are written bare, with no attributes, around their children in order.
			sb.append('<').append(node.getTag()).append('>');
			for (YRichText.Part child : node.getParts()) {
				appendPart(sb, child);
			}
			sb.append("</").append(node.getTag()).append('>');
		} else {
			sb.append(part.toText());
		}
	}

	private static String nameText(YName name) {
		return name == null ? null : richText(name.getRichText(), name.getText());
	}

	private static String richText(YRichText richText, String text) {
		// Rich text, when present, wins over the plain text.
		return richText != null ? richText.toText() : text;
	}

	/** The licence of the element from the dictionary: its "license" attribute, else the ids of its "License" tag list; null when none is known. */
	public static LicensingData prepareLicensingData(YElement element, LicenseDictionaryService dictionary) {
		List<String> ids = new ArrayList<String>();
		// The attribute is tried first, then the tag list values in order. The first id the
		// dictionary knows wins, and unknown ids are passed over.
		String attribute = element.getOneAttributeSimpleValue("license");
		if (StringUtils.isNotBlank(attribute)) {
			ids.add(attribute);
		}
		YTagList tags = element.getTagList("License");
		if (tags != null && tags.getValues() != null) {
			ids.addAll(tags.getValues());
		}
		for (String id : ids) {
			LicensingData licence = dictionary.getLicensingDatabyId(id);
			if (licence != null) {
				return licence;
			}
		}
		return null;
	}
}
