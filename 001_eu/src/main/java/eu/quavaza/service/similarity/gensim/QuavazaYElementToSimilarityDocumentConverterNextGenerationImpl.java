/*
 * Turns a categorized, enriched YElement into a SimilarityDocument for the similarity server.
 * convert first stores authors, titles, descriptions, keywords, MSC codes and a combined text in
 * public instance fields. It then serializes those fields into a nested JSON string, which becomes
 * the document text. Next it adds level, journal, hierarchy and author values, and finally runs
 * the configured plugins on the finished document. Because these fields carry state from convert
 * to the JSON method, an instance holds only the data of its most recent conversion.
 */
package eu.quavaza.service.similarity.gensim;

import com.google.gson.Gson;

import eu.quavaza.service.relation.MSCCodeResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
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

public class QuavazaYElementToSimilarityDocumentConverterNextGenerationImpl implements QuavazaYElementToSimilarityDocumentConverter {

    /**
     * Per-conversion fields, overwritten by each convert call and read by
     * convertSimilarityDocumentRelevantInfoToJson.
     */
    public List<String> authors;
    public Map<String, String> title;
    public Map<String, String> description;
    public List<String> msc2000Codes;
    public List<String> msc2010Codes;
    public List<String> mscCodes;
    public String fulltext;
    public String language;
    public Map<String, List<String>> keywords;

    /**
     * Not assigned anywhere in this class; it is written into the JSON as it stands, which gives
     * null unless it is set from outside.
     */
    public String similarityText;

    public IFulltextFacade fulltextFacade;

    private ContributorInfoBuilder contributorInfoBuilder;

    /**
     * Off by default; full texts from the facade are appended to the fulltext field only when this
     * is true and a facade is set.
     */
    private boolean indexFulltexts = false;

    /**
     * Selects plain text (true) or an XML fragment (false) in toIndexText, for all rich text this
     * converter reads.
     */
    private boolean flattenText = true;

    /**
     * The setter can replace this with null, which is why convert checks it for null before
     * looping.
     */
    private List<ConverterPlugin<SimilarityDocument>> converterPlugins = new ArrayList<>();

    public SimilarityDocument convert(EnrichedCategorizedYElement enrichedPayload) throws YaddaException {
        YElement yElement = enrichedPayload.getObject();
        // A payload without an element yields null instead of a document.
        if (yElement == null) {
            return null;
        }
        SimilarityDocument doc = new SimilarityDocument();
        doc.setId(yElement.getId());
        authors = getAuthors(yElement);
        // The language comes from the payload's categorization, not from the element; getFulltext
        // also uses it to filter keywords.
        language = enrichedPayload.getLanguage();
        title = getTitle(yElement);
        description = getDescription(yElement);
        fulltext = getFulltext(yElement, enrichedPayload.getLanguage());
        keywords = getKeywords(yElement);
        mscCodes = getMscCodes(yElement);
        msc2010Codes = getMsc2010Codes(yElement);
        msc2000Codes = getMsc2000Codes(yElement);

        doc.setAuthors(authors);
        // Must come after the field assignments above, because the JSON is built from those fields
        // rather than from arguments.
        doc.setText(convertSimilarityDocumentRelevantInfoToJson());
        doc.setLanguage(language);
        if (enrichedPayload.getLicenses() != null) {
            // Copied into a new list so the document does not share the payload's collection.
            doc.setLicenses(new ArrayList<>(enrichedPayload.getLicenses()));
        }
        prepareValues(enrichedPayload, doc);
        if (converterPlugins != null) {
            // Plugins run last, after the text, language, licenses and values are set, and each
            // one sees the changes made by earlier plugins.
            for (ConverterPlugin<SimilarityDocument> customConverter : converterPlugins) {
                customConverter.process(enrichedPayload, doc);
            }
        }
        return doc;
    }

