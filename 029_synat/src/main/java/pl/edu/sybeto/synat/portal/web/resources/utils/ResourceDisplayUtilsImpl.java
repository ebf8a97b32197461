/*
 * Turns repository metadata records (YElement) into display data for portal pages: localized
 * titles and abstracts, keywords, ancestor breadcrumbs, publishers, references, licensing,
 * languages and HTML meta headers. Localized lists put the element's default language first and
 * then add each other language once, using a list of languages already emitted. Name and abstract
 * text goes through buildFilteredString, which decodes HTML entities unless the text is a single
 * XHTML html node, and the result is wrapped in a FilteredString. Collaborating services are
 * injected through the setters before any method runs. Several lookups fall back in a fixed order:
 * collections before the repository for brief data, and the journal hierarchy before the book
 * hierarchy for ancestors.
 */
package pl.edu.sybeto.synat.portal.web.resources.utils;

import com.google.common.base.Joiner;
import com.google.common.collect.Iterables;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.MultimapBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.model.bwmeta.constants.YaddaIdConstants;
import pl.edu.sybeto.model.bwmeta.y.AbstractNDA;
import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YCategoryRef;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YRichText;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.bwmeta.y.YTagList;
import pl.edu.sybeto.synat.application.commons.language.identifier.LanguageDictionary;
import pl.edu.sybeto.synat.logic.model.general.BriefDataFactory;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.DataSet;
import pl.edu.sybeto.synat.logic.model.general.KeywordsData;
import pl.edu.sybeto.synat.logic.model.general.LanguageData;
import pl.edu.sybeto.synat.logic.model.general.LicensingData;
import pl.edu.sybeto.synat.logic.model.general.LocalizedData;
import pl.edu.sybeto.synat.logic.model.general.PublisherData;
import pl.edu.sybeto.synat.logic.model.general.StructureData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.utils.IndexUtils;
import pl.edu.sybeto.synat.logic.model.utils.ResourceContentListTranslator;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;
import pl.edu.sybeto.synat.logic.model.utils.content.ContentBrowser;
import pl.edu.sybeto.synat.logic.model.utils.content.filter.ContentFilter;
import pl.edu.sybeto.synat.logic.model.utils.content.filter.FilteredContentEntry;
import pl.edu.sybeto.synat.logic.model.utils.content.filter.HasFilesContentFilter;
import pl.edu.sybeto.synat.logic.model.utils.content.filter.PlainTextContentFilter;
import pl.edu.sybeto.synat.logic.model.view.FilteredString;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.content.ContentEditor;
import pl.edu.sybeto.synat.logic.services.dataset.DataSetDictionary;
import pl.edu.sybeto.synat.logic.services.licence.LicenseDictionaryService;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.model.general.HtmlMetaHeaders;
import pl.edu.sybeto.synat.portal.model.general.PublicationNameData;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.services.person.impl.PersonDataYModelTransformer;
import pl.edu.sybeto.synat.portal.model.search.sort.CollectionDataSortStrategy;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.logic.model.general.PublicationData;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.model.general.CollectionWithDocumentData;
import pl.edu.sybeto.model.bwmeta.y.YRelation;

/**
 * Utility methods for display purpose of the service.
 * 
 */
public class ResourceDisplayUtilsImpl implements ResourceDisplayUtils {

    /**
     * Classification value that marks a category ref as a discipline in fetchDisciplineIds.
     */
    private static final String DISCIPLINES = "disciplines";

    /**
     * Supplies the current user's profile, which canBeExported needs; it is also passed to
     * RelatedDisplayUtils.
     */
    private UserBusinessService userBusinessService;

    /**
     * Consulted first by fetchBriefElementData, and passed to RelatedDisplayUtils.
     */
    private CollectionService collectionService;

    /**
     * Fallback source of brief element data, and the source of cited elements' metadata in
     * prepareReferences.
     */
    private RepositoryFacade repositoryFacade;

