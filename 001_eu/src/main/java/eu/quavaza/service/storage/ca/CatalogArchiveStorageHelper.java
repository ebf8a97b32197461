package eu.quavaza.service.storage.ca;

import eu.quavaza.service.storage.ContentPartInfo;
import eu.quavaza.service.storage.ItemRecord;
import eu.quavaza.service.storage.MetadataPart;
import eu.quavaza.service.storage.PartId;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.yadda.service2.ArchiveContentPartFacade;
import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectMeta;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;

/**
 * Utility class used for performing conversion between model-dependent objects.
 */
public class CatalogArchiveStorageHelper {
	static Logger log = LoggerFactory.getLogger(CatalogArchiveStorageHelper.class);
	
	public static final String DIRECTORY_OBJ_TYPE = "DIRECTORY";
	public static final String FILE_OBJ_TYPE = "FILE";
	
	public static final int DEFAULT_INIT_VERSION = 0;
	
	// tags creation constants		
	public static final String SOURCES_TAG_PREFIX = "s$";
	public static final String COLLECTIONS_TAG_PREFIX = "c$";
	public static final String PUB_TYPE_TAG_PREFIX = "p$";
	public static final String ITEM_RECORD_TAG_MARKER = "item_rec$";
	/**
	 * A bare "$" prefix. processTags tests it first, so a tag such as "$x" never reaches the
	 * longer prefixes. The other prefixes do not start with "$", so they are unaffected.
	 */
	public static final String TAG_TAG_PREFIX = "$";
	
	public static final String FILENAME_TAG_PREFIX = "fn$";
	public static final String SPECUSE_TAG_PREFIX = "su$";
	
	public static final String DATE_TAG_PREFIX = "d$";
	
	public static final String TAG_ARGS_DELIMITER = "$";
	private static final String TAG_ARGS_DELIMITER_REGEXP = "\\" + TAG_ARGS_DELIMITER; 
	
	/**
	 * Matches fn$, su$ and d$ tags. Group 1 is the text before '#', followed by optional digits
	 * and then '$'. For example "fn$body#2$a.pdf" yields "body".
	 */
	private static final Pattern TAGS_PATTERN = Pattern.compile("(?:fn|su|d)\\$([^#]*)#\\d*\\$.*");
	
	public static String[] buildTags(ItemRecord record) {
		List<String> tags = new ArrayList<String>();
		
		if (record.getPublicationType() != null) {
			tags.add(PUB_TYPE_TAG_PREFIX + record.getPublicationType());
		}
		
		if (record.getCollections() != null) {
			for (String currentColl : record.getCollections()) {
				tags.add(COLLECTIONS_TAG_PREFIX + currentColl);
			}	
		}
		
		if (record.getSources() != null) {
			for (String currentSource : record.getSources()) {
				tags.add(SOURCES_TAG_PREFIX + currentSource);
			}	
		}
		
		// Unlike the other fields, getTags() is not null-checked.
		for (String tag : record.getTags()) {
			tags.add(TAG_TAG_PREFIX + tag);
		}
		
		// if item was to be modified, we need to perform appropriate search to find it in catalog
		// and for this reason - appropriate tag must be added to each record
		tags.add(ITEM_RECORD_TAG_MARKER);
		
		return tags.toArray(new String[tags.size()]);
	}
	/**
	 * Converts {@link CatalogObjectMeta} object retried from catalog into {@link ItemRecord} object.
	 * This method doesn't process any {@link MetadataPart} contained within given object! 
	 * 
	 * @param catalogObjMeta
	 * @return
	 */
	public static ItemRecord buildRecord(CatalogObjectMeta catalogObjMeta) {
		ItemRecord record = new ItemRecord(
                    catalogObjMeta.getId().getId(),
                    (catalogObjMeta.getId().getVersion() != null) ? Integer.valueOf(catalogObjMeta.getId().getVersion()) : DEFAULT_INIT_VERSION,
                    convertStatus(catalogObjMeta.getStatus())
        );
		record.setTimestamp(catalogObjMeta.getTimestamp());
		
		return processTags(record, catalogObjMeta.getTags());
	}

	
	/**
	 * Converts {@link CatalogObject} object retried from catalog into {@link ItemRecord} object.
	 * This method processes only these {@link MetadataPart} which are specified in part ids array.<br />
	 * 
	 * @param catalogObj
	 * @param required
	 * @return valid {@link ItemRecord} object
	 */
	public static ItemRecord buildRecord(CatalogObject<String> catalogObj, String[] required) {
		return processMetadataParts(buildRecord(catalogObj), required, catalogObj.getParts());
	}
	
