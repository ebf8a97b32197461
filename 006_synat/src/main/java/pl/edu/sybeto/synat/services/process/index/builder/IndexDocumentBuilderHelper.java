/*
 * Builds a full-text index document from one YElementEntry: its element metadata, the source's
 * tags, plain-text contents and user roles. A caller first creates the document with construct,
 * which sets only the id, then calls processAllFields, which runs every process step in a fixed
 * order on the same document. Each step adds named fields. Text from names, descriptions,
 * keywords, contributors, identifiers, ancestors, conferences and contents also goes into the
 * shared "all" field, and into "all_<code>" when a supported language applies, with a boost marker
 * added by applyBoost. setSupportedDateTypes must be called before processDates, or no date___
 * fields are written. Unparseable dates go to the ProblemHandler as warnings, while an
 * unresolvable type or kind throws and stops the build.
 */
package pl.edu.sybeto.synat.services.process.index.builder;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.model.bwmeta.y.AbstractElementInfo;
import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YCategoryRef;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.bwmeta.y.YTagList;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.application.commons.BaseYModelUtils;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.application.exception.InvalidDateException;
import pl.edu.sybeto.synat.application.index.publication.impl.PublicationIndexSchemaFactory;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaContributorUtils;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.StructureDataUtil;
import pl.edu.sybeto.synat.logic.index.ElementKind;
import pl.edu.sybeto.synat.logic.index.ElementType;
import pl.edu.sybeto.synat.logic.index.IndexSchemaFactoryUtils;
import pl.edu.sybeto.synat.logic.index.publication.PublicationContributorType;
import pl.edu.sybeto.synat.logic.model.general.PortalResourceCopyright;
import pl.edu.sybeto.synat.logic.model.general.ResourceVisibility;
import pl.edu.sybeto.synat.logic.model.user.ResourceUserRole;
import pl.edu.sybeto.synat.logic.model.user.RoleInResource;
import pl.edu.sybeto.synat.logic.model.utils.IndexUtils;
import pl.edu.sybeto.synat.logic.model.utils.YDateHandler;
import pl.edu.sybeto.synat.logic.model.utils.YModelPropertyExtractor;
import pl.edu.sybeto.synat.logic.model.utils.YModelPropertyExtractorImpl;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.process.common.utils.LangDetectUtil;
import pl.edu.sybeto.synat.services.process.index.model.YElementEntry;

/**
 * Helper class providing basic functions used to build index document from source. Internal use only.
 */
public final class IndexDocumentBuilderHelper {
    protected static final Logger LOG = LoggerFactory.getLogger(IndexDocumentBuilderHelper.class);
    
    /**
     * Boost values are written into the indexed text itself by applyBoost. Only a value of exactly
     * 1, as in CONTENT_BOOST, leaves the text unchanged. For example, TITLE_BOOST turns a title
     * into "boost5000.0", a line separator, then the title.
     */
    public static final Float NO_BOOST = 100f;
    public static final Float TITLE_BOOST = 5000f;
    public static final Float KEYWORD_BOOST = 200f;
    public static final Float AUTHOR_BOOST = 200f;
    public static final Float ABSTRACT_BOOST = 100f;
    public static final Float CONTENT_BOOST = 1f;
    /**
     * Marker that applyBoost puts before the boost number at the start of the stored text.
     */
    public static final String BOOST_PREFIX = "boost";

    /**
     * Static and shared by all instances. It is used only by processContent, for content
     * availability, and by processThumbnailPath.
     */
    private static YModelPropertyExtractor yModelPropertyExtractor = new YModelPropertyExtractorImpl();

    /**
     * Receives WARN reports for dates that cannot be parsed, so one bad date does not stop
     * indexing the element.
     */
    private final ProblemHandler problemHandler;
    /**
     * Maps a level name to its numeric id for the level_id field in processStructures(YElement).
     */
    private final StructureDataUtil structureDataUtil;
    
    /**
     * Whitelist of date type keys that processDates writes as date___<type>. It starts empty, so
     * until the setter runs, extracted dates only feed the sort date.
     */
    private Set<String> supportedDateTypes = new HashSet<String>();
    /**
     * Ancestor levels whose name also gets a highlight analyzer entry in processAncestorNames.
     * Ancestors of other levels are indexed without one.
     */
    private final Set<String> highlightedLevels = Sets.newHashSet("bwmeta1.level.hierarchy_Journal_Journal",
            "bwmeta1.level.hierarchy_Book_Book", "bwmeta1.level.hierarchy_Journal_Part");

    public IndexDocumentBuilderHelper(ProblemHandler problemHandler, StructureDataUtil structureDataUtil) {
        this.problemHandler = problemHandler;
        this.structureDataUtil = structureDataUtil;
    }
    
    /**
     * Marked required for Spring wiring. The given set is stored as is, not copied.
     */
    @Required
    public void setSupportedDateTypes(Set<String> supportedDateTypes) {
        this.supportedDateTypes = supportedDateTypes;
    }

    /**
     * Extracts the element's dates, parses them to DateTime and picks the main date for sorting.
     * It is used by processDates and processStructures(List).
     */
    private final YDateHandler yDateHandler = new YDateHandler();

