/*
 * Wraps another RepositoryFacade and puts license checks in front of metadata and content access.
 * fetchElementMetadata allows metadata only when its metadata license is AVAILABLE, then runs the
 * configured post-processors. fetchContent checks the content license only for files whose type is
 * not in notLicensedContentTypes, and records each licensed download through the audit facade.
 * Availability queries and getNoAccessReason ask the license resolver; the reason text is built
 * from the message source for the current locale. Brief data, existence checks and thumbnails pass
 * straight to the wrapped facade without any license check.
 */
package pl.edu.sybeto.synat.portal.services.repository.impl;

import com.google.common.collect.Ordering;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.util.Assert;

import pl.edu.sybeto.model.bwmeta.y.YContentEntry;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.search.ContentAvaiability;
import pl.edu.sybeto.synat.logic.model.search.ResourceMetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.utils.YModelPropertyExtractor;
import pl.edu.sybeto.synat.logic.model.utils.YModelPropertyExtractorImpl;
import pl.edu.sybeto.synat.logic.services.licensing.beans.ElementLicenseResponse;
import pl.edu.sybeto.synat.logic.services.licensing.beans.unauthorized.GracePeriodUnauthorizedInformation;
import pl.edu.sybeto.synat.logic.services.licensing.beans.unauthorized.UnauthorizedInformation;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.logic.services.repository.model.ElementContent;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * Facade that contains business logic for repository plugin.
 *
 *
 */
public class LicensedRepositoryFacade implements RepositoryFacade, InitializingBean {

    private static final String LICENSE_RESOLVER_REQUIRED = "licenseResolver required";
    private static final String STOR_REPOSITORY_FACADE_REQUIRED = "storRepositoryFacade required";
    private static final String UNAUTHORIZED_MESSAGE_CODE = "msg.portal.unauthorized.message.";
    private static final String MONTH_MESSAGE_CODE = "msg.portal.month.";
    private static final String ONE_MONTH_MESSAGE_CODE = "one";
    private static final String MORE_MONTHS_MESSAGE_CODE = "more";
    private static final String DATE_FORMAT = "yyyy.MM.dd";

    /**
     * One extractor shared by all instances, used only to tell whether an element has any content
     * at all.
     */
    private static YModelPropertyExtractor YMODEL_PROPERTYE_XTRACTOR = new YModelPropertyExtractorImpl();

    protected Logger logger = LoggerFactory.getLogger(LicensedRepositoryFacade.class);

    private RepositoryFacade repositoryFacade = null;

    /**
     * Content file types served without a content license check; when null, every file is checked.
     */
    private Set<String> notLicensedContentTypes;
    private MessageSource messageSource;
    private AuditServiceFacade auditServiceFacade;
    /**
     * Applied in list order by fetchElementMetadata; may be null, in which case no post-processing
     * happens.
     */
    private List<ElementMetadataPostProcessor> metadataPostProcessors;

    private MetadataLicenseResolver licenseResolver;

    @Override
    public ElementMetadata fetchElementMetadata(String objectId, Object... options) {
        // Uses the metadata license, not the content license. Any availability other than
        // AVAILABLE raises AccessViolationException before the post-processors see the metadata.
        ElementMetadata elementMetadata = repositoryFacade.fetchElementMetadata(objectId, options);
        ElementLicenseResponse response = licenseResolver.fetchMetadataLicense(elementMetadata);
        if (response.getAvailability() != ContentAvaiability.AVAILABLE) {
            throw new AccessViolationException(objectId);
        } else {
            if (metadataPostProcessors != null) {
                for (ElementMetadataPostProcessor postProcessor : metadataPostProcessors) {
                    // Each post-processor gets the result of the one before it, so list order
                    // matters; a processor may return a different metadata object.
                    if (postProcessor.shouldProcess(elementMetadata)) {
                        elementMetadata = postProcessor.postProcess(elementMetadata);
                    }
                }
            }
            return elementMetadata;
        }
    }