	/**
	 * @param catalogStatus
	 * @return valid {@link ItemRecord.RecordStatus} object
	 */
	protected static ItemRecord.RecordStatus convertStatus(YaddaObjectMeta.STATUS catalogStatus) {
		return (catalogStatus.isDeleted()) ? ItemRecord.RecordStatus.REMOVED : ItemRecord.RecordStatus.READY;
	}
	
	/**
	 * The ITEM_RECORD_TAG_MARKER tag matches none of the prefixes and is ignored. Sources and
	 * collections are overwritten only when at least one was found.
	 */
	protected static ItemRecord processTags(ItemRecord record, String[] tags) {
		if (tags != null && tags.length > 0) {
			List<String> sources = new ArrayList<String>();
			List<String> collections = new ArrayList<String>();
			for (String tag : tags) {
				if (tag.startsWith(TAG_TAG_PREFIX)) {
					record.getTags().add(tag.substring(TAG_TAG_PREFIX.length()));
				} else if (tag.startsWith(PUB_TYPE_TAG_PREFIX)) {
					record.setPublicationType(tag.substring(PUB_TYPE_TAG_PREFIX.length()));
				} else if (tag.startsWith(SOURCES_TAG_PREFIX)) {
					sources.add(tag.substring(SOURCES_TAG_PREFIX.length()));
				} else if (tag.startsWith(COLLECTIONS_TAG_PREFIX)) {
					collections.add(tag.substring(COLLECTIONS_TAG_PREFIX.length()));
				}
			}
			if (sources.size() > 0) {
				record.setSources(sources.toArray(new String[sources.size()]));
			}
			if (collections.size() > 0) {
				record.setCollections(collections.toArray(new String[collections.size()]));
			}
		}
		return record;
	}
	
	/**
	 * Adds item record marker to the set of tags.
	 * Marker may be next used as criterion for search of item records.
	 * This marker must be used if you wish to get ItemRecord items from search operation! 
	 * 
	 * @param tags
	 * @return
	 */
	public static String[] encodeItemRecordSearchedTags(String[] tags) {
		// The marker always sits at index 0. User tags follow it, each given the "$" prefix. A
		// null input gives just the marker.
		String[] newTags = new String[tags != null ? tags.length + 1 : 1];
		newTags[0] = ITEM_RECORD_TAG_MARKER;
		for (int i = 1; i < newTags.length; i++) {
			newTags[i] = TAG_TAG_PREFIX + tags[i-1];
		}
		return newTags;
	}

	
	public static String[] encodeContentExtraInfo(ContentPartInfo cpi) {
		List<String> tags = new ArrayList<String>(3 * cpi.getSpecificUse().length 
						+ cpi.getTargetFileName().length);
		
		String[] names = cpi.getTargetFileName();
		String[][] specUses = cpi.getSpecificUse();
		
		if(cpi.getTimestamp() != null) {
			// The date tag is keyed by the bare part id. For example, part "body" with timestamp
			// 1000 gives "d$body$1000".
			tags.add(DATE_TAG_PREFIX + cpi.getPartId() + TAG_ARGS_DELIMITER +
					String.valueOf(cpi.getTimestamp().getTime()));
		}
		
		for(int i=0;i<names.length;i++) {
			if(!cpi.isEmptyAt(i)) {
				// File-name and spec-use tags are keyed by the numbered part id, one per non-empty
				// index, so decoding can map them back per index.
				String fullPartId = PartId.makeMultiPartIdStr(cpi.getPartId(), i);
				tags.add(FILENAME_TAG_PREFIX + fullPartId + TAG_ARGS_DELIMITER + names[i]);
				for(String su : specUses[i]) {
					tags.add(SPECUSE_TAG_PREFIX + fullPartId + TAG_ARGS_DELIMITER + su);
				}
			}
		}
		
		return tags.toArray(new String[tags.size()]);
	}
	