    /**
     * The keys are the only identifier schemes processIds indexes; ids with any other scheme are
     * skipped. Each value is the scheme an identifier is grouped under in the
     * indexedExternalIdentifiers fields, so an EISSN lands in the ISSN field and an EISBN in the
     * ISBN field. Example: an EISSN with type "current" is written to
     * externalIdentifiers___current___bwmeta1.id-class.EISSN and to
     * indexedExternalIdentifiers___current___bwmeta1.id-class.ISSN.
     */
    private static final Map<String, String> SCHEME_IDS_MAPPER = ImmutableMap.<String, String>builder()
            .put("bwmeta1.id-class.ISSN", "bwmeta1.id-class.ISSN")
            .put("bwmeta1.id-class.EISSN", "bwmeta1.id-class.ISSN")
            .put("bwmeta1.id-class.ISBN", "bwmeta1.id-class.ISBN")
            .put("bwmeta1.id-class.EISBN", "bwmeta1.id-class.ISBN")
            .put("bwmeta1.id-class.DOI", "bwmeta1.id-class.DOI")
            .build();

    /**
     * Creates an empty document keyed by the element id. All other fields come from the process
     * steps called on the returned document.
     */
    public FulltextIndexDocument construct(YElementEntry yElementEntry) {
        FulltextIndexDocument indexDocument = new FulltextIndexDocumentImpl();
        indexDocument.setId(yElementEntry.getYElement().getId());
        return indexDocument;
    }

    /**
     * Stores the element id as a searchable "id" field as well as the document id set in
     * construct.
     */
    public void processExId(FulltextIndexDocument indexDocument, YElement yElement) {
        indexDocument.addField("id", yElement.getId());
    }

    /**
     * Adds one "language" value per declared language, using its bibliographic code. A null list
     * adds nothing.
     */
    public void processLanguages(FulltextIndexDocument indexDocument, YElement yElement) {
        List<YLanguage> languages = YModelUtils.getLanguages(yElement);
        if (languages != null) {
            for (YLanguage yLanguage : languages) {
                indexDocument.addField("language", yLanguage.getBibliographicCode());
            }
        }
    }

    public void processProperties(FulltextIndexDocument indexDocument, YElement yElement) {
        YLanguage language = YModelUtils.getDefaultLanguage(yElement);
        if (language != null) {
            indexDocument.addField("property___language", language.getBibliographicCode());
        }
        if (yElement.getTagLists() != null && CollectionUtils.isNotEmpty(yElement.getTagLists("License"))) {
            YTagList yTag = yElement.getTagLists("License").get(0);
            if (yTag != null && CollectionUtils.isNotEmpty(yTag.getValues()) && StringUtils.isNotBlank(yTag.getValues().get(0))) {
                String license = yTag.getValues().get(0);
                if (license.equals(PortalResourceCopyright.PUBLIC_DOMAIN.toString())) {
                    indexDocument.addField("property___copyrights", license);
                } else {
                    indexDocument.addField("property___copyrights",
                            PortalResourceCopyright.SELF.toString());
                }
            }
        }
    }

    public void processVersions(FulltextIndexDocument indexDocument, YElement yElement) {
        indexDocument.addField("version", yElement.getVersion());
    }

    /**
     * Works in three passes over the names. First, each non-blank name text goes to "all" and to
     * the language field with TITLE_BOOST. Next, names are grouped by language and merged by
     * transformNames into "name" and suggestion values. Last, one main name is chosen for the sort
     * field and its highlight entry. A null names list writes nothing.
     */
    public void processNames(FulltextIndexDocument indexDocument, YElement yElement) {
        if (yElement.getNames() != null) {
            for (YName yName : yElement.getNames()) {
                if (StringUtils.isNotBlank(yName.getText())) {
                    saveToAllMetadataField(indexDocument, yName.getText(), TITLE_BOOST);
                    // The language passed on is the one processLanguage derives from the text and
                    // the declared language. saveToAllMetadataField then writes only if that
                    // language is supported.
                    YLanguage lang = LangDetectUtil.processLanguage(Arrays.asList(yName.getText()), yName.getLanguage());
                    saveToAllMetadataField(indexDocument, yName.getText(), lang, TITLE_BOOST);
                }
            }
            
            // Groups are keyed by the declared YLanguage. Names with no language share the null
            // key, so their titles are merged together.
            Map<YLanguage, List<YName>> separatedNames = separateNames(yElement.getNames());
            for (List<YName> namesInSingleLanguage : separatedNames.values()) 
                for (String name : transformNames(namesInSingleLanguage)) {
                    if (StringUtils.isNotBlank(name)) {
                        indexDocument.addField("name", name);
                        SuggectionsBuilderHelper.saveToSuggectionsField(indexDocument, name);
                    }
                }

            YName yName = null;

            // Reached with a non-null list. An empty list returns here, so no sort field is
            // written.
            if (CollectionUtils.isEmpty(yElement.getNames())) {
                // nothing to add
                return;
            } else if (yElement.getNames().size() == 1) {
                // only one
                yName = yElement.getOneName();
            } else {
                // main name is name in default language
                yName = YModelUtils.fetchDefaultName(yElement, YModelUtils.getDefaultLanguage(yElement));
                // or main name is default name
                if (yName == null) {
                    yName = YModelUtils.fetchDefaultName(yElement);
                    yName = yName == null ? yElement.getDefaultName() : yName;
                }
            }

            if (yName != null) {
                // The sort value comes from the rich text converted by processYNameForIndexing and
                // trimmed. The highlight entry is then based on the plain text and declared
                // language of the same name.
                String name = processYNameForIndexing(yName).trim();
                String sortfieldName = IndexSchemaFactoryUtils.getSortField("name");
                indexDocument.addField(sortfieldName, name);
                addHighlightField(indexDocument, yName, sortfieldName);
            }
        }
    }