    /**
     * Turns a language's bibliographic code into a long description for the requested locale.
     */
    private LanguageDictionary languageDictionary;

    private ThumbnailService thumbnailService;

    private LicenseDictionaryService licenseDictionaryService;

    /**
     * Resolves the "dataset" tag of element metadata into a DataSet.
     */
    private DataSetDictionary datasetDictionary;

    private ResourceContentListTranslator resourceContentListTranslator;

    private ContentEditor contentEditor;

    @Override
    public CharSequence prepareName(YElement yElement) {
        // The element's default language chooses which name is shown; the private overload returns
        // an empty string when no name exists in that language.
        YLanguage language = YModelUtils.getDefaultLanguage(yElement);
        return prepareName(yElement, language);
    }

    @Override
    public CharSequence preparePlainName(YElement yElement){
    	// Same language choice as prepareName, but the plain overload strips markup and TeX
    	// characters from the name.
    	YLanguage language = YModelUtils.getDefaultLanguage(yElement);
    	return preparePlainName(yElement, language);
    }

    @Override
    public String prepareThumbnailUrl(String elementId) {
        // The brief data comes from fetchBriefElementData, so a collection's data is used when the
        // id names a collection, and the repository's data otherwise.
        return thumbnailService.resolveThumbnailUrl(fetchBriefElementData(elementId));
    }

    @Override
    public List<String> fetchDisciplineIds(YElement yElement) {
        // Keeps the source order of category refs, skips null entries and keeps duplicate codes.
        List<String> disciplinesIds = new ArrayList<String>();
        for (YCategoryRef category : yElement.getCategoryRefs()) {
            if (category != null && DISCIPLINES.equals(category.getClassification())) {
                disciplinesIds.add(category.getCode());
            }
        }
        return disciplinesIds;
    }

    @Override
    public List<KeywordsData> prepareKeywords(YElement yElement, Locale locale) {
        // The tag lists are walked twice, so keyword lists in the default language come first and
        // all others follow, each group in source order; lists in languages [en, pl, en] with
        // default en give en, en, pl.
        YLanguage yDefaultLanguage = YModelUtils.getDefaultLanguage(yElement);
        List<KeywordsData> keywords = new ArrayList<KeywordsData>();
        for (YTagList tagList : yElement.getTagLists()) {
            YLanguage yLanguage = tagList.getLanguage();
            KeywordsData localizedKeywordsData = makeLocalizedKeywordsData(tagList, yLanguage, locale);
            // makeLocalizedKeywordsData returns null for tag lists whose type is not "keyword", so
            // those lists are dropped.
            if ((null != localizedKeywordsData) && (yLanguage.equals(yDefaultLanguage))) {
                keywords.add(localizedKeywordsData);
            }
        }

        for (YTagList tagList : yElement.getTagLists()) {
            YLanguage yLanguage = tagList.getLanguage();
            KeywordsData localizedKeywordsData = makeLocalizedKeywordsData(tagList, yLanguage, locale);
            if ((null != localizedKeywordsData) && !(yLanguage.equals(yDefaultLanguage))) {
                keywords.add(localizedKeywordsData);
            }
        }

        return keywords;
    }

    @Override
    public List<StructureData> prepareJournalAncestors(YElement yElement) {
        // In the journal hierarchy only the journal level counts as a top level, so each deeper
        // ancestor records the journal as its top.
        return prepareStructure(yElement,
                "bwmeta1.hierarchy-class.hierarchy_Journal",
                YaddaIdConstants.HIERARCHY_JOURNAL_LEVEL_IDS,
                "bwmeta1.level.hierarchy_Journal_Journal");
    }

    @Override
    public List<StructureData> prepareBookAncestors(YElement yElement) {
        // Both series and book are top levels here, so a deeper ancestor records whichever of them
        // was seen last in the level order.
        return prepareStructure(yElement,
                "bwmeta1.hierarchy-class.hierarchy_Book",
                YaddaIdConstants.HIERARCHY_BOOK_LEVEL_IDS,
                "bwmeta1.level.hierarchy_Book_Series",
                "bwmeta1.level.hierarchy_Book_Book");
    }