    /**
     * 
     * @see pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade#registerBriefElementData(pl.edu
     *      .icm.synat.logic.model.general.BriefElementData)
     * 
     */
    @Override
    public BriefElementData registerBriefElementData(BriefElementData data) {
        return repositoryFacade.registerBriefElementData(data);
    }

    /**
     * 
     * @see pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade#deregisterElementData(java.lang
     *      .String)
     * 
     */
    @Override
    public void deregisterElementData(String objectId) {
        repositoryFacade.deregisterElementData(objectId);
    }

    /**
     * 
     * @see pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade#fetchBriefElementData(java.lang
     *      .String)
     * 
     */
    @Override
    public BriefElementData fetchBriefElementData(String objectId) {
        return repositoryFacade.fetchBriefElementData(objectId);
    }

    @Override
    public boolean checkElementExists(String objectId) {
        return repositoryFacade.checkElementExists(objectId);
    }

    @Override
    public ElementContent fetchContent(String objectId, String contentPath) {
        // Metadata is fetched from the wrapped facade directly and without options, so no metadata
        // license check or post-processing runs here.
        ElementMetadata elementMetadata = repositoryFacade.fetchElementMetadata(objectId);

        // Example: if the path is a location of a file whose type is in notLicensedContentTypes,
        // the content is returned at once, with no license check and no audit record. Any other
        // path, including one that no file lists, goes through fetchLicensedContent.
        if (isLicensedContent(elementMetadata, contentPath)) {
            return fetchLicensedContent(objectId, contentPath, elementMetadata);
        } else {
            return repositoryFacade.fetchContent(objectId, contentPath);
        }
    }

    private ElementContent fetchLicensedContent(String objectId, String contentPath, ElementMetadata elementMetadata) {

        ElementLicenseResponse response = licenseResolver.fetchContentLicense(elementMetadata);

        // Only AVAILABLE lets the content through; every other availability throws
        // AccessViolationException.
        switch (response.getAvailability()) {
            case AVAILABLE:
                ElementContent content = repositoryFacade.fetchContent(objectId, contentPath);
                // The audit record is written after the content is fetched, uses the content type
                // the wrapped facade reports, and exists only for content that passed the license
                // check.
                auditServiceFacade.addDownload(elementMetadata, response, content.getContentType());
                return content;
            default:
                throw new AccessViolationException(objectId);
        }
    }

