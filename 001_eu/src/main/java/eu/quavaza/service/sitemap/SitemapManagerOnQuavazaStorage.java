/*
 * Writes sitemap bundles as XStream XML parts of one storage record and keeps, for each part type,
 * a descriptor index listing the bundle parts written for that type. saveItem serializes the
 * bundle, rebuilds that type's descriptor and hands both parts to the writer in one record save.
 * loadIndex merges the descriptors of all part types, and loadItem reads one bundle part back by
 * id. The storage reader, writer and XStream instance come from setters and must be set before any
 * call.
 */
package eu.quavaza.service.sitemap;

import com.thoughtworks.xstream.XStream;

import eu.quavaza.service.QuavazaServiceException;
import eu.quavaza.service.storage.QuavazaStorage;
import eu.quavaza.service.storage.QuavazaStorageWriter;
import eu.quavaza.service.storage.ItemRecord;
import eu.quavaza.service.storage.MetadataPart;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All sitemap bundles and per-type descriptors are stored as XStream XML parts of the single
 * record "quavazaSitemapRecordId".
 */
public class SitemapManagerOnQuavazaStorage implements SitemapManager {

	private static final Logger log = LoggerFactory.getLogger(SitemapManagerOnQuavazaStorage.class);

	private QuavazaStorage quavazaStorage;

	private QuavazaStorageWriter quavazaStorageWriter;

	private XStream xstream;
	
	private static final String PART_DESCRIPTOR_SUFFIX = "Descriptor";
	
	@Override
	public void saveItem(SitemapBundle sitemapBundle, SitemapPartType partType) throws QuavazaServiceException {
		String quavazaSitemapAsXML = xstream.toXML(sitemapBundle);
		ItemRecord itemRecord = new ItemRecord("quavazaSitemapRecordId");

		// With a part id of news and bundle index 3, the bundle goes to part news3 and its
		// descriptor is newsDescriptor.
		String createdPartId = partType.getPartId()+sitemapBundle.getIndex();
		MetadataPart descriptor = updatePartDescriptor(partType, createdPartId);
		
		MetadataPart sitemapPart = new MetadataPart("quavazaSitemapRecordId", createdPartId, quavazaSitemapAsXML);
		log.debug("saving sitmapBundle... {}",quavazaSitemapAsXML);
		itemRecord.getMetadataParts().add(sitemapPart);
		itemRecord.getMetadataParts().add(descriptor);
		quavazaStorageWriter.saveRecord(itemRecord);
	}
	

	@Override
	public void clearPart(SitemapPartType part) throws QuavazaServiceException {
		// The descriptor id is always in the list; bundle locations are added only when the
		// descriptor exists and is present in the fetched record.
		String partToFetch = part.getPartId()+PART_DESCRIPTOR_SUFFIX;
		List<String> toDrop = new ArrayList<String>();
		toDrop.add(partToFetch);
		ItemRecord r = quavazaStorage.fetchRecord("quavazaSitemapRecordId", partToFetch);
		SitemapIndex fromXML = null;
		if (r != null && r.getMetadataPart(partToFetch)!= null) {
			fromXML = (SitemapIndex) xstream.fromXML(r.getMetadataPart(partToFetch).getContent());
			for (SitemapIndexItem item : fromXML.getSitemapsItems()) {
				// Locations were written as part id plus bundle index, so this prefix test selects
				// the bundles saved for this type.
				if (item.getLocation().startsWith(part.getPartId())) {
					toDrop.add(item.getLocation());
				}
			}
		}
		ItemRecord itemRecord = new ItemRecord("quavazaSitemapRecordId");
	
		// The record carries no parts; only the collected ids travel, as the second argument.
		quavazaStorageWriter.saveRecord(itemRecord, toDrop.toArray(new String[0]));
		
	}

	private MetadataPart updatePartDescriptor(SitemapPartType partType, String createdPartId)
			throws QuavazaServiceException {
		String partToFetch = partType.getPartId()+PART_DESCRIPTOR_SUFFIX;
		ItemRecord itemRecord = quavazaStorage.fetchRecord("quavazaSitemapRecordId", partToFetch);
		// Built up front as the fallback: a new index holding only the created part, returned when
		// the record or the descriptor part is absent.
		MetadataPart res = new MetadataPart("quavazaSitemapRecordId", partToFetch, serializeToXml(createdPartId, new SitemapIndex()));
		if (itemRecord == null) {
			return res;
		}
		MetadataPart metadataPart = itemRecord.getMetadataPart(partToFetch);
		if (metadataPart == null) {
			return res;
		}
		// Existing entries are kept and the new one appended with no duplicate check, so saving
		// the same bundle index again lists it twice.
		SitemapIndex fromXML = (SitemapIndex) xstream.fromXML(metadataPart.getContent());
		return new MetadataPart("quavazaSitemapRecordId", partToFetch, serializeToXml(
				createdPartId, fromXML));
	}

	private String serializeToXml(String createdPartId, SitemapIndex sitemapIndex) {
		DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();
		// Dates come out as a four-digit year, two-digit month and two-digit day joined by
		// hyphens, taken from the current time.
		builder.appendYear(4,4).appendLiteral("-").appendMonthOfYear(2).appendLiteral("-").appendDayOfMonth(2);
		SitemapIndexItem sitemapIndexItem = new SitemapIndexItem(createdPartId, new DateTime().toString(builder.toFormatter()));
		sitemapIndex.getSitemapsItems().add(sitemapIndexItem);
		return xstream.toXML(sitemapIndex);
	}

	@Override
	public SitemapBundle loadItem(String sitemapBundleId) throws QuavazaServiceException {
		String budleAsString = quavazaStorage.fetchMetadataPart("quavazaSitemapRecordId", sitemapBundleId);
		return (SitemapBundle) xstream.fromXML(budleAsString);
	}

	@Override
	public SitemapIndex loadIndex() throws QuavazaServiceException {
		SitemapIndex res = new SitemapIndex();
		SitemapPartType[] values = SitemapPartType.values();
		for (SitemapPartType partType : values) {
			String partId = partType.getPartId()+PART_DESCRIPTOR_SUFFIX;
			// A storage failure or missing descriptor for one type skips only that type, so the
			// merged index can be partial; order follows SitemapPartType.values().
			try {
				String metadataPart="";
				metadataPart = quavazaStorage.fetchMetadataPart("quavazaSitemapRecordId", partId);
				if (metadataPart != null) {
					SitemapIndex fromXML = (SitemapIndex) xstream.fromXML(metadataPart);
					res.getSitemapsItems().addAll(fromXML.getSitemapsItems());
				}
			} catch (QuavazaServiceException e) {
				// descriptors that cannot be fetched are skipped
			}
		}
		return res;
	}

	public void setQuavazaStorageWriter(QuavazaStorageWriter quavazaStorageWriter) {
		this.quavazaStorageWriter = quavazaStorageWriter;
	}

	public void setQuavazaStorage(QuavazaStorage quavazaStorage) {
		this.quavazaStorage = quavazaStorage;
	}

	public void setXstream(XStream xstream) {
		this.xstream = xstream;
	}

}