    /**
     * Within one language group, the first supertitle, the first canonical title and the first
     * subtitle are held back and joined with spaces in that order. Every other name, including a
     * second name of one of those types, is added on its own. Example: [subtitle "B", canonical
     * "A", untyped "C"] gives ["C", "A B"]. The joined entry is always appended and is "" when
     * none of the three types occurs; processNames drops blank entries.
     */
    private List<String> transformNames(List<YName> namesInSingleLanguage) {
        List<String> result = new LinkedList<String>();

        String superTitle = null;
        String title = null;
        String subTitle = null;
        for (YName yName : namesInSingleLanguage) {
            if (superTitle == null && "supertitle".equals(yName.getType())) {
                superTitle = processYNameForIndexing(yName);
                continue;
            } else if (title == null && "canonical".equals(yName.getType())) {
                title = processYNameForIndexing(yName);
                continue;
            } else if (subTitle == null && "subtitle".equals(yName.getType())) {
                subTitle = processYNameForIndexing(yName);
                continue;
            } else {
                result.add(processYNameForIndexing(yName));
            }
        }

        String join = Joiner.on(" ").skipNulls().join(superTitle, title, subTitle);
        result.add(join.trim());

        return result;
    }

    /**
     * All name strings for the name and sort fields pass through this rich-text-to-index
     * conversion, not through getText.
     */
    private String processYNameForIndexing(YName yName){
        return YModelUtils.yRichTextToIndexString(yName.getRichText());
    }

    /**
     * Each group keeps the input order of its names. The LinkedList copy is needed because later
     * names are added to it, which the fixed-size Arrays.asList list does not allow. The order of
     * the groups themselves follows HashMap iteration.
     */
    private Map<YLanguage, List<YName>> separateNames(List<YName> names) {
        Map<YLanguage, List<YName>> result = new HashMap<YLanguage, List<YName>>();

        for (YName yName : names) {
            YLanguage language = yName.getLanguage();
            if (result.containsKey(language)) {
                result.get(language).add(yName);
            } else {
                result.put(language, new LinkedList<YName>(Arrays.asList(yName)));
            }
        }

        return result;
    }

    /**
     * Takes Object so one method serves both YName and YDescription. Any other type returns
     * without writing. fieldName is the field the text was stored under, and the highlight
     * analyzer field name is derived from it.
     */
    private void addHighlightField(FulltextIndexDocument indexDocument, Object fieldWithLanguage, String fieldName){
        String text;
        YLanguage language;

        if(fieldWithLanguage instanceof YName){
            YName name = (YName)fieldWithLanguage;
            text = name.getText();
            language = name.getLanguage();
        }
        else if (fieldWithLanguage instanceof YDescription){
            YDescription description = (YDescription) fieldWithLanguage;
            text = description.getText();
            language = description.getLanguage();
        }
        else {
            return;
        }

        // Together with the check below, a highlight entry is written only when three things hold:
        // the declared language is defined, it is supported, and detection returns a language. The
        // analyzer name uses the short code of the detected language, not the declared one, in the
        // form all_<code>_highlighted. A text without a declared language gets none.
        if (language == null || LangDetectUtil.isUndefined(language) && !LangDetectUtil.isSupported(language)) {
            return;
        }
        YLanguage lang = LangDetectUtil.processLanguage(Arrays.asList(text), language);
        if (!LangDetectUtil.isUndefined(language) && LangDetectUtil.isSupported(language)) {
            if(lang != null){
                String highlightFieldName = PublicationIndexSchemaFactory.getHighlightAnalyzerField(fieldName);
                indexDocument.addField(highlightFieldName, "all_" + lang.getShortCode() + "_highlighted");
            }
        }
    }

    /**
     * The language is derived once per tag list from all of its values and then used for each
     * value in that list. Each value is written four ways: as an upper-cased exact keyword under
     * exactKeyword___<list type>, into "all", into the language field with KEYWORD_BOOST, and into
     * suggestions.
     */
    public void processKeywords(FulltextIndexDocument indexDocument, YElement yElement) {
        if (yElement.getTagLists() != null) {
            for (YTagList yTagList : yElement.getTagLists()) {
                String type = yTagList.getType();
                YLanguage lang = LangDetectUtil.processLanguage(yTagList.getValues(), yTagList.getLanguage());
                for (String yTag : yTagList.getValues()) {
                    // add exact keyword
                    indexDocument.addField("exactKeyword___" + type, StringUtils.upperCase(yTag));
                    // add to general metadata field
                    saveToAllMetadataField(indexDocument, yTag, KEYWORD_BOOST);
                    saveToAllMetadataField(indexDocument, yTag, lang, KEYWORD_BOOST);
                    // add to suggestions preprocessing field
                    SuggectionsBuilderHelper.saveToSuggectionsField(indexDocument, yTag);
                }
            }
        }
    }