    private BriefElementData fetchBriefElementData(String elementId) {
        // Only when the collection service returns null does the repository supply the brief data.
        BriefElementData data = collectionService.fetchCollection(elementId);
        if (data == null) {
            data = repositoryFacade.fetchBriefElementData(elementId);
        }
        return data;
    }

    @Override
    public boolean hasParts(YElement element) {
        return resourceContentListTranslator.hasContent(element);
    }

    @Override
    public boolean hasRenderableParts(YElement element) {
        return resourceContentListTranslator.hasChapteredContent(element);
    }

    @Override
    public List<LocalizedData<CharSequence>> prepareAbstract(YElement yElement, Locale locale) {
        // Records each language once its abstract is added, so no language appears twice and the
        // default language, handled first, is not repeated in the loop.
        List<YLanguage> hasBeenList = new ArrayList<YLanguage>();
        List<LocalizedData<CharSequence>> abstracts = new ArrayList<LocalizedData<CharSequence>>();
        YLanguage yDefaultLanguage = YModelUtils.getDefaultLanguage(yElement);

        // A missing default language skips the priority step, and abstracts then follow the order
        // of the descriptions.
        if (yDefaultLanguage != null) {
            addAbstract(abstracts, yElement, yDefaultLanguage, locale, hasBeenList);
        }

        for (YDescription description : yElement.getDescriptions()) {
            YLanguage yLanguage = description.getLanguage();
            if (hasBeenList.contains(yLanguage)) {
                continue;
            }
            addAbstract(abstracts, yElement, yLanguage, locale, hasBeenList);
        }

        return abstracts;
    }

    private CharSequence prepareName(YElement yElement, YLanguage language) {

        // Rich text is flattened to a string and wrapped in a FilteredString without HTML entity
        // decoding, unlike buildFilteredString.
        YName yName = YModelUtils.getDefaultName(yElement, language);
        if (yName != null) {
            return new FilteredString(YModelUtils.yRichTextToString(yName.getRichText()));
        }

        return "";
    }
/**
 * Default name in the given language with markup and TeX characters stripped.
 */
    private CharSequence preparePlainName(YElement yElement, YLanguage language) {
    	 YName yName = YModelUtils.getDefaultName(yElement, language);
    	
     if (yName != null) {
    	 String name = yName.getText();	 
    	 // The first replace removes every '$', '{', '}' and '^'; the second removes the shortest
    	 // <...> spans. For example, "<i>x^2</i>" becomes "<i>x2</i>" and then "x2".
    	 return new FilteredString(name.replaceAll("[${}^]", "").replaceAll("\\<.*?\\>", ""));
    	 }
     return "";
    }

    private KeywordsData makeLocalizedKeywordsData(YTagList yTagList, YLanguage yLanguage, Locale locale) {

        // Only tag lists of type "keyword" produce data; the caller filters out the null returned
        // for any other type.
        if (yTagList.getType().equals("keyword")) {
            List<String> tags = new ArrayList<String>();
            for (YRichText richTag : yTagList.getRichValues()) {
                // Windows line breaks are normalized to "\n" so each tag uses a single newline
                // convention.
                tags.add(richTag.toText().replaceAll("\r\n", "\n"));
            }
            // Builds the same language data as makeLanguageData: the long description is looked up
            // by bibliographic code in the requested locale.
            String longDesc = languageDictionary.getLongDescription(yLanguage.getBibliographicCode(), locale);
            LanguageData data = new LanguageData(yLanguage, yLanguage.getShortCode(), longDesc);
            return new KeywordsData(data).setStringData(tags);
        }
        return null;
    }

