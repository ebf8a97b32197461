/*
 * Serves element metadata and content parts read from a stateless store, and checks licenses
 * before returning either. Both public fetch paths share the protected fetchElementMetadata, which
 * turns a fetched record into an ElementMetadata and can expand its structure through the
 * StructureBuilder. fetchContent also reads one part's stream, MIME type, name, length and
 * timestamp from that same record. The license checks come last, so a caller gets either a
 * permitted result or an AccessViolationException.
 */
package pl.edu.sybeto.synat.portal.services.store.impl;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.RecordPart;
import pl.edu.sybeto.synat.api.services.store.model.utils.RecordBwmetaExtractor;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.TransformerUtils;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.StructureBuilder;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.application.repository.model.ElementContent;
import pl.edu.sybeto.synat.application.repository.model.RelatedElementType;
import pl.edu.sybeto.synat.application.repository.model.element.ElementDetailType;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.application.repository.services.RepositoryFacade;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolvingService;

/**
 * Implementacja Fasady bazującej na usłudze Store.
 * Implementation of a Façade based on Store service.
 */
public class StoreRepositoryFacade implements RepositoryFacade, InitializingBean {

    /**
     * Message templates for the SLF4J logger; each {} is filled by the single argument passed with
     * the message.
     */
    private static final String SPACE_STRING = " ";
    private static final String APPLICATION_OCTET_STREAM = "application/octet-stream";
    private static final String FILENAME = "Filename: {}";
    private static final String EMPTY_STRING = "";
    private static final String PART_TAGS_FOUND = "Part TAGS found '{}' ";
    private static final String PART_FOUND = "Part found '{}' ";
    private static final String OBJECT_FOUND = "Object found {}";
    private static final String TAG_LIST = "TAG LIST: {}";
    private static final String PART_TAGS_LIST = "PART TAGS LIST: {}";
    private static final String PART_TAGS_SIZE = "PART TAGS SIZE: {}";
    private static final String PART_LIST = "PART LIST: {}";
    private static final String DEBUG_FOR = "DEBUG FOR: {}";
    private static final String BRAK = "BRAK: {}";

    protected Logger logger = LoggerFactory.getLogger(StoreRepositoryFacade.class);
    private StatelessStore store;
    private StructureBuilder structureBuilder;

    /**
     * Services validating licence, can we see the element being asked.
     */
    private LicenseResolvingService licenseResolvingService;

    /**
     * A missing record raises NotFoundException from the helper. A denied license raises
     * AccessViolationException after the metadata has been built.
     */
    @Override
    public ElementMetadata fetchElementMetadata(String objectId, Object... hints) {
        Record element = store.fetchRecord(new RecordId(objectId));
        ElementMetadata elementMetadata = fetchElementMetadata(element, objectId, hints);

        licenseResolvingService.enforceMetadataLicense(elementMetadata);

        return elementMetadata;
    }

    public Map<ElementDetailType, ElementDetailType> fetchDocumentDetails(String objectId,
                                                                          ElementDetailType... detailTypes) {
        throw new NotImplementedException();
    }

    public List<Map<ElementDetailType, ElementDetailType>> fetchRelatedObjects(String objectId,
                                                                               RelatedElementType[] relationType,
                                                                               ElementDetailType... detailTypes) {
        throw new NotImplementedException();
    }

    /**
     * Logs, at trace level only, each part key with its tag count and tags, then the record's
     * tags. Validate.notNull throws IllegalArgumentException for a null part; it is caught, so
     * that part's tags are skipped and the remaining parts are still logged.
     */
    private void elementContentLogging(Record element) {
        logger.trace(DEBUG_FOR, element.getIdentifier().getUid());
        for (String klucz : element.getParts().keySet()) {
            logger.trace(PART_LIST, klucz);
            try {
                Validate.notNull(element.getParts().get(klucz));
                logger.trace(PART_TAGS_SIZE, element.getParts().get(klucz).getTags().size());
                for (String tag : element.getParts().get(klucz).getTags()) {
                    logger.trace(PART_TAGS_LIST, tag);
                }
            } catch (IllegalArgumentException e) {
            }

        }
        for (String klucz : element.getTags()) {
            logger.trace(TAG_LIST, klucz);
        }
    }


