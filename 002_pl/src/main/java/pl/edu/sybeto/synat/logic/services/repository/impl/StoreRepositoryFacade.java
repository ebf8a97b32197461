/*
 * Serves elements straight from the stateless store: metadata comes from the record's BWmeta
 * element, parts and tags, and contents are read from the record's binary parts. Brief data is
 * cached in a map keyed by element id. fetchBriefElementData fills the map on a miss,
 * registerBriefElementData overwrites entries and deregisterElementData drops them. A missing or
 * deleted record raises NotFoundException through fetchRecord, except in checkElementExists, which
 * answers false. The store is set by setter, and afterPropertiesSet refuses to start without it.
 */
package pl.edu.sybeto.synat.logic.services.repository.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.RecordPart;
import pl.edu.sybeto.synat.api.services.store.model.utils.RecordBwmetaExtractor;
import pl.edu.sybeto.synat.logic.model.general.BriefDataFactory;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.PublicationData;
import pl.edu.sybeto.synat.logic.model.search.ContentAvaiability;
import pl.edu.sybeto.synat.logic.model.search.ResourceMetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.utils.YModelPropertyExtractorImpl;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.logic.services.repository.model.ElementContent;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/**
 * Repository facade over the store: elements are the records' BWmeta, contents their binary parts.
 * It applies no licence (see {@link LicensedRepositoryFacade}); brief data of elements is kept once
 * built or registered, until deregistered.
 */
public class StoreRepositoryFacade implements RepositoryFacade, InitializingBean {

	private static final String THUMBNAIL_PART = "thumbnail";

	/**
	 * A concurrent map, so lookups and updates from parallel requests need no locking; as a
	 * ConcurrentHashMap it rejects a null key, so brief data with a null id cannot be registered.
	 */
	private final Map<String, BriefElementData> briefData = new ConcurrentHashMap<String, BriefElementData>();

	private StatelessStore store;

	@Override
	public ElementMetadata fetchElementMetadata(String elementId, Object... options) {
		Record record = fetchRecord(elementId);
		YElement element = RecordBwmetaExtractor.extractElement(record);
		// the version of the element (the edit form sends it back, and it is stored again with the element)
		ElementMetadata metadata = new ElementMetadata(elementId, element == null ? null : element.getVersion(), element);
		metadata.setParts(record.getParts().keySet());
		metadata.setTags(record.getTags());
		return metadata;
	}

	@Override
	public BriefElementData fetchBriefElementData(String elementId) {
		BriefElementData data = briefData.get(elementId);
		// On a miss the record is fetched and converted, and the result is cached, so later calls
		// skip the store until the entry is deregistered.
		if (data == null) {
			data = registerBriefElementData(new BriefDataFactory().createPublicationData(RecordBwmetaExtractor.extractElement(fetchRecord(elementId))));
		}
		return data;
	}

	@Override
	public BriefElementData registerBriefElementData(BriefElementData data) {
		briefData.put(data.getId(), data);
		return data;
	}

	@Override
	public void deregisterElementData(String elementId) {
		briefData.remove(elementId);
	}

	@Override
	public boolean checkElementExists(String elementId) {
		// Fetched directly rather than through fetchRecord, so a missing or deleted record yields
		// false instead of an exception.
		Record record = store.fetchRecord(new RecordId(elementId));
		return record != null && !record.isDeleted();
	}

	/** The part's stream, its type (the part's "mime:" tag, else application/octet-stream), name (after the last '/'), length and time. */
	@Override
	public ElementContent fetchContent(String elementId, String partName) {
		Record record = store.fetchRecord(new RecordId(elementId), partName);
		AbstractRecordPart part = record == null ? null : record.getParts().get(partName);
		// A missing record, a missing part and a part of another AbstractRecordPart type all end
		// here as NotFoundException.
		if (!(part instanceof RecordPart)) {
			throw new NotFoundException(elementId + " " + partName);
		}
		ElementContent content = new ElementContent();
		content.setStream(((RecordPart) part).getContentAsStream());
		content.setContentType("application/octet-stream");
		// Null tags count as none, and the first mime: tag wins: tags mime:text/plain then
		// mime:text/html give text/plain.
		for (String tag : part.getTags() == null ? java.util.Collections.<String> emptySet() : part.getTags()) {
			if (tag.startsWith("mime:")) {
				content.setContentType(tag.substring("mime:".length()));
				break;
			}
		}
		// The leading slash makes a name without a slash come back whole: a.pdf gives a.pdf, and
		// files/a.pdf also gives a.pdf.
		content.setContentName(StringUtils.substringAfterLast("/" + partName, "/"));
		content.setLength(part.getLength());
		content.setTimestamp(part.getTimestamp());
		return content;
	}

	@Override
	public ContentAvaiability getContentAvailability(ElementMetadata metadata) {
		// Casts the metadata content to YElement, so metadata whose content is another type fails
		// with ClassCastException.
		return new YModelPropertyExtractorImpl().isContentAvailable((YElement) metadata.getContent()) ? ContentAvaiability.AVAILABLE
				: ContentAvaiability.NOT_AVAILABLE;
	}

	@Override
	public ContentAvaiability getContentAvailability(ResourceMetadataSearchResult metadata) {
		return metadata.getContentAvailaibility();
	}

	/** The part the element's brief data names as its thumbnail, else the "thumbnail" part. */
	@Override
	public ElementContent fetchThumbnailContent(String elementId) {
		BriefElementData data = fetchBriefElementData(elementId);
		// Other brief data types, or a null path, fall back to the part named thumbnail; either
		// way a missing part throws NotFoundException.
		String path = data instanceof PublicationData ? ((PublicationData) data).getThumbnailPath() : null;
		return fetchContent(elementId, path != null ? path : THUMBNAIL_PART);
	}

	/** The store refuses no one: always empty. */
	@Override
	public String getNoAccessReason(ElementMetadata metadata) {
		return "";
	}

	private Record fetchRecord(String elementId) {
		Record record = store.fetchRecord(new RecordId(elementId));
		if (record == null || record.isDeleted()) {
			throw new NotFoundException(elementId);
		}
		return record;
	}

	public void setStore(StatelessStore store) {
		this.store = store;
	}

	@Override
	public void afterPropertiesSet() {
		// Spring calls this after the setters, so a context without a store fails at startup
		// rather than on the first request.
		Assert.notNull(store, "store required");
	}
}
