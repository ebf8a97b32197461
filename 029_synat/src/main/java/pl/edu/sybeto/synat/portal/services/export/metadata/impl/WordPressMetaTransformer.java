/*
 * Builds citation-style HTML meta headers (title, authors, date, journal, book, identifiers,
 * conference and URLs) from a repository element's YElement metadata. transform casts the element
 * content to YElement and runs a fixed sequence of fill methods, each appending name/value pairs
 * to one HtmlMetaHeaders. Journal fields are filled only when the element has a journal hierarchy
 * structure, and the book title only for elements at book-chapter level. URLs are built by
 * concatenating three path fragments given through setters, so those setters must be called before
 * transform.
 */
package pl.edu.sybeto.synat.portal.services.export.metadata.impl;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.model.bwmeta.y.AbstractNDA;
import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentEntry;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.hierarchy.utils.HierarchyUtils;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;
import pl.edu.sybeto.synat.logic.model.view.FilteredString;
import pl.edu.sybeto.synat.logic.services.repository.constants.licensing.policy.LicensingPolicyType;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.portal.model.general.HtmlMetaHeaders;
import pl.edu.sybeto.synat.portal.services.export.metadata.HtmlMetadataTransformer;
import pl.edu.sybeto.synat.portal.services.person.impl.PersonDataYModelTransformer;
import pl.edu.sybeto.synat.portal.web.resources.details.IdentifiersData;
import pl.edu.sybeto.synat.portal.web.resources.details.IdentifiersDetailsHelper;

/**
 * Holds no per-call state; besides the header names, its only fields are the three URL fragments,
 * so one configured instance can serve repeated transform calls.
 */
public class WordPressMetaTransformer implements HtmlMetadataTransformer {

    /**
     * Header names passed to addMetadataName; several (author, affiliation, ISBN, ISSN, DOI) may
     * be added more than once for one element.
     */
    private static final String WP_TITLE               = "citation_title";
    private static final String WP_AUTHOR              = "citation_author";
    private static final String WP_AUTHOR_AFFILIATION  = "citation_author_institution";
    private static final String WP_PUBLICATION_DATE    = "citation_publication_date";
    private static final String WP_JOURNAL_TITLE       = "citation_journal_title";
    private static final String WP_INBOOK_TITLE        = "citation_inbook_title";
    private static final String WP_VOLUME              = "citation_volume";
    private static final String WP_ISSUE               = "citation_issue";
    private static final String WP_FIRST_PAGE          = "citation_firstpage";
    private static final String WP_LAST_PAGE           = "citation_lastpage";
    private static final String WP_PDF_URL             = "citation_pdf_url";
    private static final String WP_ISSN                = "citation_issn";
    private static final String WP_ISBN                = "citation_isbn";
    private static final String WP_DOI                 = "citation_doi";
    private static final String WP_LANGUAGE            = "citation_language";
    private static final String WP_ABSTRACT_URL        = "citation_abstract_html_url";
    private static final String WP_CONFERENCE          = "citation_conference";

    /**
     * Joined as portalBaseUrl + resourcePagePath + "/" + element id, e.g. base "B", page path "/p"
     * and id "X" give "B/p/X"; a content URL then appends resourceContentPath and the file
     * location, e.g. "/c" and "f.pdf" give "B/p/X/c/f.pdf".
     */
    private String portalBaseUrl;
    private String resourcePagePath;
    private String resourceContentPath;

    @Override
    public HtmlMetaHeaders transform(ElementMetadata elementMetadata) {
        // Assumes the metadata content is a YElement; any other content type makes this cast throw
        // ClassCastException.
        YElement yElement = (YElement) elementMetadata.getContent();
        HtmlMetaHeaders headers = new HtmlMetaHeaders();

        fillTitle(headers, yElement);
        fillAuthors(headers, yElement);
        fillPublicationDate(headers, yElement);
        // fillUrls takes the whole ElementMetadata rather than the YElement because PDF visibility
        // depends on the element's tags.
        fillUrls(headers, elementMetadata);

        // The same journal structure feeds the title, volume/issue and page fills, which read its
        // ancestors and current position.
        if (yElement.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal") != null) {
            YStructure yJournalStructure = yElement.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
            fillJournalTitle(headers, yJournalStructure);
            fillVolumeAndIssue(headers, yJournalStructure);
            fillJournalPages(headers, yJournalStructure);
        }

        // Both conditions are needed: the element must carry a book structure and sit at the
        // chapter level, so a whole book gets no in-book title.
        if (yElement.getStructure("bwmeta1.hierarchy-class.hierarchy_Book") != null
                && HierarchyUtils.isOnElementLevel(yElement, new String[]{"bwmeta1.level.hierarchy_Book_Chapter"})) {
            fillBookTitle(headers, yElement);
        }

        fillIds(headers, yElement);
        fillConference(headers, yElement);

        return headers;
    }