    /**
     * A missing record, a missing part at contentPath, or a part without tags each raise
     * NotFoundException with the message objectId, a space, then contentPath. The metadata used
     * for the license check comes from this same record, not from a second fetch.
     */
    public ElementContent fetchContent(String objectId, String contentPath) {

        ElementContent result = new ElementContent();
        ElementMetadata elementMetadata = null;
        try {
            Record element = store.fetchRecord(new RecordId(objectId), contentPath);
            if (element == null) {
                throw new NotFoundException(objectId + SPACE_STRING + contentPath);
            }
            logger.trace(OBJECT_FOUND, objectId);
            RecordPart part = element.getParts().get(contentPath);
            if (part == null) {
                throw new NotFoundException(objectId + SPACE_STRING + contentPath);
            }
            logger.trace(PART_FOUND, contentPath);
            result.setStream(part.getContentAsStream());

            if (part.getTags() == null) {
                throw new NotFoundException(objectId + SPACE_STRING + contentPath);
            }
            for (String tag : part.getTags()) {
                logger.trace(PART_TAGS_FOUND, tag);
                // Only the first mime: tag is used, so mime:application/pdf gives application/pdf.
                // With no such tag the type stays unset and falls back to application/octet-stream
                // below.
                if (tag.startsWith("mime:")) {
                    result.setContentType(tag.replaceFirst("mime:", EMPTY_STRING));
                    break;
                }
            }
            if (StringUtils.isEmpty(result.getContentType())) {
                result.setContentType(APPLICATION_OCTET_STREAM);
            }
            // The greedy pattern strips everything up to the last slash, so
            // content/full-text/report.pdf gives report.pdf. A path without a slash is kept whole.
            String filename = part.getPath().replaceFirst(".+/", EMPTY_STRING);
            logger.trace(FILENAME, filename);
            result.setContentName(filename);
            result.setLength(part.getLength());
            result.setTimestamp(part.getTimestamp());
            // No hints are passed, so structure expansion is not requested for content.
            elementMetadata = fetchElementMetadata(element, objectId, (Object[]) null);
        } catch (ServiceException e) {
            logger.error(e.getMessage(), e);
            throw e;
        }

        // The license is checked only after the content has been read. A denial throws
        // AccessViolationException instead of returning the result.
        licenseResolvingService.enforceContentLicense(elementMetadata, contentPath);

        return result;

    }

    /**
     * Pobiera metadane danego rekordu o id {@code objectId} z uwzględnieniem {@code hints}.
     * Fetch the metadata of the record with an id {@code objectId} based on {@code hints}.
     *
     * @param element
     * @param objectId
     * @return
     */
    protected ElementMetadata fetchElementMetadata(Record element, String objectId, Object... hints) {
        // Rejects a missing record with a warning and NotFoundException before anything else. The
        // part set is the key set of the record's parts map. The fetch-structure hint replaces the
        // extracted element with the one the structure builder returns.
        if (element == null) {
            logger.warn(BRAK, objectId);
            throw new NotFoundException(objectId);
        }

        // The guard avoids walking every part and tag when trace output is off.
        if (logger.isTraceEnabled()) {
            elementContentLogging(element);
        }

        YElement yElement = RecordBwmetaExtractor.extractElement(element);

        if (TransformerUtils.containsHint(hints, "fetch-structure")) {
            yElement = structureBuilder.build(yElement);
        }
        ElementMetadata elementMetadata = new ElementMetadata(objectId, null, yElement);
        elementMetadata.setParts(element.getParts().keySet());
        elementMetadata.setTags(element.getTags());

        return elementMetadata;
    }

    public void setStore(StatelessStore store) {
        this.store = store;
    }

    public void setStructureBuilder(StructureBuilder structureBuilder) {
        this.structureBuilder = structureBuilder;
    }


    public void setLicenseResolvingService(LicenseResolvingService licenseResolvingService) {
        this.licenseResolvingService = licenseResolvingService;
    }

    /**
     * Spring calls this after the setters. Assert.notNull throws IllegalArgumentException naming
     * the missing dependency, so a misconfiguration fails at start-up rather than at the first
     * fetch.
     */
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(store, "store required");
        Assert.notNull(structureBuilder, "structureBuilder required");
        Assert.notNull(licenseResolvingService, "licenseResolvingService required");
    }

}