    /**
     * Builds the JSON by hand around Gson-encoded values, giving { "SimilarityDoc": { "title":
     * ..., ..., "similarityText": ... } }. For example, a title map {en=Foo} becomes "title":
     * {"en":"Foo"}, and a null field is written as null.
     */
    public String convertSimilarityDocumentRelevantInfoToJson() {
        Gson gson = new Gson();
        StringBuilder sb = new StringBuilder("{ ");
        sb.append(getAsJsonKey("SimilarityDoc"));
        sb.append("{ ");
        sb.append(getAsJsonKey("title"));
        sb.append(gson.toJson(title));
        sb.append(", ");
        sb.append(getAsJsonKey("authors"));
        sb.append(gson.toJson(authors));
        sb.append(", ");
        sb.append(getAsJsonKey("language"));
        sb.append(gson.toJson(language));
        sb.append(", ");
        sb.append(getAsJsonKey("mscCodes"));
        // Each MSC list becomes a map from code to description, so the JSON holds objects here
        // rather than arrays.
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
        sb.append("} }");
        return sb.toString();
    }

    private String getAsJsonKey(String key) {
        if (key == null) {
            throw new NullPointerException("key must be a valid string value");
        }
        // The key is not escaped; only fixed literals are passed in within this class.
        return "\"" + key + "\": ";
    }

    private Map<String, String> getMSCWithDescription(List<String> mscCodes) {
        if (mscCodes == null) {
            return null;
        }
        // A code that appears more than once in the list collapses into a single key.
        Map<String, String> codesWithDescription = new HashMap<>();
        MSCCodeResource mscCodeResourceInstance = MSCCodeResource.getInstance();
        for (String mscCode : mscCodes) {
            codesWithDescription.put(mscCode, mscCodeResourceInstance.getMscCodeDescription(mscCode));
        }
        return codesWithDescription;
    }

    private Map<String, String> getTitle(YElement element) {
        Map<String, String> m = new HashMap<>();
        // Keyed by language short code; a later name in the same language overwrites an earlier
        // one, so only the last survives.
        for (YName name : element.getNames()) {
            m.put(name.getLanguage().getShortCode(), name.getText());
        }
        return m;
    }

    private Map<String, String> getDescription(YElement yElement) {
        Map<String, String> m = new HashMap<>();
        for (YDescription description : yElement.getDescriptions()) {
            m.put(description.getLanguage().getShortCode(), description.getText());
        }
        return m;
    }

    private Map<String, List<String>> getKeywords(YElement element) {
        Map<String, List<String>> m = new HashMap<>();
        for (YTagList tagList : element.getTagLists()) {
            // Only tag lists of type "keyword" are kept, with the same per-language overwrite rule
            // as for titles.
            if ("keyword".equals(tagList.getType())) {
                m.put(tagList.getLanguage().getShortCode(), tagList.getValues());
            }
        }
        return m;
    }

    private List<String> getMscCodes(YElement element) {
        List<String> l = new ArrayList<>();
        for (YCategoryRef categoryRef : element.getCategoryRefs()) {
            // This filter and the two below split category refs by exact classification string,
            // keeping the order and any duplicate codes.
            if ("bwmeta1.category-class.MSC".equals(categoryRef.getClassification())) {
                l.add(categoryRef.getCode());
            }
        }
        return l;
    }

    private List<String> getMsc2010Codes(YElement element) {
        List<String> l = new ArrayList<>();
        for (YCategoryRef categoryRef : element.getCategoryRefs()) {
            if ("bwmeta1.category-class.MSC_2010".equals(categoryRef.getClassification())) {
                l.add(categoryRef.getCode());
            }
        }
        return l;
    }

    private List<String> getMsc2000Codes(YElement element) {
        List<String> l = new ArrayList<>();
        for (YCategoryRef categoryRef : element.getCategoryRefs()) {
            if ("bwmeta1.category-class.MSC_2000".equals(categoryRef.getClassification())) {
                l.add(categoryRef.getCode());
            }
        }
        return l;
    }

