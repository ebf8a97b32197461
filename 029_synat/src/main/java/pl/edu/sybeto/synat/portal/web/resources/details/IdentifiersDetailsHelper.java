/*
 * Gathers an element's identifiers into a map keyed by "ISSN", "EISSN", "ISBN", "EISBN" or "DOI".
 * It reads them from ancestors at the book, book series and journal levels and from the element
 * itself. Each source produces a small map that holds only identifier types with values, and these
 * maps are merged so that later sources replace earlier entries. The helper is static only.
 */
package pl.edu.sybeto.synat.portal.web.resources.details;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.model.bwmeta.y.ElWithIds;
import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.IdentifierFormatter;

/**
 * 
 * Helper for adding identifiers to page model
 * 
 *
 */
public class IdentifiersDetailsHelper {

    /**
     * Ancestors at any level missing from this list add no identifiers.
     */
    private final static List<String> SUPPORTRED_LEVELS = Arrays.asList("bwmeta1.level.hierarchy_Book_Book", "bwmeta1.level.hierarchy_Book_Series",
            "bwmeta1.level.hierarchy_Journal_Journal");

    protected IdentifiersDetailsHelper() {

    }
    

    /**
     * Collect all identifiers data from the element and its supported ancestors.
     * 
     * @param element meta element
     * @return map with identifier type as key and IdentifiersData as value
     */
    public static Map<String, IdentifiersData> collectIdentifiers(YElement element) {
        Map<String, IdentifiersData> data = new HashMap<String, IdentifiersData>();

        // Ancestors are merged in order of structure and then ancestor, so when two ancestors both
        // have an ISSN, the last one visited wins.
        for (YStructure structure : element.getStructures()) {
            for (YAncestor ancestor : structure.getAncestors()) {
                if (SUPPORTRED_LEVELS.contains(ancestor.getLevel())) {
                    data.putAll(collectObjectIdentifiers(ancestor, ancestor.getLevel()));
                }
            }
        }

        // The element is merged last, so its own identifiers replace an ancestor's of the same
        // type. A journal ISSN and an element ISSN leave only the element's ISSN, with level "".
        data.putAll(collectObjectIdentifiers(element, ""));

        return data;
    }

    private static Map<String, IdentifiersData> collectObjectIdentifiers(ElWithIds<?> element, String level) {
        Map<String, IdentifiersData> data = new HashMap<String, IdentifiersData>();

        // The map keys are short type names, while the schema argument is the full identifier
        // class.
        appendIdentifiers(data, "ISSN", new IdentifiersData(level, exposeIdentifier("bwmeta1.id-class.ISSN", element)));
        appendIdentifiers(data, "EISSN", new IdentifiersData(level, exposeIdentifier("bwmeta1.id-class.EISSN", element)));
        appendIdentifiers(data, "ISBN", new IdentifiersData(level, exposeIdentifier("bwmeta1.id-class.ISBN", element)));
        appendIdentifiers(data, "EISBN", new IdentifiersData(level, exposeIdentifier("bwmeta1.id-class.EISBN", element)));

        // DOI is collected only for the element itself, not for its ancestors
        if (!(element instanceof YAncestor))
            appendIdentifiers(data, "DOI", new IdentifiersData(level, exposeIdentifier("bwmeta1.id-class.DOI", element)));

        return data;
    }

    /**
     * Empty value lists are skipped, so a type the element lacks leaves any ancestor entry of that
     * type in place.
     */
    private static void appendIdentifiers(Map<String, IdentifiersData> map, String key, IdentifiersData data) {
        if(data.getValues().size() > 0)
            map.put(key, data);
    }

    /**
     * The formatter runs only when ids exist; otherwise a new empty list is returned.
     */
    private static List<String> exposeIdentifier(String schema, ElWithIds<?> element) {
        if (element.getIds(schema)
            .size() > 0)
            return IdentifierFormatter.format(element.getIds(schema), schema);
        else
            return new LinkedList<String>();
    }
}