    private void fillBookTitle(HtmlMetaHeaders headers, YElement yElement) {
        // Called only after transform has checked that the book structure exists, so it is not
        // null-checked here.
        YStructure booklStructure = yElement.getStructure("bwmeta1.hierarchy-class.hierarchy_Book");
        YAncestor bookAncestor = booklStructure.getAncestor("bwmeta1.level.hierarchy_Book_Book");
        if (bookAncestor != null) {
            headers.addMetadataName(WP_INBOOK_TITLE, bookAncestor.getOneName().getText());
        }
    }

    private void fillConference(HtmlMetaHeaders headers, YElement yElement) {
        // At most one conference header is written: the first proceedings_of relation yielding a
        // non-blank name wins and the method returns.
        List<YRelation> relationList = yElement.getRelations("proceedings_of");
        for (YRelation rel: relationList) {
         String confName = getConfName(rel);
         if (StringUtils.isNotBlank(confName)) {
             headers.addMetadataName(WP_CONFERENCE, confName);
             return;
         }
        }
    }

    /**
     * The parsed title is preferred over the raw reference text; an empty but non-null parsed
     * title is still returned, so the caller rejects it as blank and moves to the next relation
     * without trying this relation's text.
     */
    private String getConfName(YRelation yRelation) {
        if (yRelation.getOneAttributeSimpleValue("reference-parsed-title") != null) {
            return yRelation.getOneAttributeSimpleValue("reference-parsed-title");
        }
        if (yRelation.getOneAttributeSimpleValue("reference-text") != null) {
            return yRelation.getOneAttributeSimpleValue("reference-text");
        }
        return null;
    }

    private void fillIds(HtmlMetaHeaders headers, YElement element) {
        // ISBN and EISBN both map to citation_isbn, and ISSN and EISSN to citation_issn, so an
        // element with both print and electronic numbers gets two headers of the same name, print
        // first.
        Map<String, IdentifiersData> identifiersMap = IdentifiersDetailsHelper.collectIdentifiers(element);
        appendIds(headers, identifiersMap, "ISBN", WP_ISBN);
        appendIds(headers, identifiersMap, "EISBN", WP_ISBN);
        appendIds(headers, identifiersMap, "ISSN", WP_ISSN);
        appendIds(headers, identifiersMap, "EISSN", WP_ISSN);
        appendIds(headers, identifiersMap, "DOI", WP_DOI);
    }

    /**
     * A missing key or a null value list adds nothing; blank values inside the list are skipped
     * one by one.
     */
    private void appendIds(HtmlMetaHeaders headers, Map<String, IdentifiersData> identifiersMap, String key, String wpKey) {
        IdentifiersData identifiersData = identifiersMap.get(key);
        if (identifiersData != null && identifiersData.getValues() != null) {
            for (String val: identifiersData.getValues()) {
                if (StringUtils.isNotBlank(val)) {
                    headers.addMetadataName(wpKey, val);
                }
            }
        }
    }

    protected void fillTitle(HtmlMetaHeaders metadata, YElement yElement) {
        // The title header is written only for a non-empty name; the language header is
        // independent and skipped when there is no default language or it has no name.
        String title = YModelUtils.getDefaultName((AbstractNDA) yElement);
        if (StringUtils.isNotEmpty(title)) {
            metadata.addMetadataName(WP_TITLE, title);
        }
        YLanguage language = YModelUtils.getDefaultLanguage(yElement);
        if (language != null && language.getName() != null) {
            metadata.addMetadataName(WP_LANGUAGE, language.getName());
        }
    }

