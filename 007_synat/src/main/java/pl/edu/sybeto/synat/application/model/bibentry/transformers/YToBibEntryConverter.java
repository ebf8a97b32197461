/*
 * Turns one Y element into a BibEntry in a single pass. The entry type comes from the level of the
 * first structure's current position. Fields come from the element's contributors, descriptions,
 * attributes, tag lists and languages, and then from a walk over the structure's ancestors for
 * journal, book title, volume, number, year, ISSN and ISBN. Every value goes through add, which
 * trims it and drops blanks, so absent data just leaves a field out. Unnamed journal or book
 * ancestors are gathered first and reported together, before the year, publisher, DOI and element
 * ISBN are added.
 */
package pl.edu.sybeto.synat.application.model.bibentry.transformers;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.application.commons.transformers.InsufficientDataException;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataModel;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataModelConverter;
import pl.edu.sybeto.synat.application.commons.transformers.TransformationException;
import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;
import pl.edu.sybeto.synat.application.model.bwmeta.AbstractElementInfo;
import pl.edu.sybeto.synat.application.model.bwmeta.YAffiliation;
import pl.edu.sybeto.synat.application.model.bwmeta.YAncestor;
import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YDate;
import pl.edu.sybeto.synat.application.model.bwmeta.YDescription;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.YStructure;
import pl.edu.sybeto.synat.application.model.bwmeta.YTagList;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.BwmetaTransformerConstants;

/**
 * A Y element as a bibliographic entry: an article (under a journal), a book, a part of a book
 * (inbook) or else misc. Author/editor ("Surname, Forenames"), their affiliations, abstract,
 * copyright holder, keywords, language (Undetermined when none), title, journal or book title,
 * year, volume, number, pages (the position of the element's current level), publisher, DOI,
 * ISSN, ISBN. When an ancestor the
 * entry needs is given without a name, {@link InsufficientDataException} names it, so that the
 * caller can complete the element's structures and convert again.
 */
public class YToBibEntryConverter implements MetadataModelConverter<YExportable, BibEntry> {

    /**
     * Common prefix of the hierarchy level names. The converter appends suffixes such as
     * "Journal_Volume" to it to find ancestors, and tests "Book_" after it to spot parts of books.
     */
    private static final String LEVEL = "bwmeta1.level.hierarchy_";

    @Override
    public MetadataModel<YExportable> getSourceModel() {
        return BwmetaTransformerConstants.Y;
    }

    @Override
    public MetadataModel<BibEntry> getTargetModel() {
        return BibRefTransformerConstants.BibEntry;
    }

    @Override
    public BibEntry convert(YExportable source, Object... hints) {
        // Only elements carry contributors, names and structures, so any other exportable fails
        // the whole conversion.
        if (!(source instanceof YElement)) {
            throw new TransformationException("Not an element: " + source);
        }
        YElement element = (YElement) source;
        BibEntry entry = new BibEntry(null);
        List<String> missing = new ArrayList<String>();
        List<String> affiliations = new ArrayList<String>();
        // Only the first structure is read. With none, the level is empty, the type falls back to
        // misc and no ancestor fields are set.
        YStructure structure = element.getStructures().isEmpty() ? null : element.getStructures().get(0);
        String level = structure == null || structure.getCurrent() == null ? "" : structure.getCurrent().getLevel();
        // Order matters. "bwmeta1.level.hierarchy_Book_Book" ends with "_Book" and gives book
        // before the Book_ prefix test is reached. "bwmeta1.level.hierarchy_Book_Chapter" fails
        // both suffix tests and gives inbook, and an empty level gives misc.
        entry.setType(level.endsWith("_Article") ? "article" : level.endsWith("_Book") ? "book" : level.startsWith(LEVEL + "Book_") ? "inbook" : "misc");
        for (YContributor c : element.getContributors()) {
            if ("author".equals(c.getRole()) || "editor".equals(c.getRole())) {
                add(entry, c.getRole(), personName(c));
                // Affiliations come only from authors and editors. Each text is kept once, in
                // order of first mention, and refs with no matching affiliation are skipped.
                for (String ref : c.getAffiliationRefs()) {
                    YAffiliation affiliation = element.getAffiliation(ref);
                    if (affiliation != null && !affiliations.contains(affiliation.getText())) {
                        affiliations.add(affiliation.getText());
                    }
                }
            }
        }
        YDescription description = element.getOneDescription("abstract");
        add(entry, "abstract", description == null ? null : description.getText());
        // An empty list joins to an empty string, which add then drops.
        add(entry, "affiliation", join(affiliations));
        add(entry, "copyright", element.getOneAttributeSimpleValue("copyright-holder"));
        List<String> keywords = new ArrayList<String>();
        for (YTagList tags : element.getTagLists("keyword")) {
            keywords.addAll(tags.getValues());
        }
        add(entry, "keywords", join(keywords));
        // An element with no language still gets a language field, taken from
        // YLanguage.Undetermined.
        add(entry, "language", (element.getOneLanguage() == null ? YLanguage.Undetermined : element.getOneLanguage()).getName());
        add(entry, "title", name(element.getOneName()));
        String year = year(element);
        if (structure != null) {
            add(entry, "journal", ancestorName(structure, LEVEL + "Journal_Journal", missing));
            // The book title is looked up only for inbook entries, so an unnamed book ancestor is
            // reported as missing only then.
            add(entry, "booktitle", "inbook".equals(entry.getType()) ? ancestorName(structure, LEVEL + "Book_Book", missing) : null);
            add(entry, "volume", position(structure, LEVEL + "Journal_Volume"));
            add(entry, "number", position(structure, LEVEL + "Journal_Number"));
            // Pages are the position of the element's own level, not of any ancestor.
            add(entry, "pages", structure.getCurrent() == null ? null : structure.getCurrent().getPosition());
            for (YAncestor a : structure.getAncestors()) {
                // The element's own published or issued year wins. Otherwise the first ancestor in
                // walk order with such a date supplies it.
                year = year != null ? year : year(a);
                // An ancestor at a "_Year" level is the last resort: its position, or else its
                // name, becomes the year. For example, position "2004" gives year 2004 when no
                // date had a positive year.
                if (a.getLevel() != null && a.getLevel().endsWith("_Year") && year == null) {
                    year = position(structure, a.getLevel());
                }
                // Each ancestor is offered only while the entry's first issn or isbn value is
                // still null, so the earliest ancestor in walk order that has the id supplies it.
                add(entry, "issn", entry.getFirstFieldValue("issn") == null ? a.getId("bwmeta1.id-class.ISSN") : null);
                add(entry, "isbn", entry.getFirstFieldValue("isbn") == null ? a.getId("bwmeta1.id-class.ISBN") : null);
            }
        }
        // Thrown only after every ancestor was checked, so the exception lists all unnamed journal
        // and book ancestors at once. The partly filled entry is discarded.
        if (!missing.isEmpty()) {
            throw new InsufficientDataException(missing);
        }
        // Added only here, after the missing check, although the year was resolved during the
        // ancestor walk.
        add(entry, "year", year);
        // Every publisher contributor is passed to add. Several publishers mean several publisher
        // calls, and one without a name adds nothing.
        for (YContributor c : element.getContributors()) {
            if ("publisher".equals(c.getRole())) {
                add(entry, "publisher", name(c.getOneName()));
            }
        }
        add(entry, "doi", element.getId("bwmeta1.id-class.DOI"));
        // The element's own ISBN is used only when no ancestor supplied one.
        add(entry, "isbn", entry.getFirstFieldValue("isbn") == null ? element.getId("bwmeta1.id-class.ISBN") : null);
        return entry;
    }

