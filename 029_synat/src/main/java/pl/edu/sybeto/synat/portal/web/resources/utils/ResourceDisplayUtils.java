/*
 * Display-side contract of an element's detail page. Most operations take the parsed bwmeta
 * element. Dataset data and one licensing variant read the stored metadata wrapper instead; in
 * ResourceTransformer that wrapper carries the content element, its version and its tags. The
 * Locale-taking methods return lists of LocalizedData or LanguageData, and the collection lookup
 * mirrors RelatedDisplayUtils.
 */
package pl.edu.sybeto.synat.portal.web.resources.utils;

import java.util.List;
import java.util.Locale;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.synat.logic.model.general.CollectionWithDocumentData;
import pl.edu.sybeto.synat.logic.model.general.DataSet;
import pl.edu.sybeto.synat.logic.model.general.KeywordsData;
import pl.edu.sybeto.synat.logic.model.general.LanguageData;
import pl.edu.sybeto.synat.logic.model.general.LicensingData;
import pl.edu.sybeto.synat.logic.model.general.LocalizedData;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.model.general.PublicationData;
import pl.edu.sybeto.synat.logic.model.general.PublisherData;
import pl.edu.sybeto.synat.logic.model.general.StructureData;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.model.general.HtmlMetaHeaders;
import pl.edu.sybeto.synat.portal.model.general.PublicationNameData;
import pl.edu.sybeto.synat.portal.model.search.sort.CollectionDataSortStrategy;

/**
 * Prepares the parts of an element that its detail pages display.
 */
public interface ResourceDisplayUtils {

    CharSequence prepareName(YElement yElement);

    CharSequence preparePlainName(YElement yElement);

    /**
     * Unlike the two single-name methods above, this overload also takes a Locale and returns a
     * list of localized publication names.
     */
    List<LocalizedData<PublicationNameData>> prepareName(YElement yElement, Locale locale);

    String prepareThumbnailUrl(String elementId);

    List<String> fetchDisciplineIds(YElement yElement);

    List<KeywordsData> prepareKeywords(YElement yElement, Locale locale);

    List<StructureData> prepareJournalAncestors(YElement yElement);

    List<StructureData> prepareBookAncestors(YElement yElement);

    /**
     * A separate check from hasRenderableParts, which narrows the question to parts that can be
     * rendered.
     */
    boolean hasParts(YElement element);

    boolean hasRenderableParts(YElement element);

    List<LocalizedData<CharSequence>> prepareAbstract(YElement yElement, Locale locale);

    /**
     * Takes the stored metadata wrapper rather than the element, as does one of the two
     * prepareLicensingData overloads.
     */
    DataSet prepareDatasetData(ElementMetadata elementMetadata);

    /**
     * Returns every publisher matching the given role; the one-argument overload below returns
     * only the first of them, or null.
     */
    List<PublisherData> preparePublisherData(YElement yElement, String role);

    LicensingData prepareLicensingData(ElementMetadata elementMetadata);

    /**
     * Both meta-header methods return HtmlMetaHeaders for the page head, built from keywords and
     * from descriptions respectively.
     */
    HtmlMetaHeaders prepareKeywordsMetadata(YElement yElement);

    HtmlMetaHeaders prepareDescriptionMetadata(YElement yElement);

    List<LanguageData> prepareLanguage(YElement yElement, Locale locale);

    String prepareCopyrightData(YElement yElement);

    boolean canBeExported(YElement yElement);

    boolean hasContentInLanguage(YElement yElement, YLanguage lang);

    /** The ancestors of the element in its journal hierarchy, else in its book hierarchy. */
    List<StructureData> prepareAncestors(YElement yElement);

    List<ElementWithThumbnail<PersonData>> prepareContributors(YElement yElement);

    /** The related publications: the stored element a relation targets, else the relation's own reference data. */
    List<PublicationData> prepareReferences(List<YRelation> relations);

    /**
     * Same signature as RelatedDisplayUtils.prepareCollectionContainingElement, which chooses
     * collections by the current user, sorts them by the strategy and adds thumbnail URLs.
     */
    List<ElementWithThumbnail<CollectionWithDocumentData>> prepareCollectionContainingElement(String elementId, CollectionDataSortStrategy sortStrategy);

    /**
     * Overload that reads the licence from the element itself rather than from its stored
     * metadata.
     */
    LicensingData prepareLicensingData(YElement yElement);

    /** The first publisher of the element (see {@link #preparePublisherData(YElement, String)}), or null. */
    PublisherData preparePublisherData(YElement yElement);
}