    protected void fillAuthors(HtmlMetaHeaders metadata, YElement yElement) {
        // Affiliations are resolved once per element into a map keyed by affiliation id, which
        // contributors reference through their affiliation refs.
        Map<String, FilteredString> affiliationMap = PersonDataYModelTransformer.processAffiliations(yElement);
        for (YContributor yContributor : yElement.getContributors()) {
            // Only contributors with role "author" are emitted; each author header is followed by
            // that author's institutions, and refs not found in the map or with blank raw data are
            // dropped.
            if (yContributor.getRole().equals("author")) {
                metadata.addMetadataName(WP_AUTHOR,  YModelUtils.getDefaultContributor(yContributor));
                List<String> affiliationRefs = yContributor.getAffiliationRefs();
                for (String affId: affiliationRefs) {
                    FilteredString affiliation = affiliationMap.get(affId);
                    if (affiliation != null && StringUtils.isNotBlank(affiliation.getRawData())) {
                        metadata.addMetadataName(WP_AUTHOR_AFFILIATION, affiliation.getRawData());
                    }
                }
            }
        }
    }

    protected void fillPublicationDate(HtmlMetaHeaders metadata, YElement yElement) {
        // The first "published" date whose year is positive wins and the return prevents the
        // journal-year fallback below.
        for (YDate date : yElement.getDates()) {
            if (StringUtils.equals("published", date.getType())) {
                String parsedDate = parseDate(date);
                if (parsedDate != null) {
                    metadata.addMetadataName(WP_PUBLICATION_DATE, parseDate(date));
                    return;
                }
            }
        }
        // Fallback when no usable published date exists: the name of the journal Year ancestor is
        // used as the date text unchanged.
        if (yElement.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal") != null) {
            YAncestor yAncestor =  yElement.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal").getAncestor("bwmeta1.level.hierarchy_Journal_Year");
            if (yAncestor != null && yAncestor.getOneName() != null) {
                metadata.addMetadataName(WP_PUBLICATION_DATE, yAncestor.getOneName().getText());
            }
        }
    }

    private String parseDate(YDate yDate) {
        // All three parts positive gives "year/month/day" without zero padding, e.g. 2010, 3, 7
        // gives "2010/3/7"; if month or day is not positive only the year is kept, e.g. "2010"; a
        // non-positive year yields null.
        if (yDate.getYear() > 0 && yDate.getMonth() > 0 && yDate.getDay() > 0) {
            return yDate.getYear() + "/" + yDate.getMonth() + "/" + yDate.getDay();
        } else if (yDate.getYear() > 0) {
            return String.valueOf(yDate.getYear());
        }
        return null;
    }

    protected void fillJournalTitle(HtmlMetaHeaders metadata, YStructure yJournalStructure) {
        // The journal title is the name of the Journal-level ancestor; without that ancestor or
        // name no header is added.
        YAncestor journalAncestor = yJournalStructure.getAncestor("bwmeta1.level.hierarchy_Journal_Journal");
        if (journalAncestor != null && journalAncestor.getOneName() != null) {
            metadata.addMetadataName(WP_JOURNAL_TITLE, journalAncestor.getOneName().getText());
        }
    }

    protected void fillJournalPages(HtmlMetaHeaders metadata, YStructure yJournalStructure) {
        YCurrent journalCurrent = yJournalStructure.getCurrent();
        if (journalCurrent != null) {
            String position = journalCurrent.getPosition();
            // The position is split at the first '-': "12-19" gives first page 12 and last page
            // 19, "12-" gives only first page 12, and "-19" gives an empty first page plus last
            // page 19.
            if (position != null && position.contains("-")) {
                metadata.addMetadataName(WP_FIRST_PAGE, position.substring(0, position.indexOf('-')));
                if (position.indexOf('-') != position.length() - 1) {
                    metadata.addMetadataName(WP_LAST_PAGE, position.substring(position.indexOf('-') + 1));
                }
            } else if (StringUtils.isNotBlank(position)) {
                metadata.addMetadataName(WP_FIRST_PAGE, position);
            }
        }
    }

