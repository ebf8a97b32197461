package pl.edu.sybeto.synat.portal.web.resources.utils;

import java.util.List;
import java.util.Locale;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.logic.model.general.DataSet;
import pl.edu.sybeto.synat.logic.model.general.KeywordsData;
import pl.edu.sybeto.synat.logic.model.general.LanguageData;
import pl.edu.sybeto.synat.logic.model.general.LicensingData;
import pl.edu.sybeto.synat.logic.model.general.LocalizedData;
import pl.edu.sybeto.synat.logic.model.general.PublisherData;
import pl.edu.sybeto.synat.logic.model.general.StructureData;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.general.HtmlMetaHeaders;
import pl.edu.sybeto.synat.portal.model.general.PublicationNameData;

/**
 * Prepares the parts of an element that its detail pages display.
 */
public interface ResourceDisplayUtils {

    CharSequence prepareName(YElement yElement);

    CharSequence preparePlainName(YElement yElement);

    List<LocalizedData<PublicationNameData>> prepareName(YElement yElement, Locale locale);

    String prepareThumbnailUrl(String elementId);

    List<String> fetchDisciplineIds(YElement yElement);

    List<KeywordsData> prepareKeywords(YElement yElement, Locale locale);

    List<StructureData> prepareJournalAncestors(YElement yElement);

    List<StructureData> prepareBookAncestors(YElement yElement);

    boolean hasParts(YElement element);

    boolean hasRenderableParts(YElement element);

    List<LocalizedData<CharSequence>> prepareAbstract(YElement yElement, Locale locale);

    DataSet prepareDatasetData(ElementMetadata elementMetadata);

    List<PublisherData> preparePublisherData(YElement yElement, String role);

    LicensingData prepareLicensingData(ElementMetadata elementMetadata);

    HtmlMetaHeaders prepareKeywordsMetadata(YElement yElement);

    HtmlMetaHeaders prepareDescriptionMetadata(YElement yElement);

    List<LanguageData> prepareLanguage(YElement yElement, Locale locale);

    String prepareCopyrightData(YElement yElement);

    boolean canBeExported(YElement yElement);

    boolean hasContentInLanguage(YElement yElement, YLanguage lang);
}
