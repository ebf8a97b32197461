package pl.edu.sybeto.synat.portal.web.resources.managment.references.parsers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;
import pl.edu.sybeto.synat.logic.services.cermine.transform.CermineTransformer;

/**
 * References as plain text, one a line (blank lines are skipped), each read into its fields (title, author, journal,
 * year, volume, pages, doi) by the Cermine service. It accepts any text, so it goes last in the list of parsers.
 */
public class PlainTextReferenceParser implements ReferenceParser {

    private CermineTransformer transformer;

    @Override
    public boolean isAplicable(String referenceText, String format, String filename) {
        // Accepts every text, so any parser listed after this one is never reached.
        return true;
    }

    @Override
    public List<BibEntry> parseReference(String referenceText) {
        List<BibEntry> entries = new ArrayList<BibEntry>();
        // Null text gives no entries. Both Unix and Windows line ends split lines.
        for (String line : StringUtils.defaultString(referenceText).split("\\r?\\n")) {
            if (StringUtils.isNotBlank(line)) {
                // Each line goes to the service on its own, and every entry is typed "misc"
                // whatever the service read.
                entries.add(transformer.parseReference(line.trim()).setType("misc"));
            }
        }
        return entries;
    }

    @Required
    public void setTransformer(CermineTransformer transformer) {
        this.transformer = transformer;
    }
}