	/**
	 * Updates content extra info contained in existing tags
	 * with new values.
	 * 
	 * @param cpi
	 * @param oldTags
	 * @return
	 */
	public static String[] encodeContentExtraInfo(ContentPartInfo cpi, String[] oldTags) {
		String[] newTags = encodeContentExtraInfo(cpi);
		
		List<String> tags = new ArrayList<String>(oldTags.length + newTags.length); 
		
		String datePrefix = DATE_TAG_PREFIX + cpi.getPartId() + TAG_ARGS_DELIMITER;
		// File-name and spec-use prefixes end with the multipart delimiter, so old tags are
		// removed for every index of this part, but not for another part whose id merely starts
		// with the same text.
		String filenamePrefix = FILENAME_TAG_PREFIX + cpi.getPartId() + PartId.MULTIPART_NUM_DELIMITER;
		String specUsePrefix = SPECUSE_TAG_PREFIX + cpi.getPartId() + PartId.MULTIPART_NUM_DELIMITER;
		
		// pre-adding new tags
		for(String t : newTags) {
			tags.add(t);
		}
		
		// appending old tags that should survive the update
		for(String t : oldTags) {
			if(!t.startsWith(datePrefix)
					&& !t.startsWith(specUsePrefix)
					&& !t.startsWith(filenamePrefix)) {
				tags.add(t);
			}
		}
		
		
		return tags.toArray(new String[tags.size()]);
	}
	
	/**
	 * Returns list of tags connected to partIds contained in
	 * partsToDrop set.
	 */
	public static String[] dropContentExtraInfo(Set<String> partsToDrop, String[] tags) {
		List<String> tagsToDrop = new ArrayList<String>(tags.length);
		Matcher m;
		String partId;
		
		for (String t: tags){
			m = TAGS_PATTERN.matcher(t);
			if (m.matches()) {
				partId = m.group(1);
				if (partsToDrop.contains(partId)){
					tagsToDrop.add(t);
				}
			}
		}
		return tagsToDrop.toArray(new String[tagsToDrop.size()]);
	}
	
	static class ExtraInfoMap {
		private Map<String, Date> date;
		private Map<String, String> fileName;
		private Map<String, List<String>> specUse;
		
		public ExtraInfoMap() {
			date = new HashMap<String, Date>();
			fileName = new HashMap<String, String>();
			specUse = new HashMap<String, List<String>>(); 
		}
		public void putDate(String id, Date d) {
			date.put(id, d);
		}
		public void putFileName(String id, String fn) {
			fileName.put(id, fn);
		}
		public void addSpecUse(String id, String su) {
			if(!specUse.containsKey(id)) {
				List<String> list = new ArrayList<String>();
				list.add(su);
				specUse.put(id, list);
			} else {
				specUse.get(id).add(su);
			}
		}
		public Date getDate(String id) {
			return date.get(id);
		}
		public String getFileName(String id) {
			return fileName.get(id);
		}
		public String[] getSpecUse(String id) {
			List<String> list = specUse.get(id);
			return list != null ? list.toArray(new String[list.size()]) : 
				new String[0];
		}
	}
	