    /**
     * Walks levels in the given order and keeps the last ancestor found for each level, provided
     * its level is in StructureData.LEVELS_ALLOWED. Top-level ancestors keep their raw default
     * name and become the current top; every other ancestor gets an encoded name and carries the
     * most recent top seen so far. A top level must therefore come before its descendants in
     * levels to be attached to them.
     */
    private List<StructureData> prepareStructure(YElement yElement, String hierarchy, String[] levels, String... topLevelIds) {
        List<String> topLevels = Arrays.asList(topLevelIds);
        String topId = null;
        String topLevelId = null;
        List<StructureData> ancestors = new ArrayList<StructureData>();

        YStructure structure = yElement.getStructure(hierarchy);
        if (structure != null) {
            // Groups ancestors by level so each level in levels is looked up directly.
            ListMultimap<String, YAncestor> mappedAncestors = getMappedAncestors(structure.getAncestors());

            for (String level : levels) {
                YAncestor ancestor = getAncestor(mappedAncestors, level);
                if (ancestor != null && ArrayUtils.contains(StructureData.LEVELS_ALLOWED, ancestor.getLevel())) {
                    // Names of top levels (series, journal) are kept unencoded.
                    if (topLevels.contains(ancestor.getLevel())) {
                        topId = ancestor.getIdentity();
                        topLevelId = ancestor.getLevel();
                        // A top entry refers to itself as its own top.
                        ancestors.add(new StructureData(ancestor.getIdentity(), YModelUtils.getDefaultName(ancestor), ancestor.getLevel(), topId, topLevelId));
                    } else {
                        ancestors.add(new StructureData(ancestor.getIdentity(), IndexUtils.encodeNameValue(YModelUtils.getDefaultName(ancestor)), ancestor.getLevel(), topId, topLevelId));
                    }
                }
            }

            // The current element's position is added as a final entry without an id, and only
            // when it is non-blank and the current level is in ALLOWED_LEVELS_OF_CURRENT_POSITION.
            if (StringUtils.isNotBlank(structure.getCurrent().getPosition()) && ArrayUtils.contains(StructureData.ALLOWED_LEVELS_OF_CURRENT_POSITION, structure.getCurrent().getLevel())) {
                ancestors.add(new StructureData(null, structure.getCurrent().getPosition()));
            }
        }
        return ancestors;
    }

    private YAncestor getAncestor(ListMultimap<String, YAncestor> mappedAncestors, String level) {
        // When several ancestors share a level, the last one in the structure's order wins; a
        // missing level gives an empty list and so null.
        List<YAncestor> levelAncestors = mappedAncestors.get(level);
        return levelAncestors.isEmpty() ? null : Iterables.getLast(levelAncestors);
    }

    private ListMultimap<String, YAncestor> getMappedAncestors(Collection<YAncestor> ancestors) {
        // Array-list values keep the insertion order for each level, and getAncestor depends on
        // that order to pick the last ancestor.
        ListMultimap<String, YAncestor> mappedAncestors = MultimapBuilder.ListMultimapBuilder.hashKeys().arrayListValues().build();
        for (YAncestor ancestor : ancestors) {
            mappedAncestors.put(ancestor.getLevel(), ancestor);
        }
        return mappedAncestors;
    }

    private void addAbstract(List<LocalizedData<CharSequence>> abstracts, YElement yElement, YLanguage yLanguage, Locale locale, List<YLanguage> hasBeenList) {

        // A null result means the element has no default description in this language; the
        // language is then not recorded and may be tried again later.
        FilteredString abstractData = prepareAbstract(yElement, yLanguage);
        if (null != abstractData) {
            abstracts.add(new LocalizedData<CharSequence>(makeLanguageData(yLanguage, locale), abstractData));
            hasBeenList.add(yLanguage);
        }
    }

    private LanguageData makeLanguageData(YLanguage yLanguage, Locale locale) {
        // The long description is looked up by bibliographic code in the requested locale, while
        // the short code is copied as is.
        String longDesc = languageDictionary.getLongDescription(yLanguage.getBibliographicCode(), locale);
        return new LanguageData(yLanguage, yLanguage.getShortCode(), longDesc);
    }

