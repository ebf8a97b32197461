/*
 * Parses the record with a namespace-aware DOM parser and collects the trimmed, non-empty texts of
 * each Dublin Core element wherever it appears in the document. The first recognised language code
 * also sets the language of the names and descriptions. Creators are added as author contributors
 * with a canonical name that has no language. read(Reader) reads the whole input into a string and
 * delegates to read(String); both return a one-element list.
 */
package pl.edu.sybeto.synat.application.model.dublincore;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataModel;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataReader;
import pl.edu.sybeto.synat.application.commons.transformers.TransformationException;
import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YDate;
import pl.edu.sybeto.synat.application.model.bwmeta.YDescription;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.YLanguage;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.BwmetaTransformerConstants;

/**
 * Reads an OAI Dublin Core record (oai_dc:dc) into one Y element: the titles as its names (the first
 * canonical, the others alternative), the creators as its authors, the descriptions, the languages and
 * the year of the first date.
 * The element gets no id; the caller gives it one.
 */
public class OaiDublinCoreToYTransformer implements MetadataReader<YExportable> {

    private static final String DC = "http://purl.org/dc/elements/1.1/";

    @Override
    public MetadataFormat getSourceFormat() {
        return BwmetaTransformerConstants.OAI_DUBLIN_CORE_2_0;
    }

    @Override
    public MetadataModel<YExportable> getTargetModel() {
        return BwmetaTransformerConstants.Y;
    }

    @Override
    public List<YExportable> read(String string, Object... hints) {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness is needed for getElementsByTagNameNS below; without it, dc:title
            // elements would not be matched by namespace URI.
            factory.setNamespaceAware(true);
            // With this Xerces feature on, any input containing a DOCTYPE declaration fails to
            // parse, and the failure surfaces as a TransformationException.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(string)));
        } catch (Exception e) {
            throw new TransformationException(e);
        }
        YElement element = new YElement();
        YLanguage language = null;
        for (String code : texts(document, "language")) {
            YLanguage found = YLanguage.byCode(code);
            if (found != null) {
                element.addLanguage(found);
                // Only the first code that byCode resolves becomes the language of the titles and
                // descriptions. Later resolved codes are still added to the element, and
                // unresolved ones are skipped. With no resolved code, the language stays null.
                language = language == null ? found : language;
            }
        }
        List<String> titles = texts(document, "title");
        for (int i = 0; i < titles.size(); i++) {
            // Document order decides: with titles A and B, A is canonical and B alternative.
            element.addName(new YName(language, titles.get(i), i == 0 ? "canonical" : "alternative"));
        }
        for (String creator : texts(document, "creator")) {
            element.addContributor(new YContributor("author", false).addName(new YName(null, creator, "canonical")));
        }
        for (String description : texts(document, "description")) {
            element.addDescription(new YDescription(language, description));
        }
        List<String> dates = texts(document, "date");
        // Only the first date is considered, and only if it starts with four digits. "2010-05-01"
        // gives year 2010, with the full string passed as the last argument. "May 2010" gives no
        // date, and later dates are not tried.
        if (!dates.isEmpty() && dates.get(0).matches("\\d{4}.*")) {
            element.addDate(new YDate("published", dates.get(0).substring(0, 4), null, null, dates.get(0)));
        }
        List<YExportable> result = new ArrayList<YExportable>();
        result.add(element);
        return result;
    }

    @Override
    public List<YExportable> read(Reader reader, Object... hints) {
        try {
            return read(IOUtils.toString(reader), hints);
        } catch (IOException e) {
            throw new TransformationException(e);
        }
    }

    private static List<String> texts(Document document, String name) {
        List<String> texts = new ArrayList<String>();
        NodeList nodes = document.getElementsByTagNameNS(DC, name);
        for (int i = 0; i < nodes.getLength(); i++) {
            // getTextContent concatenates nested text. Trimming lets the check below drop elements
            // that hold only whitespace.
            String text = ((Element) nodes.item(i)).getTextContent().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return texts;
    }
}
