/*
 * Reads PASSIM XML records and turns them into Y model objects for the metadata transformer
 * framework. Both read methods lead into the Reader overload, which builds a JDOM document with
 * the Xerces-backed builder from getBuilder. It then takes the root element and the namespace
 * bound to the "passim" prefix, and parse dispatches on the root element's name. Only the Author
 * and Article branches build objects here. Author yields a YPerson with an id and Polish and
 * English descriptions; Article yields a YElement with a title, abstracts, a journal-article
 * structure, a DOI id, an optional content file and keyword tag lists. Field text comes from
 * getElementValue, which reads a nested value child and yields an empty string when anything is
 * missing.
 */
package pl.edu.sybeto.synat.application.model.passim;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.EntityResolver;

import pl.edu.sybeto.commons.utils.MimeTypeHelper;
import pl.edu.sybeto.commons.xml.ClasspathEntityResolver;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YPerson;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.bwmeta.y.YTagList;
import pl.edu.sybeto.model.transformers.InsufficientDataException;
import pl.edu.sybeto.model.transformers.MetadataFormat;
import pl.edu.sybeto.model.transformers.MetadataModel;
import pl.edu.sybeto.model.transformers.MetadataReader;
import pl.edu.sybeto.model.transformers.TransformationException;
import pl.edu.sybeto.model.transformers.bwmeta.y.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;

/**
 * The only instance state is the injected entity resolver, but every parse also sets a JVM-wide
 * system property in getBuilder, so reads affect schema factory lookup for the whole process.
 */
public class PassimToYTransformer implements MetadataReader<YExportable>
{
    /**
     * Combined with the passim types namespace in getSchemaLocation to form the namespace and
     * location pair handed to Xerces.
     */
    protected final static String SCHEMA_RESOURCE = "https://www.passim.pl/dtd/passim.xsd";
    private static Logger log = LoggerFactory.getLogger(PassimToYTransformer.class);

    /**
     * Fallback format for content files when MimeTypeHelper resolves no type from the file
     * location.
     */
    private final static String DEFAULT_MIME_TYPE = "application/octet-stream";

    /**
     * Installed on every SAXBuilder that getBuilder creates; it stays null until setEntityResolver
     * is called, so only reads after that call use it.
     */
    private EntityResolver entityResolver;

    @Override
    public MetadataFormat getSourceFormat() {
        return new MetadataFormat("PASSIM", "none");
    }

    @Override
    public MetadataModel<YExportable> getTargetModel() {
        return BwmetaTransformerConstants.Y;
    }

    protected String getSchemaLocation() {
        // Xerces expects space-separated pairs of namespace URI and schema location; here one pair
        // maps the passim types namespace to SCHEMA_RESOURCE, and subclasses can override this to
        // point elsewhere.
        return "http://passim.pl/types " + SCHEMA_RESOURCE;
    }

    @Override
    public List<YExportable> read(String string, Object... hints) throws TransformationException, InsufficientDataException {
        // Wrapping the string in a StringReader lets both overloads share one parsing path and one
        // exception wrapping.
        return read(new StringReader(string), hints);
    }

    @Override
    public List<YExportable> read(Reader reader, Object... hints) throws TransformationException, InsufficientDataException {
        try {
            // parse object
            Document doc = getDocument(reader);
            Element root = doc.getRootElement();
            // JDOM looks up the namespace by the prefix "passim" in scope on the root, and returns
            // null if no such prefix is declared there.
            return parseList(root, root.getNamespace("passim"), hints);
        } catch (Exception ex) {
            // Any failure, whether a parse or validation error or the GeneralBusinessException for
            // an unknown root, reaches callers as a TransformationException.
            throw new TransformationException(ex);
        }
    }

    protected Document getDocument(Reader reader) throws JDOMException, IOException {
        // Reading always asks for a validating builder.
        return getBuilder(true).build(reader);
    }

    protected SAXBuilder getBuilder(boolean validation) {
        // use the Xerces schema factory for the XML namespace
        String schemaFactoryProperty = "javax.xml.validation.SchemaFactory:http://www.w3.org/XML/1998/namespace";
        // The property key is process-wide and is set again on every builder call, before the
        // parser is created.
        System.setProperty(schemaFactoryProperty, "org.apache.xerces.jaxp.validation.XMLSchemaFactory");

        // enforce Xerces parser

        SAXBuilder saxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
        // The resolver is set before the entity features, so declared entities are resolved
        // through it rather than by default lookup.
        saxBuilder.setEntityResolver(entityResolver);
        // do not expand external entities from the input
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        if (validation) {
            //set location of external schema
            saxBuilder.setProperty("http://apache.org/xml/properties/schema/external-schemaLocation", getSchemaLocation());
            // In dynamic mode Xerces validates only when the document itself names a grammar, so
            // input without one is parsed without validation.
            saxBuilder.setFeature("http://apache.org/xml/features/validation/dynamic", true);
            saxBuilder.setFeature("http://apache.org/xml/features/validation/schema", false);

            saxBuilder.setValidation(true);
            saxBuilder.setEntityResolver(entityResolver);
        }

        return saxBuilder;
    }

