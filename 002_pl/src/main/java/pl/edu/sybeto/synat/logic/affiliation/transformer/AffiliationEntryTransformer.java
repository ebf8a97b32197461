package pl.edu.sybeto.synat.logic.affiliation.transformer;

import org.apache.commons.lang3.StringUtils;
import org.jdom.Element;

import pl.edu.sybeto.synat.logic.model.affiliation.AffiliationEntry;

/**
 * Reads an NLM affiliation element (aff with institution, addr-line and country children) into an
 * AffiliationEntry: several institutions or address lines are joined with ", ".
 */
public class AffiliationEntryTransformer {

    public AffiliationEntry transform(Element aff) {
        // getValue is all text of the element, descendants included, trimmed. The id attribute is
        // null where absent.
        AffiliationEntry entry = new AffiliationEntry(aff.getAttributeValue("id"), aff.getValue().trim());
        entry.setInstitution(join(aff, "institution"));
        entry.setAddress(join(aff, "addr-line"));
        entry.setCountry(join(aff, "country"));
        return entry;
    }

    private static String join(Element aff, String name) {
        StringBuilder result = new StringBuilder();
        for (Object child : aff.getChildren(name)) {
            String text = ((Element) child).getTextTrim();
            // Empty children are skipped, so no ", , " appears.
            if (StringUtils.isNotEmpty(text)) {
                result.append(result.length() > 0 ? ", " : "").append(text);
            }
        }
        // null, not "", when no child has text.
        return result.length() > 0 ? result.toString() : null;
    }
}