    /**
     * Trims the value and skips null, empty or whitespace-only values. Callers can therefore pass
     * lookups that may yield nothing without checking them first.
     */
    private static void add(BibEntry entry, String key, String value) {
        if (value != null && !value.trim().isEmpty()) {
            entry.addField(key, value.trim());
        }
    }

    /**
     * Joins with "; ": for example, ["a", "b", "c"] gives "a; b; c". An empty list gives an empty
     * string.
     */
    private static String join(List<String> values) {
        StringBuilder joined = new StringBuilder();
        for (String value : values) {
            joined.append(joined.length() == 0 ? "" : "; ").append(value);
        }
        return joined.toString();
    }

    /** "Surname, Forenames": from those names, else the canonical name split at its last space. */
    private static String personName(YContributor contributor) {
        YName surname = contributor.getOneName("surname");
        if (surname != null) {
            YName forenames = contributor.getOneName("forenames");
            // A surname without forenames is used on its own.
            return forenames == null ? surname.getText() : surname.getText() + ", " + forenames.getText();
        }
        // Without a surname, the first name of any type is split at its last space: "Jan Maria
        // Kowalski" gives "Kowalski, Jan Maria". A single word, or null, comes back unchanged.
        String name = name(contributor.getOneName());
        int space = name == null ? -1 : name.trim().lastIndexOf(' ');
        return space < 0 ? name : name.trim().substring(space + 1) + ", " + name.trim().substring(0, space);
    }

    private static String name(YName name) {
        return name == null ? null : name.getText();
    }

    /**
     * Used for both the element and its ancestors. "published" is tried before "issued", and a
     * year of zero or less counts as absent: published 0 with issued 1999 gives "1999".
     */
    private static String year(AbstractElementInfo<?> info) {
        for (String type : new String[] { "published", "issued" }) {
            YDate date = info.getDate(type);
            if (date != null && date.getYear() > 0) {
                return Integer.toString(date.getYear());
            }
        }
        return null;
    }

    /**
     * Reads the ancestor the structure returns for the level: its position, or else the text of
     * its first name. A volume ancestor with no position and name "12" gives "12"; no such
     * ancestor gives null.
     */
    private static String position(YStructure structure, String level) {
        YAncestor a = structure.getAncestor(level);
        if (a == null) {
            return null;
        }
        return a.getPosition() != null ? a.getPosition() : name(a.getOneName());
    }

    /**
     * Returns the text of the ancestor's first name. When the ancestor exists but has no name, its
     * identity is recorded in missing so that convert can fail later; an absent ancestor records
     * nothing.
     */
    private static String ancestorName(YStructure structure, String level, List<String> missing) {
        YAncestor a = structure.getAncestor(level);
        if (a != null && a.getOneName() == null) {
            missing.add(a.getIdentity());
        }
        return a == null ? null : name(a.getOneName());
    }
}
