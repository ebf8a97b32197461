/*
 * Converts an enriched, categorized YElement into a SimilarityDocument for similarity search.
 * convert first collects authors, titles, descriptions, keywords, three sets of MSC codes and a
 * combined fulltext into instance fields. It then splits that fulltext into math and remaining
 * text and renders the math as English text. Next it serializes the fields into a hand-built JSON
 * string used as the document text. Last, prepareValues adds level, hierarchy and author values,
 * and the configured plugins run. Because the per-document data lives in shared fields, two
 * concurrent convert calls on one instance would overwrite each other's state.
 */
package eu.quavaza.service.similarity.gensim;

import com.google.gson.Gson;

import cz.muni.fi.mathml.mathml2text.converter.impl.XmlParserStAX;

import eu.quavaza.service.relation.MSCCodeResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YCategoryRef;
import pl.edu.sybeto.yadda.bwmeta.model.YConstants;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YRichText;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.bwmeta.y.YTagList;
import pl.edu.sybeto.yadda.bwmeta.serialization.YRTHelper;
import pl.edu.sybeto.yadda.client.model.Ancestor;
import pl.edu.sybeto.yadda.client.model.Ancestors;
import pl.edu.sybeto.yadda.client.utils.contributor.ContributorInfoBuilder;
import pl.edu.sybeto.yadda.common.YaddaException;
import pl.edu.sybeto.yadda.model.SModelUtils;
import pl.edu.sybeto.yadda.process.common.bwmeta.index.converter.SElementContributorConverter;
import pl.edu.sybeto.yadda.process.common.helpers.IFulltextFacade;
import pl.edu.sybeto.yadda.process.common.index.converters.ConverterPlugin;
import pl.edu.sybeto.yadda.process.model.EnrichedCategorizedYElement;
import pl.edu.sybeto.yadda.process.model.EnrichedPayload;
import pl.edu.sybeto.yadda.repo.id.YaddaIdConstants;
import pl.edu.sybeto.yadda.repo.model.utils.LanguageUtils;
import pl.edu.sybeto.yadda.search.model.SElementContributor;
import pl.edu.sybeto.yadda.service2.similarity.SimilarityDocument;

public class QuavazaYElementToSimilarityDocumentConverterImpl implements QuavazaYElementToSimilarityDocumentConverter {
    private static final Logger log = LoggerFactory.getLogger(QuavazaYElementToSimilarityDocumentConverter.class);
    /**
     * The fields from here through fulltextMathAsText hold the state of the current conversion.
     * convert reassigns them for each element, and convertSimilarityDocumentRelevantInfoToJson
     * reads them afterwards.
     */
    private List<String> authors;
    private Map<String, String> title;
    private Map<String, String> description;
    private List<String> msc2000Codes;
    private List<String> msc2010Codes;
    private List<String> mscCodes;
    private String fulltext;
    private String language;
    private Map<String, List<String>> keywords;
    private String similarityText;
    private String fulltextMath;
    private String fulltextMathAsText;

    private IFulltextFacade fulltextFacade;
    private ContributorInfoBuilder contributorInfoBuilder;

    /**
     * When false, getFulltext never calls fulltextFacade, so the text holds only the name,
     * description and keywords.
     */
    private boolean indexFulltexts = false;
    /**
     * When true, toIndexText returns plain text; when false, it returns an XML fragment of the
     * rich text.
     */
    private boolean flattenText = true;

    /**
     * Plugins run in list order after every built-in value is set, so they can read or override
     * anything convert stored. A null list set through the setter is skipped.
     */
    private List<ConverterPlugin<SimilarityDocument>> converterPlugins = new ArrayList<ConverterPlugin<SimilarityDocument>>();