    private FilteredString prepareAbstract(YElement yElement, YLanguage language) {

        // A null return tells addAbstract to skip this language.
        YDescription defaultDescription = YModelUtils.getDefaultDescription(yElement, language);
        if (defaultDescription == null) {
            return null;
        }

        YRichText descriptionText = defaultDescription.getRichText();
        return buildFilteredString(descriptionText);
    }

    /**
     * HTML entities are decoded only when the text is not a single XHTML html node; for example,
     * "&amp;" becomes "&". Decoding can expose whitespace such as "&#32;", hence the trim both
     * before and after.
     */
    private FilteredString buildFilteredString(YRichText sourceText) {
        String source = YModelUtils.yRichTextToString(sourceText).trim();
        if (!isHtmlText(sourceText)) {
            source = StringEscapeUtils.unescapeHtml4(source);
        }
        return new FilteredString(source.trim());
    }

    private boolean isHtmlText(YRichText descriptionText) {
        // Returns true only for non-empty text made of exactly one part, where that part is an
        // element node with tag "html" in the XHTML namespace; anything else is treated as
        // entity-encoded text.
        if (descriptionText != null && !descriptionText.isEmpty()) {
            if (descriptionText.toParts().size() <= 1) {
                YRichText.Part part = descriptionText.toParts().get(0);
                if (part instanceof YRichText.Node) {
                    YRichText.Node node = (YRichText.Node) part;
                    return "html".equals(node.getTag()) && "http://www.w3.org/1999/xhtml".equals(node.getNS());
                }
            }
        }
        return false;
    }

    @Override
    public List<LocalizedData<PublicationNameData>> prepareName(YElement yElement, Locale locale) {
        // Works like prepareAbstract: the default language comes first, then each language of the
        // element's names, each added at most once.
        List<YLanguage> hasBeenList = new ArrayList<YLanguage>();
        List<LocalizedData<PublicationNameData>> names = new ArrayList<LocalizedData<PublicationNameData>>();
        YLanguage yDefaultLanguage = YModelUtils.getDefaultLanguage(yElement);

        // There is no null check here; a null default language matches no name, because
        // equals(null) is false, so nothing is added for it.
        addName(names, yElement, yDefaultLanguage, locale, hasBeenList);

        for (YName name : yElement.getNames()) {
            YLanguage yLanguage = name.getLanguage();
            if (hasBeenList.contains(yLanguage)) {
                continue;
            }
            addName(names, yElement, yLanguage, locale, hasBeenList);
        }

        // Fallback used when no language produced a title with a main part: the element's default
        // name is shown whole, without a subtitle or supertitle, under that name's own language.
        if (names.isEmpty()) {
            YName yName = yElement.getDefaultName();
            if (yName != null) {
                CharSequence name = new FilteredString(YModelUtils.yRichTextToString(yName.getRichText()));
                PublicationNameData titleList = new PublicationNameData(name);
                names.add(new LocalizedData<PublicationNameData>(makeLanguageData(yName.getLanguage(), locale), titleList));
            }
        }
        
        return names;
    }

    private void addName(List<LocalizedData<PublicationNameData>> names, YElement yElement, YLanguage yLanguage, Locale locale, List<YLanguage> hasBeenList) {
        // Null means the element has no names in this language; a title without a main part is
        // also skipped and leaves the language unrecorded.
        PublicationNameData titleList = prepareNameList(yElement, yLanguage);

        if (titleList != null && titleList.getMain() != null) {
            names.add(new LocalizedData<PublicationNameData>(makeLanguageData(yLanguage, locale), titleList));
            hasBeenList.add(yLanguage);
        }
    }

    private PublicationNameData prepareNameList(YElement yElement, YLanguage language) {

        List<YName> yNameList = returnNameInLang(yElement, language);
        if (!yNameList.isEmpty()) {
            return processName(yNameList);
        }

        return null;
    }

