/*
 * Exposes a Store as a RepositoryFacade, turning stored records into element metadata and
 * downloadable content. Metadata comes from one fetch of the whole record: a part whose name
 * contains "metadata/bwmeta" is parsed into a YElement, and the record's part names and tags are
 * attached before the metadata licence is enforced. Content reads call the metadata path first so
 * the content licence is checked against it, then fetch only the asked part and derive its type,
 * name, length and timestamp. Both collaborators are injected by setters and checked once all
 * properties are set.
 */
package pl.edu.sybeto.synat.portal.services.store.impl;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.store.Store;
import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.api.services.store.model.YRecordPart;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaIndexUtils;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.application.repository.model.ElementContent;
import pl.edu.sybeto.synat.application.repository.model.RelatedElementType;
import pl.edu.sybeto.synat.application.repository.model.element.ElementDetailType;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.application.repository.services.RepositoryFacade;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.portal.services.license.LicenseResolvingService;

public class StoreRepositoryFacade implements RepositoryFacade, InitializingBean {

	protected Logger logger = LoggerFactory.getLogger(StoreRepositoryFacade.class);

	private Store store;
	/**
	 * Tags starting with this prefix carry the part's MIME type, e.g. "mime:application/pdf" gives
	 * "application/pdf".
	 */
	private static final String MIME_PREFIX = "mime:";

	/**
	 * Services validating licence, can we see the element being asked.
	 */
	private LicenseResolvingService licenseResolvingService;

	@Override
	public ElementMetadata fetchElementMetadata(String objectId, Object... hints) {
		ElementMetadata elementMetadata = null;
		YRecord element = store.fetchRecord(new YRecordId(objectId), (String[]) null);
		logger.trace("DEBUG FOR: {}", objectId);
		// A missing record is logged as a warning and reported as NotFoundException before any
		// part is read.
		if (element == null) {
			logger.warn("BRAK: {}", objectId);
			throw new NotFoundException(objectId);
		}
		// The part and tag dump runs only with trace logging on, so normal calls skip the loops.
		if (logger.isTraceEnabled()) {
			for (String klucz : element.getParts().keySet()) {
				logger.trace("PART LIST: {}", klucz);
				if (element.getParts().get(klucz) != null) {
					for (String tag : element.getParts().get(klucz).getTags()) {
						logger.trace("PART TAGS LIST: {}", tag);
					}
				}
			}
			for (String klucz : element.getTags()) {
				logger.trace("TAG LIST: {}", klucz);
			}
		}
		for (String klucz : element.getParts().keySet()) {
			// Every matching part is parsed, so if more than one matches, the last one in the key
			// set's iteration order decides the metadata; a read failure becomes a
			// GeneralServiceException.
			if (klucz.contains("metadata/bwmeta")) {
				try {
					String bwmeta = IOUtils.toString(element.getParts().get(klucz).getContentAsStream());
					YElement yElement = BwmetaIndexUtils.bwmetaToYElement(bwmeta);
					elementMetadata = new ElementMetadata(objectId, null, yElement);
				} catch (IOException e) {
					throw new GeneralServiceException(e);
				}
			}
		}
		if (elementMetadata == null) {
			// A record without a bwmeta part still yields metadata, with a null YElement, so
			// callers get the part names and tags.
			elementMetadata = new ElementMetadata(objectId, null, null);
		}
		elementMetadata.setParts(element.getParts().keySet());
		elementMetadata.setTags(element.getTags());

		// The licence is applied only after parts and tags are set, so it sees the complete
		// metadata that is then returned.
		licenseResolvingService.enforceMetadataLicense(elementMetadata);

		return elementMetadata;
	}

	public Map<ElementDetailType, ElementDetailType> fetchDocumentDetails(String objectId,
			ElementDetailType... detailTypes) {
		throw new NotImplementedException();
	}

	public List<Map<ElementDetailType, ElementDetailType>> fetchRelatedObjects(String objectId,
			RelatedElementType[] relationType, ElementDetailType... detailTypes) {
		throw new NotImplementedException();
	}

	@Override
	public ElementContent fetchContent(String objectId, String contentPath) {
		// The element's content licence is checked before its part is read.
		licenseResolvingService.enforceContentLicense(fetchElementMetadata(objectId), contentPath);
		// The result is created outside the try, so a ServiceException raised inside is logged and
		// the result returned filled only up to that point.
		ElementContent result = new ElementContent();
		try {
			// This second fetch asks only for the requested part.
			YRecord element = store.fetchRecord(new YRecordId(objectId), new String[] { contentPath });
			if (element == null)
				throw new NotFoundException(objectId + " " + contentPath);
			logger.trace("Object found {}", objectId);
			YRecordPart part = element.getParts().get(contentPath);
			if (part == null)
				throw new NotFoundException(objectId + " " + contentPath);
			logger.trace("Part found '{}' ", contentPath);
			result.setStream(part.getContentAsStream());
			if (part.getTags() != null) {
				for (String tag : part.getTags()) {
					// The first tag with the prefix wins; removing the prefix leaves the MIME
					// type.
					if (tag.startsWith(MIME_PREFIX)) {
						result.setContantType(tag.replaceFirst(MIME_PREFIX, ""));
						break;
					}
				}
			}
			// Parts without a MIME tag are served as generic binary.
			if (StringUtils.isEmpty(result.getContantType()))
				result.setContantType("application/octet-stream");
			File file = new File(part.getPath());
			logger.trace("Filename: {}", file.getName());
			// Only the last segment of the stored path is used, e.g. "data/x/file.pdf" gives
			// "file.pdf".
			result.setContantName(file.getName());
			result.setLength(part.getLength());
			result.setTimestamp(part.getTimestamp());
		} catch (ServiceException e) {
			logger.error(e.getMessage(), e);
		}
		return result;
	}

	public void setStore(Store store) {
		this.store = store;
	}

	public void setLicenseResolvingService(LicenseResolvingService licenseResolvingService) {
		this.licenseResolvingService = licenseResolvingService;
	}

	@Override
	public void afterPropertiesSet() {
		// Spring calls this after injection, so missing collaborators fail at startup instead of
		// at the first request.
		Assert.notNull(store, "store required");
		Assert.notNull(licenseResolvingService, "licenseResolvingService required");
	}

}