    /**
     * Indexes the element's own identifiers with type "current". Two consumers then put both the
     * simplified identifier and the raw id value into "all". The processedIds set is shared by
     * both consumers and by all ids of the element, so a raw value equal to one of its simplified
     * forms is added only once.
     */
    public void processIdentifiers(FulltextIndexDocument indexDocument, YElement yElement) {
        final Set<String> processedIds = new HashSet<String>();
        
        processIds(indexDocument, yElement, "current", 
                idPair -> addIdentifierToAllField(indexDocument, processedIds, idPair.getRight()),
                idPair -> addIdentifierToAllField(indexDocument, processedIds, idPair.getLeft().getValue()));
    }

    /**
     * processedIds is created per processIdentifiers call, so duplicates are suppressed only among
     * that call's identifiers, not against "all" values from other steps.
     */
    private void addIdentifierToAllField(FulltextIndexDocument indexDocument, Set<String> processedIds,
            String identifier) {
        if (!processedIds.contains(identifier)) {
            // prevent adding the same identifier to 'all' field more than once
            processedIds.add(identifier);

            saveToAllMetadataField(indexDocument, identifier, NO_BOOST);
        }
    }
    
    /**
     * For each id with a scheme from SCHEME_IDS_MAPPER, every non-empty simplified form is written
     * to three fields: by raw scheme, by mapped scheme and to the "any" field. Each consumer then
     * receives the pair (id, simplified form). When the method is called without consumers, as for
     * ancestors, Java passes an empty array and only the fields are written.
     */
    @SafeVarargs
    private final void processIds(FulltextIndexDocument indexDocument, AbstractElementInfo<?> element, String type, 
            Consumer<Pair<YId,String>>... consumers) {
        if (element.getIds() == null) {
            return;
        }
        for (YId yId : element.getIds()) {
            if (SCHEME_IDS_MAPPER.containsKey(yId.getScheme())) {
                Set<String> identifiers = simplifyIdentifier(yId);
                
                for (String identifier : identifiers) {
                    if (StringUtils.isNotEmpty(identifier)) {
                        
                        indexDocument.addField("externalIdentifiers___" + 
                                type + "___" + yId.getScheme(), identifier);
                        indexDocument.addField("indexedExternalIdentifiers___" + 
                                type + "___" + SCHEME_IDS_MAPPER.get(yId.getScheme()), identifier);
                        indexDocument.addField("indexedExternalIdentifiers___any", identifier);
                        if (consumers != null) {
                            for (Consumer<Pair<YId, String>> consumer : consumers) {
                                consumer.accept(ImmutablePair.of(yId, identifier));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * One id value can produce several identifier strings. Each of them is indexed separately by
     * processIds.
     */
    private Set<String> simplifyIdentifier(YId yId) {
        return BaseYModelUtils.simplifyIdentifier(yId.getScheme(), yId.getValue());
    }

    /**
     * Indexes only the attribute keys the caller asks for, taking one attribute per key. Keys the
     * element lacks are skipped. A null or empty key list, or an element without attributes,
     * writes nothing.
     */
    public void processAttributes(FulltextIndexDocument indexDocument, YElement yElement, List<String> attributesToIndex) {
        if (yElement.getAttributes() != null && !CollectionUtils.isEmpty(attributesToIndex)) {
            for (String key : attributesToIndex) {
                YAttribute attribute = yElement.getOneAttribute(key);
                if (attribute != null) {
                    indexDocument.addField("attribute___" + attribute.getKey(),
                            attribute.getValue());
                }
            }
        }
    }

    /**
     * This overload takes the element and writes its level. It is separate from the overload
     * taking a list of structures, which handles ancestors.
     */
    public void processStructures(FulltextIndexDocument indexDocument, YElement yElement) {
        String type = YModelUtils.getType(yElement);
        indexDocument.addField("level", type);
        
        Integer levelId = structureDataUtil.getLevelId(type);
        // An unknown level writes no level_id (the schema declares a number).
        if (levelId != null) {
            indexDocument.addField("level_id", levelId.toString());
        }
    }

    /**
     * Each description that passes acceptableDescription goes to "description" as converted rich
     * text, and to "all" and the language field as plain text with ABSTRACT_BOOST. After that, one
     * main description is chosen for the sort field and highlight entry, using the same order of
     * cases as processNames.
     */
    public void processDescriptions(FulltextIndexDocument indexDocument, YElement yElement) {
        if (yElement.getDescriptions() != null) {
            for (YDescription yDescription : yElement.getDescriptions()) {
                // Converted before the acceptability check, so the string is built even for
                // descriptions that are then skipped.
                String description = YModelUtils.yRichTextToIndexString(yDescription.getRichText()).trim();
                if (YModelUtils.acceptableDescription(yDescription)) {
                    indexDocument.addField("description", description);
                    saveToAllMetadataField(indexDocument, yDescription.getText(), ABSTRACT_BOOST);
                    YLanguage language = LangDetectUtil.processLanguage(Arrays.asList(yDescription.getText()), yDescription.getLanguage());
                    saveToAllMetadataField(indexDocument, yDescription.getText(), language, ABSTRACT_BOOST);
                }
            }

            YDescription description = null;

            // Reached with a non-null list. An empty list writes no sort field.
            if (CollectionUtils.isEmpty(yElement.getDescriptions())) {
                // nothing to add
                return;
            } else if (yElement.getDescriptions().size() == 1) {
                // only one
                description = yElement.getOneDescription();
            } else {
                // main description is description in default or general language
                description = YModelUtils.getDefaultDescription(yElement, YModelUtils.getDefaultLanguage(yElement));

                description = description != null ? description
                        : YModelUtils.getDefaultDescription(yElement, null);
            }

            // only main description could be saved in sortfield
            if (description == null) {
                return;
            }
            // The main description is not checked with acceptableDescription. It is only skipped
            // here if its converted text is blank.
            String descriptionString = YModelUtils.yRichTextToIndexString(description.getRichText()).trim();
            if (StringUtils.isBlank(descriptionString)) {
                return;
            }

            String sortfieldDescription = IndexSchemaFactoryUtils.getSortField("description");
            indexDocument.addField(sortfieldDescription, descriptionString);
            addHighlightField(indexDocument, description, sortfieldDescription);
        }
    }

    /**
     * Every date field written by this class goes through IndexUtils, so all index dates share one
     * string format.
     */
    private static String dateToString(DateTime date) {
        return IndexUtils.dateToString(date);
    }

    /**
     * Dates extracted from the element are parsed, and those whose key is in supportedDateTypes
     * become date___<key> fields. The modification time is the source timestamp. The creation time
     * is the creationTimestamp tag read as epoch milliseconds, falling back to the modification
     * time. fetchMainDate chooses the sort date from the parsed dates, with the modification time
     * passed as its fallback.
     */
    public void processDates(FulltextIndexDocument indexDocument, YElementEntry yElementEntry) {
        YElement yElement = yElementEntry.getYElement();
        
        Map<String, DateTime> dates = transformValues(yDateHandler.extractDates(yElement), indexDocument.getId());

        for (Map.Entry<String, DateTime> entry : dates.entrySet()) {
            if (supportedDateTypes.contains(entry.getKey())) {
                indexDocument.addField("date___" + entry.getKey(), dateToString(entry.getValue()));
            }
        }

        Set<String> tags = yElementEntry.getSource().getTags();
        DateTime modificationDateTime = new DateTime(yElementEntry.getSource().getTimestamp().getTime());

        DateTime creationDateTime = null;
        String creationTimestamp = ElementMetadata.findTag("creationTimestamp", tags);
        if (creationTimestamp != null) {
            // A non-numeric tag value makes Long.parseLong throw NumberFormatException, which this
            // method does not catch.
            creationDateTime = new DateTime(Long.parseLong(creationTimestamp));
        } else {
            creationDateTime = modificationDateTime;
        }

        DateTime bestDate = yDateHandler.fetchMainDate(dates, modificationDateTime);

        indexDocument.addField("sortfield_date", dateToString(bestDate));

        indexDocument.addField("date___creationTimestamp",
                dateToString(creationDateTime));
        indexDocument.addField("date___modificationTimestamp",
                dateToString(modificationDateTime));
    }

    /**
     * Null dates are skipped. A date that fails to parse is reported as an "invalidDate" warning
     * for this document and left out of the map. The returned map therefore holds only parsed
     * dates, which both the date___ fields and the main date selection use.
     */
    private Map<String, DateTime> transformValues(Map<String, YDate> dates, String documentId) {
        Map<String, DateTime> result = new HashMap<String, DateTime>();
        for (Map.Entry<String, YDate> entry : dates.entrySet()) {
            if (entry.getValue() != null) {
                try {
                    result.put(entry.getKey(), yDateHandler.parseDate(entry.getValue()));
                } catch (InvalidDateException e) {
                    problemHandler.handleProblem(LogSeverity.WARN, documentId, "invalidDate", e);
                }
            }
        }
        return result;
    }

    /**
     * Packs four values with the "_$$_" separator. Example: name "Smith", uid "u1", USER and role
     * "author" give "Smith_$$_u1_$$_USER_$$_author".
     */
    public static String generateContributorMetadata(String name, String generatedUid,
            PublicationContributorType contributorType, String contributorRole) {
        return name + "_$$_" + generatedUid + "_$$_" + contributorType.name() + "_$$_" + contributorRole;
    }

    /**
     * Example: id "c1" and name "Conf" give "c1_$$_Conf". processConferenceRelations stores this
     * in conferenceEventMetadata.
     */
    public static String generateConferenceMetadata(String id, String name) {
        return id + "_$$_" + name;
    }
    
    /**
     * The first contributor with a non-null sort name sets sortfield_contributorName, and later
     * contributors do not replace it. A contributor with an identity is typed USER and written to
     * the userUid fields. Others get an id built from the element id and are typed INSTITUTION or
     * PERSON. Every contributor gets a contributorMetadata entry. Person being ids from the entry
     * are added even when the element has no contributors.
     */
    public void processContributors(FulltextIndexDocument indexDocument, YElementEntry yElementEntry) {
        YElement yElement = yElementEntry.getYElement();
        if (yElement.getContributors() != null) {
            boolean firstAdded = false;
            for (YContributor contributor : yElement.getContributors()) {
                String name = YModelUtils.getDefaultContributor(contributor);
                String sortName = YModelUtils.getContributorNameForSort(contributor);
                // put the first for sortfield
                if (!firstAdded && sortName != null) {
                    indexDocument.addField("sortfield_contributorName", sortName);
                    firstAdded = true;
                }

                String contributorId = BwmetaContributorUtils.getContributorIdentity(contributor);
                // A missing role becomes "", so the last segment of the metadata and ROLES entries
                // is empty.
                String contributorRole = StringUtils.isNotEmpty(contributor.getRole()) ? contributor.getRole() : "";
                PublicationContributorType contributorType;

                if (StringUtils.isNotBlank(contributorId)) {
                    contributorType = PublicationContributorType.USER;
                    
                    // The ROLES entry pairs the user and role as "uid_$$_role", for example
                    // "u1_$$_author" or "u1_$$_" when no role is given.
                    indexDocument.addField("userUid___ROLES", prepareUserEntry(contributorId, contributorRole));
                    indexDocument.addField("userUid", contributorId);
                    indexDocument.addField("userUid___CONTRIBUTION", contributorId);
                } else {
                    contributorId = BwmetaContributorUtils.buildContributorId(yElement.getId(), contributor);
                    contributorType = contributor.isInstitution() ? PublicationContributorType.INSTITUTION : PublicationContributorType.PERSON;
                }
                
                String storedMetadata = generateContributorMetadata(name, contributorId, contributorType, contributorRole);
                indexDocument.addField("contributorMetadata", storedMetadata);

                if(StringUtils.isNotEmpty(name)){
                    // Contributor names go only to the general "all" field. No language-specific
                    // copy is written.
                    saveToAllMetadataField(indexDocument, name, AUTHOR_BOOST);
                    indexDocument.addField("contributorName", name);
                }
            }
        }
        if (CollectionUtils.isNotEmpty(yElementEntry.getPersonBeingIds())) {
            for (String personBeingId : yElementEntry.getPersonBeingIds()) {
                indexDocument.addField("personBeingId", personBeingId);
            }
        }
    }

    /**
     * Like the other timestamp tags, the value is epoch milliseconds turned into the common date
     * string. A missing tag writes nothing.
     */
    public void processCreationTimestamp(FulltextIndexDocument indexDocument, Set<String> tags) {
        String timestamp = ElementMetadata.findTag("createdByUserTimestamp", tags);
        if (timestamp != null) {
            indexDocument.addField("createdByUserTimestamp",
                    dateToString(new DateTime(Long.parseLong(timestamp))));
        }
    }

    /**
     * Each role is written to userUid___<role>. CREATOR users are also added to plain userUid, the
     * same field processContributors fills for identified contributors.
     */
    public void processContentEditorData(FulltextIndexDocument indexDocument, List<ResourceUserRole> user) {
        if (CollectionUtils.isNotEmpty(user)) {
            for (ResourceUserRole resourceUserRole : user) {
                if (RoleInResource.CREATOR.equals(resourceUserRole.getRole())) {
                    indexDocument.addField("userUid", resourceUserRole.getUserId());
                }
                indexDocument.addField("userUid___" + resourceUserRole.getRole().toString(), resourceUserRole.getUserId());
            }
        }
    }

    private String prepareUserEntry(String userId, String role) {
        return userId + "_$$_" + role;
    }

    /**
     * Writes content availability as "true" or "false", plus the last content modification time
     * and user from source tags when those tags are present.
     */
    public void processContent(FulltextIndexDocument indexDocument, YElementEntry yElementEntry) {
        indexDocument.addField("contentAvailaibility", Boolean.toString(yModelPropertyExtractor.isContentAvailable(yElementEntry.getYElement())));

        Set<String> tags = yElementEntry.getSource().getTags();

        String timestamp = ElementMetadata.findTag("contentLastModificationTimestamp", tags);
        if (timestamp != null) {
            indexDocument.addField("contentLastModificationTimestamp",
                    dateToString(new DateTime(Long.parseLong(timestamp))));
        }

        String userId = ElementMetadata.findTag("contentLastModificationUser", tags);
        if (userId != null) {
            indexDocument.addField("contentLastModificationUser", userId);
        }
        
    }

    public void processThumbnailPath(FulltextIndexDocument indexDocument, YElement yElement) {
        String thumbnailPath = yModelPropertyExtractor.extractThumbnailPath(yElement);
        if (thumbnailPath != null) {
            indexDocument.addField("thumbnailPath", thumbnailPath);
        }
    }

    /**
     * Only category codes from the "disciplines" classification are indexed. Codes from other
     * classifications are ignored.
     */
    public void processCategories(FulltextIndexDocument indexDocument, YElement yElement) {
        if (yElement.getCategoryRefs() != null) {
            for (YCategoryRef yCategoryRef : yElement.getCategoryRefs()) {
                if (StringUtils.equals(yCategoryRef.getClassification(), "disciplines")) {
                    indexDocument.addField("categories", yCategoryRef.getCode());
                }
            }
        }
    }

    /**
     * Loops over every ancestor of every structure and writes its ids, name and hierarchy
     * identifiers. processIds is called without consumers, so ancestor identifiers do not reach
     * "all". Only one cover date is taken for the whole element: the first ancestor with a cover
     * date, across all structures, wins. After the ancestors, each structure's current position is
     * written under its level.
     */
    public void processStructures(FulltextIndexDocument indexDocument, List<YStructure> structures) {
        boolean processCoverDate = true;
        for (YStructure structure : structures) {
            for (YAncestor ancestor : structure.getAncestors()) {
                // ancestors ids and ancestor names
                processAncestorIds(indexDocument, ancestor);
                processAncestorNames(indexDocument, ancestor);
                // ancestor dates
                if (processCoverDate) {
                    YDate yDate = ancestor.getDate("cover");
                    if (yDate != null) {
                        try {
                            indexDocument.addField("ancestorDate___cover", dateToString(yDateHandler.parseDate(yDate)));
                        } catch (InvalidDateException e) {
                            problemHandler.handleProblem(LogSeverity.WARN, indexDocument.getId(), "invalidDate", e);
                        }
                        // The flag is cleared even when parsing failed, so a bad first cover date
                        // means no ancestorDate___cover at all, with only the warning left.
                        processCoverDate = false;
                    }
                }
                // ancestor external identifiers
                processIds(indexDocument, ancestor, "hierarchy");
            }
            
            if (structure.getCurrent() != null) {
                processCurrentNames(indexDocument, structure.getCurrent());
            }
        }
    }

    /**
     * Writes the current position with updateField under the same ancestorName___<level> key used
     * for ancestor names. The value is encoded by IndexUtils.encodeNameValue, like the ancestor
     * names.
     */
    private void processCurrentNames(FulltextIndexDocument indexDocument, YCurrent current) {
        String name = IndexUtils.encodeNameValue(current.getPosition());
        
        indexDocument.updateField("ancestorName___" + current.getLevel(), name);
    }

    /**
     * Uses the ancestor's default name. An encoded form goes to ancestorName___<level>, and the
     * plain text goes to "all" and the language field with NO_BOOST. Unlike processNames, the
     * declared language is used without detection. The highlight entry is added only for levels in
     * highlightedLevels.
     */
    private void processAncestorNames(FulltextIndexDocument indexDocument, YAncestor ancestor) {
        YName yName = YModelUtils.getDefaultYName(ancestor);
        if (yName != null) {
            String text = IndexUtils.encodeNameValue(yName.getText());
            indexDocument.updateField("ancestorName___" + ancestor.getLevel(), text);
            saveToAllMetadataField(indexDocument, yName.getText(), yName.getLanguage(), NO_BOOST);
            saveToAllMetadataField(indexDocument, yName.getText(), NO_BOOST);

            if(highlightedLevels.contains(ancestor.getLevel()))
                addHighlightField(indexDocument, yName, "ancestorName___" + ancestor.getLevel());
        }
    }

    /**
     * An ancestor without an identity writes no ancestorId field for its level.
     */
    private void processAncestorIds(FulltextIndexDocument indexDocument, YAncestor ancestor) {
        if (StringUtils.isNotEmpty(ancestor.getIdentity())) {
            indexDocument.updateField("ancestorId___" + ancestor.getLevel(), ancestor.getIdentity());
        }
    }

    /**
     * Example: boost 200 gives "boost200.0", the platform line separator, then the text. The float
     * is printed with its decimal part, and only exactly 1.0 skips the prefix.
     */
    private static String applyBoost(String text, float boost){
        if (boost == 1.0F) {
            return text;
        }

        StringBuffer output = new StringBuffer();
        output.append(BOOST_PREFIX).append(boost).append(System.lineSeparator()).append(text);
        return output.toString();
    }

    /**
     * Writes to all_<language short code> only when LangDetectUtil reports the language as
     * supported. Other languages write nothing here, so callers also call the two-argument form to
     * reach "all".
     */
    private static void saveToAllMetadataField(FulltextIndexDocument indexDocument, String value, YLanguage language, Float boost) {
        if (LangDetectUtil.isSupported(language)) {
            indexDocument.addField("all_" + language.getShortCode(), applyBoost(value, boost));
        }
    }

    /**
     * The general "all" field collects text from every step that calls this, each value carrying
     * its own boost prefix.
     */
    private static void saveToAllMetadataField(FulltextIndexDocument indexDocument, String value, Float boost) {
        indexDocument.addField("all", applyBoost(value, boost));
    }

    public void processVisibility(FulltextIndexDocument indexDocument, Set<String> tags) {
        indexDocument.addField("visibility",  retriveVisibility(indexDocument, tags));
    }

    /**
     * A missing or empty objectVisibility tag defaults to the PUBLIC visibility value, so every
     * document gets a visibility field. Only the tags are read.
     */
    public static String retriveVisibility(FulltextIndexDocument indexDocument, Set<String> tags) {
        String visibility = ElementMetadata.findTag("objectVisibility", tags);
        if (StringUtils.isEmpty(visibility)) {
            visibility = ResourceVisibility.PUBLIC.getyVisibilityValue();
        }
        return visibility;
    }

    /**
     * Elements without structures get no type or kind. If either cannot be resolved,
     * GeneralBusinessException is thrown. Inside processAllFields that leaves the document half
     * filled and skips every later step.
     */
    public void processType(FulltextIndexDocument indexDocument, YElement yElement) {
        if (CollectionUtils.isNotEmpty(yElement.getStructures())) {
            ElementType type = ElementType.resolveTypeFromStructure(yElement.getStructures());
            if (type == null) {
                throw new GeneralBusinessException("Could not resolve element type");
            } else {
                indexDocument.addField("type", type.name());
            }
            ElementKind kind = ElementKind.resolveKindFromStructure(yElement.getStructures());
            if (kind == null) {
                throw new GeneralBusinessException("Could not resolve element kind");
            } else {
                indexDocument.addField("kind", kind.name());
            }
        }
    }

    /**
     * The dataset tag is copied only when present and non-empty.
     */
    public void processDataset(FulltextIndexDocument indexDocument, Set<String> tags) {
        String dataset = ElementMetadata.findTag("dataset", tags);
        if (StringUtils.isNotEmpty(dataset)) {
            indexDocument.addField("dataset", dataset);
        }
    }
    
    /**
     * The licensing policy tag is copied only when present and non-empty. This private step is
     * reached only through processAllFields.
     */
    private void processLicense(FulltextIndexDocument indexDocument, Set<String> tags) {
        String policy = ElementMetadata.findTag("licensingPolicy", tags);
        if (StringUtils.isNotEmpty(policy)) {
            indexDocument.addField("licensingPolicy", policy);
        }
    }
    
    /**
     * Contents are keyed by language. Each non-blank text goes to the language field and to "all"
     * with CONTENT_BOOST, which adds no prefix. A null map writes nothing.
     */
    private void processContents(FulltextIndexDocument indexDocument, Map<YLanguage, StringBuffer> contents) {
        if (contents == null) {
            return;
        }
        for (Map.Entry<YLanguage, StringBuffer> contentEntry : contents.entrySet()) {
            String content = contentEntry.getValue().toString();
            YLanguage language = contentEntry.getKey();
            
            if (StringUtils.isNotBlank(content)) {
                saveToAllMetadataField(indexDocument, content, language, CONTENT_BOOST);
                saveToAllMetadataField(indexDocument, content, CONTENT_BOOST);
            } 
        }
    }
    
    /**
     * Collects proceedings_of relations from every ancestor of every structure, then from the
     * element itself. All of them are indexed the same way.
     */
    private void processConferences(FulltextIndexDocument indexDocument, YElement yElement) {
        for (YStructure yStructure : yElement.getStructures()) {
            for (YAncestor ancestor : yStructure.getAncestors()) {
                processConferenceRelations(indexDocument, ancestor.getRelations("proceedings_of"));
            }
        }
        processConferenceRelations(indexDocument, yElement.getRelations("proceedings_of"));
    }

    /**
     * Relations without a target value are skipped. For the others, the target id is indexed, plus
     * metadata with the reference-parsed-title attribute as the name, and that name is added to
     * "all".
     */
    private void processConferenceRelations(FulltextIndexDocument indexDocument, List<YRelation> RELATIONS) {
        for (YRelation relation : RELATIONS) {
            if ((relation.getTarget() != null) && StringUtils.isNotBlank(relation.getTarget().getValue())) {
                String targetId = relation.getTarget().getValue();
                indexDocument.addField("conferenceEventId", targetId);
                String name = relation.getOneAttributeSimpleValue("reference-parsed-title");
                indexDocument.addField("conferenceEventMetadata",
                        generateConferenceMetadata(targetId, name));
                saveToAllMetadataField(indexDocument, name, NO_BOOST);
            }
        }
    }

    /**
     * Varargs form for callers that list attribute keys inline. It wraps them in a list and
     * delegates.
     */
    public void processAllFields(FulltextIndexDocument indexDocument, YElementEntry yElementEntry, String... attributesToIndex) {
        processAllFields(indexDocument, yElementEntry, Arrays.asList(attributesToIndex));
    }

    /**
     * Runs every step in a fixed order on one document. The list overload of processStructures
     * runs first and the element overload later; they write different fields. Steps after
     * processType are skipped if it throws. processContents, processConferences and processLicense
     * are private and run only from here. "all", "all_<code>" and "userUid" collect values from
     * several steps.
     */
    public void processAllFields(FulltextIndexDocument indexDocument, YElementEntry yElementEntry, List<String> attributesToIndex) {
        YElement yElement = yElementEntry.getYElement();
        processStructures(indexDocument, yElementEntry.getYElement().getStructures());
        processCategories(indexDocument, yElement);
        processContent(indexDocument, yElementEntry);
        processThumbnailPath(indexDocument, yElement);
        processContributors(indexDocument, yElementEntry);
        processCreationTimestamp(indexDocument, yElementEntry.getSource().getTags());
        processDates(indexDocument, yElementEntry);
        processDescriptions(indexDocument, yElement);
        processExId(indexDocument, yElement);
        processStructures(indexDocument, yElement);
        processIdentifiers(indexDocument, yElement);
        processKeywords(indexDocument, yElement);
        processNames(indexDocument, yElement);
        processVersions(indexDocument, yElement);
        processLanguages(indexDocument, yElement);
        processProperties(indexDocument, yElement);
        processVisibility(indexDocument, yElementEntry.getSource().getTags());
        processType(indexDocument, yElement);
        processDataset(indexDocument, yElementEntry.getSource().getTags());
        processAttributes(indexDocument, yElement, attributesToIndex);
        processContents(indexDocument, yElementEntry.getPlainTextContents());
        processContentEditorData(indexDocument, yElementEntry.getUserRoles());
        processConferences(indexDocument, yElement);
        processLicense(indexDocument, yElementEntry.getSource().getTags());
    }
}