	/**
	 * Changes list of tags to maps (ids are keys).
	 * 
	 * @param tags
	 * @return
	 */
	public static ExtraInfoMap decodeContentExtraInfo(String[] tags) {
		ExtraInfoMap map = new ExtraInfoMap();
		for(String tag : tags) {
			if(tag.startsWith(SPECUSE_TAG_PREFIX)) {
				// The -1 limit keeps trailing empty fields, so "fn$id$" still gives three elements
				// with an empty file name. Any "$" inside the value splits further, and only t[2]
				// is kept.
				String[] t  = tag.split(TAG_ARGS_DELIMITER_REGEXP, -1);
				if(t.length >= 3) {
					map.addSpecUse(t[1], t[2]);
				}
			} else if (tag.startsWith(FILENAME_TAG_PREFIX)) {
				String[] t  = tag.split(TAG_ARGS_DELIMITER_REGEXP, -1);
				if(t.length >= 3) {
					map.putFileName(t[1], t[2]);
				}
			} else if(tag.startsWith(DATE_TAG_PREFIX)) {
				String[] t  = tag.split(TAG_ARGS_DELIMITER_REGEXP, -1);
				if(t.length >= 3) {
					try {
						map.putDate(t[1], new Date(Long.parseLong(t[2])));
					} catch (NumberFormatException e) {
						// An unparsable timestamp is recorded as null rather than skipping the
						// tag, so getDate returns null for it.
						map.putDate(t[1], null);
					}
				}
			}
		}
		return map;
	}
	
	
	
	/**
	 * Sets an empty metadata list if no part ids were requested or
	 * there were no catalog parts to process.
	 * 
	 * @param record
	 * @param requiredPartIds
	 * @param catalogParts
	 * @return
	 */
	protected static ItemRecord processMetadataParts(ItemRecord record, String[] requiredPartIds, Set<CatalogObjectPart<String>> catalogParts) {
		// When nothing was requested or there are no parts, metadata is set to an empty list. When
		// parts were requested but none matched, metadata is left as it was.
		if (requiredPartIds != null && requiredPartIds.length > 0 &&
			catalogParts != null && catalogParts.size() > 0) {
			Set<String> requiredPartIdSet = new HashSet<String>(Arrays.asList(requiredPartIds));
			List<MetadataPart> recordParts = new ArrayList<MetadataPart>();
			for (CatalogObjectPart<String> part : catalogParts) {
				if(requiredPartIdSet.contains(part.getType())) {
					recordParts.add(
						new MetadataPart(record.getId(), part.getType(), part.getData(), part.getTimestamp())
					);
				}
			}
			if(recordParts.size() > 0) {
				record.setMetadata(recordParts);
			}
		}
		else {
			List<MetadataPart> emptyList = Collections.emptyList();
			record.setMetadata(emptyList);
		}
		return record;
	}
	