    @Override
    public SimilarityDocument convert(EnrichedCategorizedYElement enrichedPayload) throws YaddaException {
        YElement yElement = enrichedPayload.getObject();
        // Payloads without an element give no document, so callers must handle a null result.
        if (yElement == null) {
            return null;
        }
        SimilarityDocument doc = new SimilarityDocument();
        doc.setId(yElement.getId());

        authors = getAuthors(yElement);

        language = enrichedPayload.getLanguage();

        title = getTitle(yElement);

        description = getDescription(yElement);

        // The payload language limits which keyword lists go into the fulltext; a blank language
        // includes all of them.
        fulltext = getFulltext(yElement, enrichedPayload.getLanguage());

        keywords = getKeywords(yElement);

        // Each list matches exactly one classification string, so a code filed under MSC_2010
        // lands only in msc2010Codes, never in mscCodes.
        mscCodes = getMscCodes(yElement);
        msc2010Codes = getMsc2010Codes(yElement);
        msc2000Codes = getMsc2000Codes(yElement);

        // reset per-document state left over from a previous conversion
        fulltextMath = null;
        similarityText = null;
        fulltextMathAsText = null;

        XmlMathSplitter mathSplitter = new XmlMathSplitter();
        // If the splitter returns null, fulltextMath and similarityText keep the null values set
        // just above.
        Map<String,String> categorizedText = mathSplitter.splitToMathAndRest(fulltext);

        if (categorizedText != null) {
            fulltextMath = categorizedText.get("math");
            similarityText = categorizedText.get("text");
        }

        // Math rendering runs only when the splitter found a math part; otherwise
        // fulltextMathAsText stays null in the JSON.
        if (fulltextMath != null) {
            log.debug("Converting math elements to text");
            XmlParserStAX mahtmlConvertor = new XmlParserStAX();
            mathSplitter = new XmlMathSplitter();
            // The math part is wrapped as well-formed XML before parsing, and the parser is given
            // an English locale for the spoken text.
            String fulltextMathAsXML = mathSplitter.convertToXML(fulltextMath);
            log.debug("The input math elements converted to well formed xml: {}", fulltextMathAsXML);
            fulltextMathAsText = mahtmlConvertor.parse(fulltextMathAsXML, new Locale("en"));
            log.debug("MathML converted to text: {}", fulltextMathAsText);
        }

        // getFulltext always returns a non-null string, so after this fallback similarityText is
        // never null.
        if (similarityText == null) {
            similarityText = fulltext;
        }

        doc.setAuthors(authors);

        // Must run after every field above is assigned, because the JSON builder reads the fields
        // rather than taking parameters.
        doc.setText(convertSimilarityDocumentRelevantInfoToJson());
        doc.setLanguage(language);

        doc.setCategory(enrichedPayload.getCategory());
        if (enrichedPayload.getLicenses() != null) {
            // Licenses are copied into a new ArrayList rather than shared with the payload.
            doc.setLicenses(new ArrayList<String>(enrichedPayload.getLicenses()));
        }
        prepareValues(enrichedPayload, doc);

        if (converterPlugins != null) {
            for (ConverterPlugin<SimilarityDocument> customConverter : converterPlugins) {
                customConverter.process(enrichedPayload, doc);
            }
        }
        return doc;
    }