    protected List<YExportable> parseList(Element root, Namespace ns, Object... hints) {
        // Arrays.asList gives a fixed-size list of one element, so callers cannot add to or remove
        // from it.
        YExportable element = parse(root, ns, hints);
        return Arrays.asList(element);
    }

    protected YExportable parse(Element root, Namespace ns, Object... hints) {
        // The match below is exact and case-sensitive on the element name; for example, a root
        // named "article" falls through to the exception.
        log.debug("Root name" + root.getName());
        if ("Affiliation".equals(root.getName())) {
            return parseAffiliation(root, ns, hints);
        } else if ("Article".equals(root.getName())) {
            return parseArticle(root, ns, hints);
        } else if ("Author".equals(root.getName())) {
            return parseAuthor(root, ns, hints);
        } else if ("Bachelor".equals(root.getName())) {
            return parseBachelor(root, ns, hints);
        } else if ("Book".equals(root.getName())) {
            return parseBook(root, ns, hints);
        } else if ("Bookseries".equals(root.getName())) {
            return parseBookseries(root, ns, hints);
        } else if ("Conference".equals(root.getName())) {
            return parseConference(root, ns, hints);
        } else if ("CorporateAuthor".equals(root.getName())) {
            return parseCorporateAuthor(root, ns, hints);
        } else if ("JournalEdition".equals(root.getName())) {
            return parseJournalEdition(root, ns, hints);
        } else if ("JournalIssue".equals(root.getName())) {
            return parseJournalIssue(root, ns, hints);
        } else if ("JournalSeries".equals(root.getName())) {
            return parseJournalSeries(root, ns, hints);
        } else if ("Master".equals(root.getName())) {
            return parseMaster(root, ns, hints);
        } else if ("PhD".equals(root.getName())) {
            return parsePhD(root, ns, hints);
        } else if ("Translation".equals(root.getName())) {
            return parseTranslation(root, ns, hints);
        } else {
            // The root name is upper-cased and passed as the message argument; read rewraps this
            // runtime exception.
            throw new GeneralBusinessException("Unexpected element: {}", new Object[] {root.getName().toUpperCase()});
        }
    }

    private YExportable parseTranslation(Element root, Namespace ns, Object[] hints) {
        return null;
    }

    private YExportable parsePhD(Element root, Namespace ns, Object[] hints) {
        return null;
    }

    private YExportable parseBachelor(Element root, Namespace ns, Object[] hints) {
        return null;
    }

    private YExportable parseMaster(Element root, Namespace ns, Object[] hints) {
        return null;
    }

    private YExportable parseJournalSeries(Element root, Namespace ns, Object[] hints) {
        return null;
    }

    private YExportable parseJournalIssue(Element root, Namespace ns, Object[] hints) {
        return null;
    }

    private YExportable parseJournalEdition(Element root, Namespace ns, Object[] hints) {
        return null;
    }

    private YExportable parseCorporateAuthor(Element root, Namespace ns, Object[] hints) {
        return null;
    }

    private YExportable parseConference(Element root, Namespace ns, Object[] hints) {
        return null;
    }

    private YExportable parseBookseries(Element root, Namespace ns, Object[] hints) {
        return null;
    }

    private YExportable parseBook(Element root, Namespace ns, Object[] hints) {
        return null;
    }

    private YExportable parseAuthor(Element root, Namespace ns, Object[] hints) {
        // An Author record becomes a YPerson whose id comes from the Id element.
        YPerson person = new YPerson();
        person.setId(getElementValue(root, ns, "Id"));

        Collection<YDescription> descriptions = new ArrayList<YDescription>();
        // Both descriptions are always added, with English before Polish, even when the source
        // element is absent, in which case their text is the empty string.
        YDescription plDescription = new YDescription(YLanguage.Polish, getElementValue(root, ns, "DescriptionPL"));
        YDescription enDescription = new YDescription(YLanguage.English, getElementValue(root, ns, "DescriptionEN"));
        descriptions.add(enDescription);
        descriptions.add(plDescription);
        person.setDescriptions(descriptions);

        return person;
    }