	/**
	 * For given eID and ArchiveObjectFacade build {@link ContentPartInfo} object that describes every content 
	 * part (of given part id) of archObject.
	 * If filtrPartId is null, ContentPartInfos for all parts discovered in archObject will be returned.
	 *  
	 * @param id
	 * @param filtrPartId - may be null
	 * @param archObject
	 * @return
	 */
	public static List<ContentPartInfo> extractContentPartsInfo(String id, 
																String filtrPartId, ArchiveObjectFacade archObject) {
		Collection<ArchiveContentPartFacade> archParts = archObject.getParts();
		String[] tags = archObject.getTags();
		ExtraInfoMap info = decodeContentExtraInfo(tags);

		if (archParts != null && archParts.size() > 0) {
			Map<String, String> mimeMap = new HashMap<String, String>(archParts.size());
			Map<String, HashMap<Integer, Long> > sizeMap = new HashMap<String, HashMap<Integer, Long> >(archParts.size());
			Map<String, Integer> maxNumMap = new HashMap<String, Integer>(archParts.size());
			
			for (ArchiveContentPartFacade iPart : archParts) {
				PartId partId = new PartId(iPart.getType());
				if (partId.isMultiPartId()) {
					
					// Part ids without a multipart index are logged and skipped. The filter
					// compares the prefix without its index.
					if(filtrPartId == null || filtrPartId.equals(partId.getPrefix())) {
						if (!mimeMap.containsKey(partId.getPrefix())) {
							HashMap<Integer, Long> hm = new HashMap<Integer, Long>();
							hm.put(partId.getMultiIdx(), iPart.getSize());
							sizeMap.put(partId.getPrefix(), hm);
							maxNumMap.put(partId.getPrefix(), partId.getMultiIdx());
							mimeMap.put(partId.getPrefix(), iPart.getMime());
						} else {
							sizeMap.get(partId.getPrefix()).put(partId.getMultiIdx(), iPart.getSize());
							// Tracks the highest index seen so the arrays below cover gaps. For
							// example, indexes 0 and 3 give arrays of length 4, with 1 and 2 left
							// at 0 or null.
							maxNumMap.put(partId.getPrefix(), 
									Math.max(partId.getMultiIdx(), maxNumMap.get(partId.getPrefix())));	
						}
					}
					
				} else {
					log.info("Wrong partId: {}. Skipping.", partId.getPrefix());
				}
			}
			
			List<ContentPartInfo> infos = new ArrayList<ContentPartInfo>(mimeMap.size());
			for(Map.Entry<String, String> e : mimeMap.entrySet()) {
				String prefix = e.getKey();
				String mime = e.getValue();
				Integer maxNum = maxNumMap.get(prefix) + 1;

				long[] size = new long[maxNum];
				String[] fileName = new String[maxNum];
				String[][] specUse = new String[maxNum][];
				
				for(Map.Entry<Integer, Long> eIdxSize : sizeMap.get(prefix).entrySet()) {
					int i = eIdxSize.getKey();
					String pId = PartId.makeMultiPartIdStr(prefix, i); 
					size[i] = eIdxSize.getValue();
					fileName[i] = info.getFileName(pId);
					specUse[i] = info.getSpecUse(pId);
				}
				
				// The date is looked up by the bare prefix, matching the key
				// encodeContentExtraInfo writes for the date tag.
				infos.add(new ContentPartInfo(id, prefix, size, mime, fileName,	info.getDate(prefix), specUse));
				
			}
			return infos;
		} else {
			return Collections.emptyList();
		}
	}
	
	/**
	 * Returns ContentPartInfo object paired with partId or null, if
	 * there is no such partId.
	 *
	 */
	public static ContentPartInfo extractContentPartInfo(String id, String filtrPartId, ArchiveObjectFacade archObject) {
		// A filter is required, so at most one info is built and get(0) is that part's info.
		Validate.notNull(filtrPartId);
		List<ContentPartInfo> infos = extractContentPartsInfo(id, filtrPartId, archObject);
		return (infos.size()>0) ? infos.get(0) : null;
	}	

	/**
	 * Returns true only if no meta part types were given.
	 * 
	 * @param metaPartTypes
	 * @param internalPartTypes
	 * @return
	 */
	public static boolean atLeastOnePartApplicable(String[] metaPartTypes, String[] internalPartTypes) {
		// Both branches with meta part types return false, so internalPartTypes never changes the
		// result.
		if (metaPartTypes != null && metaPartTypes.length > 0) {
			if (internalPartTypes != null && internalPartTypes.length > 0) {
				return false;
			} else {
				// there are metaPartTypes and no internalPartTypes
				return false;
			}
		} else {
			// there are no metaPartTypes! We may update internal metadata parts!
			return true;
		}
	}	
	
	/**
	 * Reads the stream in blocks of readingBlockSize until -1. The stream is always closed, even
	 * on failure, so callers must not reuse it.
	 */
	public static byte[] readDataFromStream(int readingBlockSize, InputStream inputStream)
			throws IOException {
		
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			int nRead;
			byte[] data = new byte[readingBlockSize];

			while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
				buffer.write(data, 0, nRead);
			}

			buffer.flush();

			return buffer.toByteArray();
		} finally {
			inputStream.close();
		}
	}
}