    /**
     * Builds {"SimilarityDoc": {"title": ..., ..., "fulltextMathAsText": ...}} by hand, using Gson
     * only for the values. Gson writes a null field as null, so calling this before any convert
     * gives null for every entry. For example, a title map {en=Foo} appears as "title":
     * {"en":"Foo"}. The keys themselves are not escaped, which holds only because every key passed
     * in is a fixed literal.
     */
    public String convertSimilarityDocumentRelevantInfoToJson() {
        Gson gson = new Gson();
        StringBuilder sb = new StringBuilder("{ ");
        sb.append(getAsJsonKey("SimilarityDoc"));
        sb.append("{ ");

        //relevant data from SimilarityDocument:
        sb.append(getAsJsonKey("title"));
        // Title and description are maps from language short code to text, so the JSON has one
        // member per language.
        sb.append(gson.toJson(title));
        sb.append(", ");
        sb.append(getAsJsonKey("authors"));
        sb.append(gson.toJson(authors));
        sb.append(", ");
        sb.append(getAsJsonKey("language"));
        sb.append(gson.toJson(language));
        sb.append(", ");
        sb.append(getAsJsonKey("mscCodes"));
        // Each MSC list becomes an object that maps each code to its description, or null when the
        // list is null.
        sb.append(gson.toJson(getMSCWithDescription(mscCodes)));
        sb.append(", ");
        sb.append(getAsJsonKey("msc2000Codes"));
        sb.append(gson.toJson(getMSCWithDescription(msc2000Codes)));
        sb.append(", ");
        sb.append(getAsJsonKey("msc2010Codes"));
        sb.append(gson.toJson(getMSCWithDescription(msc2010Codes)));
        sb.append(", ");
        sb.append(getAsJsonKey("description"));
        sb.append(gson.toJson(description));
        sb.append(", ");
        sb.append(getAsJsonKey("keywords"));
        sb.append(gson.toJson(keywords));
        sb.append(", ");
        sb.append(getAsJsonKey("fulltext"));
        sb.append(gson.toJson(fulltext));
        sb.append(", ");
        sb.append(getAsJsonKey("similarityText"));
        sb.append(gson.toJson(similarityText));
        sb.append(", ");
        sb.append(getAsJsonKey("fulltextMath"));
        sb.append(gson.toJson(fulltextMath));
        sb.append(", ");
        sb.append(getAsJsonKey("fulltextMathAsText"));
        sb.append(gson.toJson(fulltextMathAsText));


        // Closes the inner object and then the outer one. The last value above is not followed by
        // a comma, so no trailing separator appears.
        sb.append("} }");
        return sb.toString();
    }

    /**
     * Quotes the key and adds a colon and a space, so "title" becomes "title": followed by a
     * space, ready for the value.
     */
    private String getAsJsonKey(String key) {
        if (key == null) {
            throw new NullPointerException("key must be a valid string value");
        }
        return "\"" + key + "\": ";
    }

    /**
     * Repeated codes collapse into one key because of the HashMap. Descriptions come from the
     * shared MSCCodeResource instance, one lookup per code.
     */
    private Map<String, String> getMSCWithDescription(List<String> mscCodes) {
        if (mscCodes == null) {
            return null;
        }
        Map<String, String> codesWithDescription = new HashMap<String, String>();
        MSCCodeResource mscCodeResourceInstance = MSCCodeResource.getInstance();
        for (String mscCode: mscCodes) {
            codesWithDescription.put(mscCode, mscCodeResourceInstance.getMscCodeDescription(mscCode));
        }
        return codesWithDescription;
    }

    /**
     * Keyed by language short code, so when two names share a language, the later one in the
     * element's order replaces the earlier.
     */
    private Map<String, String> getTitle(YElement element) {
        Map<String, String> m = new HashMap<String, String>();
        for (YName name : element.getNames()) {
            m.put(name.getLanguage().getShortCode(), name.getText());
        }
        return m;
    }

    /**
     * Same rule as titles: one description per language, with the last one winning.
     */
    private Map<String, String> getDescription(YElement yElement) {
        Map<String, String> m = new HashMap<String, String>();
        for (YDescription description : yElement.getDescriptions()) {
            m.put(description.getLanguage().getShortCode(), description.getText());
        }
        return m;
    }

    /**
     * Only tag lists of type "keyword" are kept. A second keyword list in the same language
     * replaces the first instead of being merged with it.
     */
    private Map<String, List<String>> getKeywords(YElement element) {
        Map<String, List<String>> m = new HashMap<String, List<String>>();
        for (YTagList tagList : element.getTagLists()) {
            if ("keyword".equals(tagList.getType())) {
                m.put(tagList.getLanguage().getShortCode(), tagList.getValues());
            }

        }
        return m;
    }

    private List<String> getMscCodes(YElement element) {
        List<String> l = new ArrayList<String>();
        for (YCategoryRef categoryRef : element.getCategoryRefs()) {
            if ("bwmeta1.category-class.MSC".equals(categoryRef.getClassification())) {
                l.add(categoryRef.getCode());
            }
        }
        return l;
    }

