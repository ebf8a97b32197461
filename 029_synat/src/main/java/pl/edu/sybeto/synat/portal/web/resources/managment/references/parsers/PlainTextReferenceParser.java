package pl.edu.sybeto.synat.portal.web.resources.managment.references.parsers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;

/**
 * References as plain text, one a line (blank lines are skipped). It accepts any text, so it goes
 * last in the list of parsers.
 */
public class PlainTextReferenceParser implements ReferenceParser {

    @Override
    public boolean isAplicable(String referenceText, String format, String filename) {
        return true;
    }

    @Override
    public List<BibEntry> parseReference(String referenceText) {
        List<BibEntry> entries = new ArrayList<BibEntry>();
        for (String line : StringUtils.defaultString(referenceText).split("\\r?\\n")) {
            if (StringUtils.isNotBlank(line)) {
                entries.add(new BibEntry(line.trim()).setType("misc"));
            }
        }
        return entries;
    }
}