    private boolean isLicensedContent(ElementMetadata elementMetadata, String contentPath) {
        YElement yElement = (YElement) elementMetadata.getContent();
        // Returns false at the first file entry that lists the path and has an exempt type.
        // Non-file entries are skipped, and with a null notLicensedContentTypes the method always
        // returns true.
        for (YContentEntry<?> entry : yElement.getContents()) {
            if (entry.isFile()) {
                YContentFile contentFile = (YContentFile) entry;
                if (contentFile.getLocations().contains(contentPath) && notLicensedContentTypes != null
                        && notLicensedContentTypes.contains(contentFile.getType())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @see pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade#fetchThumbnailContent(java.lang.String)
     */
    @Override
    public ElementContent fetchThumbnailContent(String objectId) {
        return repositoryFacade.fetchThumbnailContent(objectId);
    }

    @Override
    public void afterPropertiesSet() {
        // Only these two are checked here; the other setters are marked @Required instead.
        Assert.notNull(repositoryFacade, STOR_REPOSITORY_FACADE_REQUIRED);
        Assert.notNull(licenseResolver, LICENSE_RESOLVER_REQUIRED);
    }

    /**
     * Checks if the particular user have a rights to get publication's content by checking a license.
     */
    @Override
    public ContentAvaiability getContentAvailability(ElementMetadata metadata) {

        // if no file element is available the whole content is blocked.
        YElement element = (YElement) metadata.getContent();
        boolean isContentAvailable = YMODEL_PROPERTYE_XTRACTOR.isContentAvailable(element);

        if (!isContentAvailable) {
            return ContentAvaiability.NOT_AVAILABLE;
        } else {
            // Reached only when the element has content; the content license then decides the
            // availability the resolver reports.
            ElementLicenseResponse response = licenseResolver.fetchContentLicense(metadata);
            return response.getAvailability();
        }
    }

    /**
     * Unlike the ElementMetadata variant, there is no check that content exists; the content
     * license alone decides.
     */
    public ContentAvaiability getContentAvailability(ResourceMetadataSearchResult metadata) {
        ElementLicenseResponse response = licenseResolver.fetchContentLicense(metadata);
        return response.getAvailability();
    }

    /*
     * (non-Javadoc)
     * @see pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade#getNoAccessReason(pl.edu.sybeto.synat
     * .logic.services.repository.model.element.ElementMetadata)
     */
    @Override
    public String getNoAccessReason(ElementMetadata metadata) {
        ElementLicenseResponse response = licenseResolver.fetchContentLicense(metadata);
        UnauthorizedInformation information = response.getInformation();
        // An empty string is returned both when the content is available and when the response
        // carries no unauthorized information.
        if (response.getAvailability() != ContentAvaiability.AVAILABLE && information != null) {
            return getMessage(information);
        }
        return "";
    }

    private String getMessage(UnauthorizedInformation information) {
        // The key is the fixed prefix plus the information's message id. Grace-period information
        // supplies three arguments; any other kind supplies none.
        String messageId = UNAUTHORIZED_MESSAGE_CODE + information.getMessageId();
        Locale locale = LocaleContextHolder.getLocale();
        List<Object> args;
        if (information instanceof GracePeriodUnauthorizedInformation) {
            args = getGraceParameters(locale, (GracePeriodUnauthorizedInformation) information);
        } else {
            args = new ArrayList<>();
        }

        return messageSource.getMessage(messageId, args.toArray(), locale);
    }

    private List<Object> getGraceParameters(Locale locale, GracePeriodUnauthorizedInformation periodUnauthorizedInformation) {
        List<Object> args = new ArrayList<>();
        Ordering<Integer> ordering = Ordering.natural();
        // The shortest grace period over all collections is the one shown, e.g. values 3, 1 and 6
        // give 1. Ordering.min throws NoSuchElementException when the map has no entries.
        Integer minPeriod = ordering.min(periodUnauthorizedInformation.getCollectionsWithGrantPeriod().values());
        args.add(minPeriod);

        // The arguments are, in order, the period, the month word for it and the element date, so
        // message placeholders 0, 1 and 2 receive them in that order.
        String month = getMonth(minPeriod, locale);
        args.add(month);

        // A new formatter is made per call, so no SimpleDateFormat instance is shared between
        // threads. The date is written as year, month and day separated by dots.
        DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, locale);
        String date = dateFormat.format(periodUnauthorizedInformation.getElementDate());
        args.add(date);
        return args;
    }

    private String getMonth(Integer minPeriod, Locale locale) {
        // A period of exactly 1 selects msg.portal.month.one and any other value selects
        // msg.portal.month.more, e.g. 3 gives more.
        String messageId = MONTH_MESSAGE_CODE + (minPeriod == 1 ? ONE_MONTH_MESSAGE_CODE : MORE_MONTHS_MESSAGE_CODE);
        return messageSource.getMessage(messageId, new Object[] {}, locale);
    }

    @Required
    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    @Required
    public void setAuditServiceFacade(AuditServiceFacade auditServiceFacade) {
        this.auditServiceFacade = auditServiceFacade;
    }

    @Required
    public void setMetadataPostProcessors(List<ElementMetadataPostProcessor> metadataPostProcessors) {
        this.metadataPostProcessors = metadataPostProcessors;
    }

    /**
     * @param licenseResolver the licenseResolver to set
     */
    @Required
    public void setLicenseResolver(MetadataLicenseResolver licenseResolver) {
        this.licenseResolver = licenseResolver;
    }

    /**
     * @param repositoryFacade the repositoryFacade to set
     */
    @Required
    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    /**
     * @param notLicensedContentTypes the notLicensedContentTypes to set
     */
    @Required
    public void setNotLicensedContentTypes(Set<String> notLicensedContentTypes) {
        this.notLicensedContentTypes = notLicensedContentTypes;
    }

}