    protected void fillVolumeAndIssue(HtmlMetaHeaders metadata, YStructure yJournalStructure) {
        // Volume and issue are read independently, the issue from the Journal Number level, so
        // either may appear without the other.
        YAncestor volumeAncestor = yJournalStructure.getAncestor("bwmeta1.level.hierarchy_Journal_Volume");
        YAncestor issueAncestor = yJournalStructure.getAncestor("bwmeta1.level.hierarchy_Journal_Number");
        if (volumeAncestor != null && volumeAncestor.getOneName() != null) {
            metadata.addMetadataName(WP_VOLUME, volumeAncestor.getOneName().getText());
        }
        if (issueAncestor != null && issueAncestor.getOneName() != null) {
            metadata.addMetadataName(WP_ISSUE, issueAncestor.getOneName().getText());
        }
    }

    protected void fillUrls(HtmlMetaHeaders metadata, ElementMetadata elementMetadata) {
        YElement yElement = (YElement) elementMetadata.getContent();
        YContentFile fulltextFile = scanForFulltextFile(yElement, "application/pdf");
        if (fulltextFile != null && shouldUrlBeVisible(elementMetadata)) {
            // Uses only the first location of the found file; a file with no locations would make
            // next() throw NoSuchElementException.
            metadata.addMetadataName(WP_PDF_URL, constructContentPath(yElement, fulltextFile.getLocations().iterator().next()));
        }
        // The abstract page URL is added for every element, whatever its licensing or content.
        metadata.addMetadataName(WP_ABSTRACT_URL, constructResourceUrl(yElement));
    }

    private boolean shouldUrlBeVisible(ElementMetadata elementMetadata) {
        // Visibility combines two checks: the element must be in a journal hierarchy and must not
        // carry the organisations licensing-policy tag.
        String licenseTag = "licensingPolicy:" + LicensingPolicyType.ORGANISATIONS.label();
        boolean licensedResource = elementMetadata.getTags().contains(licenseTag);
        YElement yElement = (YElement) elementMetadata.getContent();
        boolean journalElement = yElement.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal") != null;

        return journalElement && !licensedResource;
    }

    private String constructResourceUrl(YElement yElement) {
        return portalBaseUrl + resourcePagePath + "/" + yElement.getId();
    }

    private String constructContentPath(YElement yElement, String fileLocation) {
        return constructResourceUrl(yElement) + resourceContentPath + "/" + fileLocation;
    }

    /**
     * Searches top-level content files and files directly inside top-level directories, deeper
     * directories are not entered, and returns the first file of type "full-text" whose format
     * equals the requested MIME type, or null.
     */
    private YContentFile scanForFulltextFile(YElement yElement, String fileFormat) {
        for (YContentEntry<?> contentEntry: yElement.getContents()) {
            if (contentEntry instanceof YContentFile) {
                YContentFile contentFile = (YContentFile) contentEntry;
                if (StringUtils.equals(contentFile.getType(), "full-text") && StringUtils.equals(contentFile.getFormat(), fileFormat)) {
                    return contentFile;
                }
            } else if (contentEntry instanceof YContentDirectory) {
                YContentDirectory contentDirectory = (YContentDirectory) contentEntry;
                for (YContentEntry<?> fulltextContentEntry: contentDirectory.getEntries()) {
                    if (fulltextContentEntry instanceof YContentFile) {
                        YContentFile fulltextContentFile = (YContentFile) fulltextContentEntry;
                        if (StringUtils.equals(fulltextContentFile.getType(), "full-text") && StringUtils.equals(fulltextContentFile.getFormat(), fileFormat)) {
                            return fulltextContentFile;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Configuration setters; the values are used unchanged by the URL builders, so separators
     * between fragments must be included in the values themselves.
     */
    public void setPortalBaseUrl(String portalBaseUrl) {
        this.portalBaseUrl = portalBaseUrl;
    }

    public void setResourcePagePath(String resourcePagePath) {
        this.resourcePagePath = resourcePagePath;
    }

    public void setResourceContentPath(String resourceContentPath) {
        this.resourceContentPath = resourceContentPath;
    }
}