    private PublicationNameData processName(List<YName> nameList) {
        // Keyed by name type; when two names share a type, the later one overwrites the earlier.
        Map<String, FilteredString> filteredStrings = buildFilteredStrings(nameList);

        // The name stored under the empty type key is preferred, and the canonical name is used
        // when that key is absent.
        CharSequence main = filteredStrings.get("");
        main = (main != null) ? main : filteredStrings.get("canonical");

        CharSequence sub = filteredStrings.get("subtitle");

        CharSequence superTitle = filteredStrings.get("supertitle");

        CharSequence alternative = filteredStrings.get("alternative");

        // Without a main title, the alternative name takes its place. Failing that, only the
        // subtitle is passed on, possibly null; for example, names {subtitle: "B"} give
        // PublicationNameData("B").
        if (main == null) {
            if (alternative != null) {
                return new PublicationNameData(alternative, sub, superTitle);
            } else {
                return new PublicationNameData(sub);
            }
        }
        return new PublicationNameData(main, sub, superTitle);
    }

    private Map<String, FilteredString> buildFilteredStrings(List<YName> nameList) {
        Map<String, FilteredString> result = new HashMap<String, FilteredString>();
        for (YName name : nameList) {
            result.put(name.getType(), buildFilteredString(name.getRichText()));
        }
        return result;
    }

    private List<YName> returnNameInLang(AbstractNDA<?> element, YLanguage language) { 
        List<YName> yNameList = new ArrayList<YName>(); 
        for (YName name : element.getNames()) { 
            // Language equality decides membership, so names are matched by their language object
            // and not by locale.
            if (name.getLanguage().equals(language)) {
                yNameList.add(name); 
            }
        } 
        return yNameList; 
    } 

    @Override
    public DataSet prepareDatasetData(ElementMetadata elementMetadata) {
        // Elements without a "dataset" tag have no dataset, and null is returned before the
        // dictionary is consulted.
        String datasetId = ElementMetadata.findTag("dataset", elementMetadata.getTags());
        if (datasetId == null) {
            return null;
        }

        return datasetDictionary.getDataSet(datasetId);
    }

    @Override
    public List<PublisherData> preparePublisherData(YElement yElement, String role) {
        // The element's own contributors come first. Then, for each structure, come the
        // contributors of its ancestors, in the reverse order of StructureData.LEVELS_ALLOWED;
        // only contributors whose role matches are kept.
        List<PublisherData> data = new LinkedList<PublisherData>();
        BriefDataFactory bdf = new BriefDataFactory();

        for (YContributor ancestorContributor : yElement.getContributors()) {
            if (role.equals(ancestorContributor.getRole())) {
                data.add(bdf.createPublisherData(ancestorContributor));
            }
        }

        for (YStructure structure : yElement.getStructures()) {
            for (String level : Lists.reverse(Arrays.asList(StructureData.LEVELS_ALLOWED))) {
                // A structure missing an allowed level is skipped for that level.
                if (structure.getAncestor(level) != null) {
                    YAncestor publisher = structure.getAncestor(level);
                    for (YContributor ancestorContributor : publisher.getContributors()) {
                        if (role.equals(ancestorContributor.getRole())) {
                            data.add(bdf.createPublisherData(ancestorContributor));
                        }
                    }
                }
            }
        }

        //returned list should not contain any blank entries
        return data.stream()
                .filter(element -> StringUtils.isNotBlank(element.getName()))
                .collect(Collectors.toList());
    }

    @Override
    public LicensingData prepareLicensingData(ElementMetadata elementMetadata) {
        // The content is cast to YElement, so metadata holding any other content type throws
        // ClassCastException.
        YElement yElement = (YElement) elementMetadata.getContent();

        return YModelUtils.prepareLicensingData(yElement, licenseDictionaryService);
    }