    private List<String> getMsc2010Codes(YElement element) {
        List<String> l = new ArrayList<String>();
        for (YCategoryRef categoryRef : element.getCategoryRefs()) {
            if ("bwmeta1.category-class.MSC_2010".equals(categoryRef.getClassification())) {
                l.add(categoryRef.getCode());
            }
        }
        return l;
    }

    private List<String> getMsc2000Codes(YElement element) {
        List<String> l = new ArrayList<String>();
        for (YCategoryRef categoryRef : element.getCategoryRefs()) {
            if ("bwmeta1.category-class.MSC_2000".equals(categoryRef.getClassification())) {
                l.add(categoryRef.getCode());
            }
        }
        return l;
    }

    /**
     * Appends the default name, a space, the default description, then matching keywords and,
     * optionally, facade fulltexts, each after a space. For example, name "A", no description and
     * keywords [x, y] give "A" + " " + "" + " x" + " y" = "A  x y", with two spaces because the
     * description is empty.
     */
    private String getFulltext(YElement element, String lang) {
        StringBuilder text = new StringBuilder();
        String defaultName = (element.getOneName() == null) ? null : toIndexText(element.getOneName().getRichText());
        String defaultDescription = (element.getOneDescription() == null) ? null : toIndexText(element
                .getOneDescription().getRichText());

        text.append(StringUtils.defaultString(defaultName));
        text.append(" ").append(StringUtils.defaultString(defaultDescription));

        // A whitespace-only language is turned into null, so the keyword filter accepts every
        // language and the facade receives null instead of blanks.
        if (StringUtils.isBlank(lang)) {
            lang = null;
        }
        for (YTagList kws : element.getTagLists()) {
            if ("keyword".equals(kws.getType())
                    && (StringUtils.isEmpty(lang) || LanguageUtils.equalLangs(lang, kws.getLanguage().getShortCode()))) {
                for (String kw : kws.getValues()) {
                    text.append(" ").append(kw);
                }
            }
        }
        if (indexFulltexts && fulltextFacade != null) {
            List<String> fullTexts = fulltextFacade.getFulltexts(element, lang);
            for (String fullText : fullTexts) {
                text.append(" ").append(fullText);
            }
        }
        return text.toString();
    }

    private List<String> getAuthors(YElement el) {
        // The contributor order is kept, so authors appear in the JSON in the order the element
        // lists them.
        List<YContributor> orderedContributors = new LinkedList<YContributor>(el.getContributors());
        List<String> authors = new ArrayList<String>();
        for (YContributor cont : orderedContributors) {
            if (isAuthor(cont)) {
                authors.add(toIndexText(cont.getOneName().getRichText()));
            }
        }
        return authors;
    }