    private String getFulltext(YElement element, String lang) {
        StringBuilder text = new StringBuilder();
        // Starts with the default name and description, with missing ones written as empty
        // strings. For example, name "A", no description and keywords x and y give "A  x y", with
        // two spaces.
        String defaultName = element.getOneName() == null ? null : toIndexText(element.getOneName().getRichText());
        String defaultDescription = element.getOneDescription() == null ? null : toIndexText(element.getOneDescription().getRichText());
        text.append(StringUtils.defaultString(defaultName));
        text.append(" ").append(StringUtils.defaultString(defaultDescription));

        // A whitespace-only language counts as absent, so every keyword list qualifies and the
        // facade receives null.
        if (StringUtils.isBlank(lang)) {
            lang = null;
        }

        for (YTagList kws : element.getTagLists()) {
            // When a language is given, only keyword lists whose language matches it according to
            // LanguageUtils.equalLangs are appended.
            if ("keyword".equals(kws.getType()) && (StringUtils.isEmpty(lang) || LanguageUtils.equalLangs(lang, kws.getLanguage().getShortCode()))) {
                for (String kw : kws.getValues()) {
                    text.append(" ");
                    text.append(kw);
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
        // Contributors are walked in element order, so the author order matches the source;
        // isAuthor decides which ones count.
        List<YContributor> orderedContributors = new LinkedList<>(el.getContributors());
        List<String> authors = new ArrayList<>();
        for (YContributor cont : orderedContributors) {
            if (isAuthor(cont)) {
                authors.add(toIndexText(cont.getOneName().getRichText()));
            }
        }
        return authors;
    }

    private void prepareValues(EnrichedPayload<YElement> enrichedPayload, SimilarityDocument doc) throws YaddaException {
        YElement element = enrichedPayload.getObject();
        // Adds one "level" value for each structure that has a current level.
        for (YStructure structure : element.getStructures()) {
            if (structure.getCurrent() != null) {
                doc.addValue("level", structure.getCurrent().getLevel());
            }
        }

        // Ancestors from the payload are preferred; only when they are absent does the code fall
        // back to the element's own journal hierarchy structure.
        Ancestors ancestors = enrichedPayload.getAncestors();
        if (ancestors != null) {
            for (String hierarchyId : ancestors.getHierarchies()) {
                List<Ancestor> ancestorsOfHierarchy = ancestors.getAncestorsOfHierarchy(hierarchyId);
                for (Ancestor ancestor : ancestorsOfHierarchy) {
                    // A journal-level ancestor also supplies journalName; every ancestor adds id
                    // and name values keyed by its level, such as "hierarchyDumpId-" followed by
                    // the level extid.
                    if (YaddaIdConstants.ID_LEVEL_JOURNAL_JOURNAL.equals(ancestor.getLevelExtid())) {
                        doc.addValue("journalName", ancestor.getDefaultName());
                    }
                    doc.addValue("hierarchyDumpId-" + ancestor.getLevelExtid(), ancestor.getExtid());
                    doc.addValue("hierarchyDumpName-" + ancestor.getLevelExtid(), ancestor.getDefaultName());
                }
            }
        } else {
            YStructure structure = element.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
            if (structure != null) {
                for (YAncestor ancestor : structure.getAncestors()) {
                    // In the fallback, an ancestor without a canonical name is skipped entirely
                    // and adds neither an id nor a name.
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

        List<YContributor> orderedContributors = new LinkedList<>(element.getContributors());
        for (YContributor cont : orderedContributors) {
            if (isAuthor(cont)) {
                SElementContributor sc = SElementContributorConverter.convertYContributor(cont, element, contributorInfoBuilder);
                // Empty converted contributors are left out, so no blank author values are stored.
                if (!sc.isEmpty()) {
                    doc.addValue("authorCoauthorName", sc.getName());
                    String serializedAuthor = SModelUtils.serializeElementContributor(sc);
                    doc.addValue("authorCoauthorSerialized", serializedAuthor);
                }
            }
        }
    }

    private String toIndexText(YRichText richText) {
        // Null rich text gives an empty string, so missing text never appears as "null" in
        // concatenated output.
        if (richText == null) {
            return "";
        }
        if (flattenText) {
            return richText.toText();
        } else {
            return YRTHelper.toXmlFragment(richText, "\n");
        }
    }

    private boolean isAuthor(YContributor cont) {
        String role = cont.getRole();
        // A null, empty or whitespace-only role also counts as an author.
        return "author".equals(role) || StringUtils.isBlank(role);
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

    @Required
    public void setContributorInfoBuilder(ContributorInfoBuilder contributorInfoBuilder) {
        this.contributorInfoBuilder = contributorInfoBuilder;
    }

    public void setIndexFulltexts(boolean indexFulltexts) {
        this.indexFulltexts = indexFulltexts;
    }

    public void setFlattenText(boolean flattenText) {
        this.flattenText = flattenText;
    }

}