    @Override
    public HtmlMetaHeaders prepareKeywordsMetadata(YElement yElement) {
        // Values of all tag lists of type "keyword" are merged into one comma-separated "keywords"
        // header.
        HtmlMetaHeaders keywordsMetadata = new HtmlMetaHeaders();
        StringBuilder keywordsSb = new StringBuilder();

        // keywordsSb is created once, outside the loop, so all keyword lists are joined into one
        // header: lists [a, b] and [c] give "a, b, c".
        for (YTagList tagList : yElement.getTagLists("keyword")) {
            for (String keyword : tagList.getValues()) {
                // The separator is added only after the first keyword, so the header never starts
                // with ", ".
                keywordsSb.append(keywordsSb.length() == 0 ? keyword : ", " + keyword);
            }
        }

        // An element without keywords gets an empty header set rather than an empty "keywords"
        // entry.
        if (keywordsSb.length() > 0) {
            keywordsMetadata.addMetadataName("keywords", keywordsSb.toString());
        }
        return keywordsMetadata;
    }

    @Override
    public HtmlMetaHeaders prepareDescriptionMetadata(YElement yElement) {
        HtmlMetaHeaders descriptionMetadata = new HtmlMetaHeaders();
        // A null or empty default description adds no "description" header.
        String description = YModelUtils.getDefaultDescription(yElement);
        if (description != null && description.length() > 0) {
            descriptionMetadata.addMetadataName("description", description);
        }

        return descriptionMetadata;
    }

    @Override
    public List<LanguageData> prepareLanguage(YElement yElement, Locale locale) {
        List<LanguageData> result = new ArrayList<LanguageData>();

        // One entry per element language, in source order and including duplicates.
        for (YLanguage language : yElement.getLanguages()) {
            result.add(makeLanguageData(language, locale));
        }

        return result;
    }

    @Override
    public String prepareCopyrightData(YElement yElement) {
        // skipNulls drops a missing attribute: holder "H" and year "Y" give "H, Y", only the year
        // gives "Y", and neither gives an empty string. An empty-string attribute is not skipped.
        Joiner joiner = Joiner.on(", ").skipNulls();
        return joiner.join(Arrays.asList(new String[] { yElement.getOneAttributeSimpleValue("copyright-holder"), yElement.getOneAttributeSimpleValue("copyright-year") }));
    }

