/*
 * Writes one Y element as an oai_dc:dc record. Each mapped field becomes a dc child of the root,
 * in fixed order: titles, contributors, subjects, descriptions, dates, identifiers, languages.
 * Every value passes through add(), which drops null or blank values and trims the rest. The
 * single-object write delegates to the list form, which is the one that enforces exactly one
 * element. Hints are accepted but not read.
 */
package pl.edu.sybeto.synat.application.model.bwmeta.transformers;

import java.util.Collections;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YTagList;
import pl.edu.sybeto.model.transformers.MetadataFormat;
import pl.edu.sybeto.model.transformers.MetadataModel;
import pl.edu.sybeto.model.transformers.MetadataWriter;
import pl.edu.sybeto.model.transformers.TransformationException;
import pl.edu.sybeto.model.transformers.bwmeta.y.BwmetaTransformerConstants;

/**
 * Writes an element as simple Dublin Core 1.1 ({@code oai_dc:dc}): title (names), creator (authors),
 * contributor (other persons), publisher, subject (keywords), description, date (yyyy[-mm[-dd]]),
 * identifier (the element id and its ids) and language.
 */
public class YToDublinCoreTransformer implements MetadataWriter<YExportable> {

    public static final MetadataFormat DC_1_1 = new MetadataFormat("DC", "1.1");

    /**
     * The root is in oai_dc; the dc prefix is declared on the root so the children share that
     * declaration.
     */
    private static final Namespace OAI_DC = Namespace.getNamespace("oai_dc", "http://www.openarchives.org/OAI/2.0/oai_dc/");
    private static final Namespace DC = Namespace.getNamespace("dc", "http://purl.org/dc/elements/1.1/");

    @Override
    public MetadataModel<YExportable> getSourceModel() {
        return BwmetaTransformerConstants.Y;
    }

    @Override
    public MetadataFormat getTargetFormat() {
        return DC_1_1;
    }

    @Override
    public String write(YExportable object, Object... hints) {
        return write(Collections.singletonList(object), hints);
    }

    @Override
    public String write(List<YExportable> objects, Object... hints) {
        // An empty list, more than one object, or an object that is not an element (such as a
        // person) is rejected.
        if (objects.size() != 1 || !(objects.get(0) instanceof YElement)) {
            throw new TransformationException("Dublin Core is written for one element, not " + objects);
        }
        YElement y = (YElement) objects.get(0);
        Element dc = new Element("dc", OAI_DC);
        dc.addNamespaceDeclaration(DC);
        for (YName n : y.getNames()) {
            add(dc, "title", n.getText());
        }
        for (YContributor c : y.getContributors()) {
            // A contributor without a name adds nothing, since add() drops null. A role of
            // "author" maps to creator and "publisher" to publisher; any other role, including
            // null, maps to contributor.
            String name = c.getOneName() == null ? null : c.getOneName().getText();
            add(dc, "author".equals(c.getRole()) ? "creator" : "publisher".equals(c.getRole()) ? "publisher" : "contributor", name);
        }
        for (YTagList t : y.getTagLists("keyword")) {
            for (String v : t.getValues()) {
                add(dc, "subject", v);
            }
        }
        for (YDescription d : y.getDescriptions()) {
            add(dc, "description", d.getText());
        }
        for (YDate d : y.getDates()) {
            // Dates with no positive year are skipped. A day is written only after a month, both
            // zero-padded: year 2012, month 3, day 0 gives "2012-03"; month 0, day 5 gives "2012".
            if (d.getYear() > 0) {
                add(dc, "date", d.getYear() + (d.getMonth() > 0 ? String.format("-%02d", d.getMonth()) : "")
                        + (d.getMonth() > 0 && d.getDay() > 0 ? String.format("-%02d", d.getDay()) : ""));
            }
        }
        // The element's own id comes first, then the value of each of its ids; the schemes are not
        // written.
        add(dc, "identifier", y.getId());
        for (YId i : y.getIds()) {
            add(dc, "identifier", i.getValue());
        }
        for (YLanguage l : y.getLanguages()) {
            add(dc, "language", l.getBibliographicCode());
        }
        return new XMLOutputter(Format.getRawFormat().setEncoding("UTF-8")).outputString(new org.jdom2.Document(dc));
    }

    private static void add(Element dc, String name, String value) {
        // Whitespace-only values are dropped, and stored text is trimmed.
        if (value != null && !value.trim().isEmpty()) {
            dc.addContent(new Element(name, DC).setText(value.trim()));
        }
    }
}