    /**
     * Adds indexed values beside the text: one "level" entry per structure that has a current
     * level, then the hierarchy entries, then the author entries.
     */
    private void prepareValues(EnrichedPayload<YElement> enrichedPayload, SimilarityDocument doc)
            throws YaddaException {
        YElement element = enrichedPayload.getObject();
        for (YStructure structure : element.getStructures()) {
            if (structure.getCurrent() != null) {
                doc.addValue("level", structure.getCurrent().getLevel());
            }
        }

        Ancestors ancestors = enrichedPayload.getAncestors();
        // Resolved ancestors from the payload take priority. For each ancestor in each hierarchy,
        // it adds a dump id and a dump name keyed by the ancestor's level, plus journalName when
        // that level is the journal level.
        if (ancestors != null) {
            for (String hierarchyId : ancestors.getHierarchies()) {
                List<Ancestor> ancestorsOfHierarchy = ancestors.getAncestorsOfHierarchy(hierarchyId);
                for (Ancestor ancestor : ancestorsOfHierarchy) {
                    if (YaddaIdConstants.ID_LEVEL_JOURNAL_JOURNAL.equals(ancestor.getLevelExtid())) {
                        doc.addValue("journalName", ancestor.getDefaultName());
                    }
                    doc.addValue("hierarchyDumpId-" + ancestor.getLevelExtid(), ancestor.getExtid());
                    doc.addValue("hierarchyDumpName-" + ancestor.getLevelExtid(), ancestor.getDefaultName());
                }
            }
        } else {
            // no resolved ancestors: fall back to the journal hierarchy stored in the element
            YStructure structure = element.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
            // The stored journal hierarchy is used only when the payload has no ancestors; if the
            // element lacks that structure, no hierarchy values are added.
            if (structure != null) {
                for (YAncestor ancestor : structure.getAncestors()) {
                    // Ancestors without a canonical name are skipped entirely, so neither their id
                    // nor their name is recorded.
                    if (ancestor.getOneName("canonical") != null) {
                        if (ancestor.getLevel().equals(YConstants.EXT_LEVEL_JOURNAL_JOURNAL)) {
                            doc.addValue("journalName", toIndexText(ancestor.getOneName("canonical").getRichText()));
                        }
                        doc.addValue("hierarchyDumpId-" + ancestor.getLevel(), ancestor.getIdentity());
                        doc.addValue("hierarchyDumpName-" + ancestor.getLevel(),
                                toIndexText(ancestor.getOneName("canonical").getRichText()));
                    }
                }
            }
        }

        List<YContributor> orderedContributors = new LinkedList<YContributor>(element.getContributors());
        for (YContributor cont : orderedContributors) {
            if (isAuthor(cont)) {
                // The conversion depends on contributorInfoBuilder, which is why that setter is
                // marked required.
                SElementContributor sc = SElementContributorConverter.convertYContributor(cont, element,
                        contributorInfoBuilder);
                // Contributors that convert to an empty SElementContributor add neither a name nor
                // a serialized entry.
                if (!sc.isEmpty()) {
                    doc.addValue("authorCoauthorName", sc.getName());
                    String serializedAuthor = SModelUtils.serializeElementContributor(sc);
                    doc.addValue("authorCoauthorSerialized", serializedAuthor);
                }
            }
        }

    }

    // ------------------------ TEXT FORMATTING ------------------------

    private String toIndexText(YRichText richText) {
        // Null rich text becomes an empty string, so callers can concatenate the result without
        // null checks.
        if (richText == null) {
            return "";
        }
        if (flattenText) {
            return richText.toText();
        } else {
            // Keeps the markup as an XML fragment, with a newline as the separator.
            return YRTHelper.toXmlFragment(richText, "\n");
        }
    }

    private boolean isAuthor(YContributor cont) {
        String role = cont.getRole();
        // A missing or blank role counts as an author, just like an explicit "author" role;
        // StringUtils.isBlank treats null as blank.
        return "author".equals(role) ||
                StringUtils.isBlank(role);
    }

    public IFulltextFacade getFulltextFacade() {
        return fulltextFacade;
    }

    public void setConverterPlugins(List<ConverterPlugin<SimilarityDocument>> converterPlugins) {
        this.converterPlugins = converterPlugins;
    }

    public void setFulltextFacade(IFulltextFacade fulltextFacade) {
        this.fulltextFacade = fulltextFacade;
    }

    /**
     * Marks the builder as a mandatory property in Spring configuration, because prepareValues
     * passes it to the contributor conversion.
     */
    @Required
    public void setContributorInfoBuilder(ContributorInfoBuilder contributorInfoBuilder) {
        this.contributorInfoBuilder = contributorInfoBuilder;
    }

    /**
     * Turns on appending the fulltexts from the facade in getFulltext; this has an effect only
     * when a facade has also been set.
     */
    public void setIndexFulltexts(boolean indexFulltexts) {
        this.indexFulltexts = indexFulltexts;
    }

    /**
     * Whether rich text is flattened to plain text instead of an XML fragment.
     */
    public void setFlattenText(boolean flattenText) {
        this.flattenText = flattenText;
    }
}