    @Override
    public boolean canBeExported(YElement yElement) {
        // Without a current user profile the element is never exportable; otherwise the content
        // editor decides for that user id.
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile != null) {
            String userId = userProfile.getId();
            return contentEditor.canBeExported(userId, yElement);
        }
        return false;

    }

    @Override
    public boolean hasContentInLanguage(YElement yElement, YLanguage lang) {
        // Only names and descriptions count; keyword lists and contents in the language are not
        // checked.
        for (YName data : yElement.getNames()) {
            if (lang.equals(data.getLanguage())) {
                return true;
            }
        }

        for (YDescription data : yElement.getDescriptions()) {
            if (lang.equals(data.getLanguage())) {
                return true;
            }
        }

        return false;
    }

    /**
     * The filter collects matches while ContentBrowser walks the contents, so hasFiles is read
     * only after filter has run.
     */
    public static boolean hasPlainTextContentEntries(YElement element) {
        ContentBrowser contentBrowser = new ContentBrowser();
        HasFilesContentFilter filter = new PlainTextContentFilter();
        contentBrowser.filter(element.getContents(), (ContentFilter) filter);
        return filter.hasFiles();
    }

    /**
     * Returns the content entries accepted by the plain-text filter, in the order the browser
     * produced them.
     */
    public static List<FilteredContentEntry<?>> fetchPlainTextContentEntries(YElement element) {
        ContentBrowser contentBrowser = new ContentBrowser();
        HasFilesContentFilter filter = new PlainTextContentFilter();
        return contentBrowser.filter(element.getContents(), (ContentFilter) filter);
    }

    @Override
    public List<StructureData> prepareAncestors(YElement yElement) {
        // An element with journal ancestors shows those; only an empty journal result leads to a
        // book-hierarchy lookup.
        List<StructureData> ancestors = prepareJournalAncestors(yElement);
        return ancestors.isEmpty() ? prepareBookAncestors(yElement) : ancestors;
    }

    @Override
    public List<ElementWithThumbnail<PersonData>> prepareContributors(YElement yElement) {
        // Contributors are first resolved into person data, then paired with thumbnail URLs by the
        // thumbnail service.
        return thumbnailService.enrichWithThumbnailUrl(PersonDataYModelTransformer.resolveAllElementContributors(yElement));
    }

    @Override
    public List<PublicationData> prepareReferences(List<YRelation> relations) {
        // Exactly one PublicationData per relation, in the relations' order.
        List<PublicationData> references = new ArrayList<PublicationData>();
        BriefDataFactory bdf = new BriefDataFactory();
        for (YRelation relation : relations) {
            ElementMetadata target = null;
            if (relation.getTarget() != null) {
                try {
                    // The lookup may throw when the cited element is missing or not accessible;
                    // the target then stays null and the reference falls back to its stored text.
                    target = repositoryFacade.fetchElementMetadata(relation.getTarget().getValue());
                } catch (NotFoundException | AccessViolationException e) {
                    // a missing or unlicensed cited element is shown by its reference text
                    target = null;
                }
            }
            // A resolved YElement gives full publication data. Otherwise, data is built from the
            // relation's attributes, with the parsed title preferred and the raw reference text
            // used when the title is blank.
            if (target != null && target.getContent() instanceof YElement) {
                references.add(bdf.createPublicationData((YElement) target.getContent()));
            } else {
                String text = relation.getOneAttributeSimpleValue("reference-text");
                String title = relation.getOneAttributeSimpleValue("reference-parsed-title");
                references.add(bdf.createPublicationData(relation.getTarget() == null ? null : relation.getTarget().getValue(),
                        StringUtils.isNotBlank(title) ? title : text, text, null, null));
            }
        }
        return references;
    }

    @Override
    public List<ElementWithThumbnail<CollectionWithDocumentData>> prepareCollectionContainingElement(String elementId, CollectionDataSortStrategy sortStrategy) {
        // A fresh helper is made on each call and wired with only the collection, user and
        // thumbnail services, which it needs for this lookup.
        RelatedDisplayUtils related = new RelatedDisplayUtils();
        related.setCollectionService(collectionService);
        related.setUserBusinessService(userBusinessService);
        related.setThumbnailService(thumbnailService);
        return related.prepareCollectionContainingElement(elementId, sortStrategy);
    }

    @Override
    public LicensingData prepareLicensingData(YElement yElement) {
        // Same as the ElementMetadata overload, but takes the YElement directly without a cast.
        return YModelUtils.prepareLicensingData(yElement, licenseDictionaryService);
    }

    @Override
    public PublisherData preparePublisherData(YElement yElement) {
        // Returns the first "publisher"-role entry. Since preparePublisherData lists the element's
        // own contributors before ancestors', a publisher on the element wins over one inherited
        // from its structure.
        List<PublisherData> publishers = preparePublisherData(yElement, "publisher");
        return publishers.isEmpty() ? null : publishers.get(0);
    }

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    @Required
    public void setCollectionService(CollectionService collectionService) {
        this.collectionService = collectionService;
    }

    @Required
    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    @Required
    public void setLanguageDictionary(LanguageDictionary languageDictionary) {
        this.languageDictionary = languageDictionary;
    }

    @Required
    public void setThumbnailService(ThumbnailService thumbnailService) {
        this.thumbnailService = thumbnailService;
    }

    @Required
    public void setLicenseDictionaryService(LicenseDictionaryService licenseDictionaryService) {
        this.licenseDictionaryService = licenseDictionaryService;
    }

    @Required
    public void setDatasetDictionary(DataSetDictionary datasetDictionary) {
        this.datasetDictionary = datasetDictionary;
    }

    @Required
    public void setResourceContentListTranslator(ResourceContentListTranslator resourceContentListTranslator) {
        this.resourceContentListTranslator = resourceContentListTranslator;
    }

    @Required
    public void setContentEditor(ContentEditor contentEditor) {
        this.contentEditor = contentEditor;
    }
}