    // (TODO) tematy ("OpCat", ["Semantyka teorii które."]), ("OpCat", ["Gramatyka transformacyjna."]) - przydałby się jakiś słownik reprezentujący taksonomię
    private YExportable parseArticle(Element root, Namespace ns, Object[] hints) {
        // An Article record becomes a YElement; every getElementValue call below yields "" for
        // missing data rather than null.
        YElement element = new YElement();
        element.setId(getElementValue(root, ns, "Id"));

        Collection<YName> names = new ArrayList<YName>();
        // Exactly one name is set, built from the Title value.
        YName name = new YName(getElementValue(root, ns, "Title"));
        names.add(name);
        element.setNames(names);

        Collection<YDescription> descriptions = new ArrayList<YDescription>();
        YDescription plDescription = new YDescription(YLanguage.Polish, getElementValue(root, ns, "AbstractPL"));
        YDescription enDescription = new YDescription(YLanguage.English, getElementValue(root, ns, "AbstractEN"));
        descriptions.add(enDescription);
        descriptions.add(plDescription);
        element.setDescriptions(descriptions);

        // These fixed hierarchy and level identifiers place the element as an article within the
        // journal hierarchy.
        YStructure yStructure = new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
        YCurrent yCurrent = new YCurrent("bwmeta1.level.hierarchy_Journal_Article");
        yStructure.setCurrent(yCurrent);
        element.addStructure(yStructure);

        String doi = getElementValue(root, ns, "Doi");
        // The DOI id is added unconditionally, so an article without a Doi element still carries a
        // DOI id whose value is "".
        YId doiId = new YId("bwmeta1.id-class.DOI", doi);
        element.addId(doiId);

        String fileLocation = getElementValue(root, ns, "url");
        // A content file is built only when the url value is non-empty after normalization.
        if (StringUtils.isNotEmpty(fileLocation)) {
            YContentFile contentFile = new YContentFile();
            contentFile.getLocations().add(fileLocation);
            // The same location string serves as the file's location, its id and its file-name
            // typed name.
            contentFile.setId(fileLocation);

            YName yFileName = new YName();
            yFileName.setText(fileLocation);
            yFileName.setType("file-name");
            contentFile.getNames().add(yFileName);

            // guess mime type from the file name, fall back to the default one
            String mimeType = MimeTypeHelper.resolveTypeForFile(new File(fileLocation));
            if (mimeType != null) {
                contentFile.setFormat(mimeType);
            } else {
                contentFile.setFormat(DEFAULT_MIME_TYPE);
            }

            element.getContents().add(contentFile);
        }

        // TAGS - keywords  'keyword'
        YTagList plTagList = new YTagList(YLanguage.Polish, "keyword");
        // The whole keywords text becomes a single tag value and is not split; for example "law,
        // state" stays as one value.
        plTagList.addValue(getElementValue(root, ns, "KeywordsPL"));
        element.addTagList(plTagList);

        YTagList enTagList = new YTagList(YLanguage.English, "keyword");
        enTagList.addValue(getElementValue(root, ns, "KeywordsEN"));
        element.addTagList(enTagList);

        // ** RELATED ELEMENTS
        // relation to published in journal:
        getElementReference(root, ns, "Published");

        return element;
    }

    private YExportable parseAffiliation(Element root, Namespace ns, Object[] hints) {
        return null;
    }

    public void setEntityResolver(ClasspathEntityResolver entityResolver) {
        // The parameter type narrows the field's EntityResolver to the classpath-based resolver.
        this.entityResolver = entityResolver;
    }

    // <Title><value>Kelsenian Theory of the State</value></Title>
    // 'value' should be present
    private String getElementValue(Element element, Namespace ns, String name) {
        // Both the named child and its value child are looked up in the same namespace. The result
        // is JDOM normalized text, trimmed with inner whitespace runs collapsed, so " Kelsenian
        // Theory " gives "Kelsenian Theory". A missing child at either level gives "", so callers
        // cannot tell a missing field from an empty one.
        Element valueElement = null;
        if (element.getChild(name, ns) != null) {
            valueElement = element.getChild(name, ns).getChild("value", ns);
        }
        if (valueElement != null) {
            return valueElement.getTextNormalize();
        } else {
            return "";
        }
    }

    // <Issue><reference>iss_dbf71a5d-5a9a-4e16-9067-cb6191da49f2</reference></Issue>
    // 'reference' should be present
    private String getElementReference(Element element, Namespace ns, String name) {
        // Works like getElementValue but reads the reference child; for the example above it
        // returns the iss_ identifier text, or "" if either element is missing.
        Element valueElement = null;
        if (element.getChild(name, ns) != null) {
            valueElement = element.getChild(name, ns).getChild("reference", ns);
        }
        if (valueElement != null) {
            return valueElement.getTextNormalize();
        } else {
            return "";
        }
    }
}
