/*
 * Converts between MongoDB documents and Record objects in two stored layouts. The Map overload of
 * convertDBObjectToRecord reads a flat layout in which each part is spread over sibling keys that
 * share a suffix and carry the prefixes __part_, __tag_, __timestamp_ and __length_. The
 * BasicDBObject overload and convertRecordToDBObject read and write a nested layout with fields
 * _id, v, ts, t, p and a, where p is a list of part subdocuments. Both read paths turn part
 * content into stream handlers through the injected StoreStreamConverter and, when partPaths is
 * non-empty, load only the listed parts. Writing binary parts relies on the injected
 * BinaryContentManager, so both setters must be called first.
 */
package pl.edu.sybeto.synat.services.store.mongodb.tools;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.BasicDBObjectBuilder;
import com.mongodb.DBObject;

import java.io.Serializable;
import java.util.ArrayList;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;

import pl.edu.sybeto.synat.api.services.remoting.ExtendedInputStreamHandler;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.RecordPart;
import pl.edu.sybeto.synat.api.services.store.model.StandardRecord;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.store.mongodb.api.RecordConverter;
import pl.edu.sybeto.synat.services.store.mongodb.api.StoreStreamConverter;
import pl.edu.sybeto.synat.services.store.mongodb.binary.BinaryContentManager;

/**
 * Mongodb converter from DBObject to Record.
 */
public class RecordConverterImpl implements RecordConverter {
    
	private StoreStreamConverter streamConverter;

	private BinaryContentManager binaryContentManager;

	public void setBinaryContentManager(BinaryContentManager binaryContentManager) {
		this.binaryContentManager = binaryContentManager;
	}
	  
	 
    public void setStreamConverter(StoreStreamConverter streamConverter) {
		this.streamConverter = streamConverter;
	}
	@Override
    public Record convertDBObjectToRecord(Map<String, ? extends Object> map, boolean isDeleted, String[] partPaths) {
    	
    	// Restores dots encoded as "_#dot#_", e.g. "__part_a_#dot#_b" becomes "__part_a.b". The
    	// result is a fresh copy, so removing keys below leaves the caller's map untouched.
    	map = replaceDotInKeys(map);
        
        // The version is read as an Integer and turned into its decimal string; a missing
        // "__version_" throws NullPointerException on unboxing.
        RecordId yId = new RecordId((String) map.get("__id_"), Integer.valueOf(((Integer) map.get("__version_"))).toString());
        Map<String, RecordPart> parts = new HashMap<String, RecordPart>();

        BasicDBList objectTags = (BasicDBList) map.get("__tag_");
        Set<String> objectTagsSet = new HashSet<String>();
		if (objectTags != null) {
			objectTagsSet.addAll(Arrays.asList(objectTags.toArray(new String[objectTags.size()])));
		}
        Long objectTimestamp = (Long) map.get("__timestamp_");
        // keySet is a live view, so removeKeys deletes these entries from the copied map itself.
        // That is why the object tags and timestamp are read before this line.
        Set<String> partsKeys = map.keySet();
        
        removeKeys(partsKeys);
        
        BasicDBList partTags;
        Set<String> partTagsSet = null;
        RecordPart recordPart;

        Object partData;
        Long partTimestamp;
        Long length;
        String partPath;
        String partTagPath;
        String partKey;
        
        for (String key : partsKeys) {
        	partPath = key;
            recordPart = null;
            if (partPath.startsWith("__part_")) {
                partKey = getKey(partPath);

                // A null or empty partPaths loads every part; otherwise only listed names are
                // kept, e.g. {"meta"} skips "__part_data".
                if (!ArrayUtils.isEmpty(partPaths)) {
                    if (!ArrayUtils.contains(partPaths, partKey)) {
                        continue;
                    }
                }

                partTagPath = getTagKey(partPath);
                partTags = (BasicDBList) map.get(partTagPath);
                // Takes the list's element values, so order and duplicate tags are lost; a part
                // with no tag key gets an empty set.
                partTagsSet = partTags != null ? new HashSet<String>(((Map<String, String>) partTags.toMap()).values()) : new HashSet<String>();
                partData = map.get(partPath);
                partTimestamp = (Long) map.get(getDateKey(partPath));
                length = (Long) map.get(getLengthKey(partPath));

                // A part stored without its "__timestamp_" sibling is rejected rather than given a
                // default time.
                if (partTimestamp == null || partKey == null) {
                    throw new GeneralServiceException("Incomplete part {} in {}", partPath, yId.getUid());
                }
                ExtendedInputStreamHandler handler = streamConverter.createStreamHandler(partData, partTimestamp, length);
                
                if (handler==null) {
                	throw new GeneralServiceException("Couldn't find content of part {} in {}", partPath, yId.getUid());
                }

				// The size comes from the handler, not directly from the stored "__length_" value.
				recordPart = new RecordPart(yId, partKey, new Date(partTimestamp), null, partTagsSet, handler, handler.getSize());
				parts.put(partKey, recordPart);

			} else if (partPath.startsWith("__tag_") || partPath.startsWith("__timestamp_")
					|| partPath.startsWith("__length_")) {
				// These sibling keys are read through their "__part_" key above, so they are
				// skipped here; any other remaining key is an error.
				continue;

			} else {
				throw new GeneralServiceException("Unknown part's path in object: {}", partPath);
			}
        }
        return new Record(yId, isDeleted, new Date(objectTimestamp), objectTagsSet, parts);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Record convertDBObjectToRecord(BasicDBObject dbObject, boolean isDeleted, String[] partPaths, boolean historical) {
        // Historical documents take their id from "_hid". Here the version is passed as an
        // Integer, while the flat layout passes a String.
        RecordId id = new RecordId(dbObject.getString(historical ? "_hid" : "_id"), (Integer) dbObject.get("v"));
        Map<String, AbstractRecordPart> parts = new HashMap<String, AbstractRecordPart>();
        List<DBObject> storedParts = (List<DBObject>) dbObject.get("p");
        if (storedParts != null) {
            for (DBObject p : storedParts) {
                String path = (String) p.get("n");
                if (!ArrayUtils.isEmpty(partPaths) && !ArrayUtils.contains(partPaths, path)) {
                    continue;
                }
                Date ts = (Date) p.get("ts");
                Set<String> tags = toSet(p.get("t"));
                // A part with a "txt" field is text; otherwise it is binary, and a missing "len"
                // or "ts" then throws NullPointerException.
                if (p.containsField("txt")) {
                    parts.put(path, new TextRecordPart(id, path, ts, null, tags, (String) p.get("txt")));
                } else {
                    // Reading through Number accepts a length stored either as Integer or as Long.
                    Long length = ((Number) p.get("len")).longValue();
                    ExtendedInputStreamHandler handler = streamConverter.createStreamHandler(p.get("ptr"), ts.getTime(), length);
                    if (handler == null) {
                        throw new GeneralServiceException("Couldn't find content of part {} in {}", path, id.getUid());
                    }
                    parts.put(path, new BinaryRecordPart(id, path, ts, null, tags, handler, length));
                }
            }
        }
        Map<String, Serializable> attributes = new HashMap<String, Serializable>();
        DBObject storedAttributes = (DBObject) dbObject.get("a");
        if (storedAttributes != null) {
            for (String key : storedAttributes.keySet()) {
                // Each value is cast to Serializable, so a non-serializable attribute throws
                // ClassCastException.
                attributes.put(key, (Serializable) storedAttributes.get(key));
            }
        }
        return new StandardRecord(id, isDeleted, (Date) dbObject.get("ts"), toSet(dbObject.get("t")), parts, attributes);
    }

    @Override
    public DBObject convertRecordToDBObject(Record record) {
        List<DBObject> parts = new ArrayList<DBObject>();
        for (AbstractRecordPart part : record.getParts().values()) {
            // Writes n, ts and t, plus either txt or ptr with len, which are exactly the fields
            // the BasicDBObject overload reads back.
            BasicDBObjectBuilder p = BasicDBObjectBuilder.start("n", part.getPath()).add("ts", part.getTimestamp())
                    .add("t", new ArrayList<String>(part.getTags()));
            if (part instanceof TextRecordPart) {
                p.add("txt", ((TextRecordPart) part).getTextContent());
            } else {
                // Any part that is not a TextRecordPart is cast to BinaryRecordPart, so another
                // subtype throws ClassCastException.
                BinaryContentManager.StoreStreamResult stored = binaryContentManager
                        .resolvePointerOfInputStreamHandler(((BinaryRecordPart) part).getStreamHandler());
                p.add("ptr", stored.getPointer()).add("len", stored.getLength());
            }
            parts.add(p.get());
        }
        return BasicDBObjectBuilder.start("_id", record.getIdentifier().getUid()).add("v", record.getIdentifier().getVersion())
                .add("ts", record.getTimestamp()).add("t", new ArrayList<String>(record.getTags())).add("p", parts)
                .add("a", new BasicDBObject(record.getAttributes())).get();
    }

    private Set<String> toSet(Object list) {
        // A null field gives an empty set; the elements must be strings or the cast throws.
        Set<String> result = new HashSet<String>();
        if (list != null) {
            for (Object o : (List<?>) list) {
                result.add((String) o);
            }
        }
        return result;
    }

    /**
     * Removes technical keys
     */
    private void removeKeys(Set<String> partsKyes) {
    	// Leaves only part entries and their siblings for the loop; "__partAndTag_" is the field
    	// that the query from ConditionsConverterImpl matches against.
    	partsKyes.remove("_id");
    	partsKyes.remove("__id_");
    	partsKyes.remove("__version_");
    	partsKyes.remove("__timestamp_");
    	partsKyes.remove("__tag_");
		partsKyes.remove("__part_");
		partsKyes.remove("__partAndTag_");
	}

	private Map<String, ? extends Object> replaceDotInKeys(Map<String, ? extends Object> map) {
		Map<String, Object> result = new HashMap<String, Object>();
		for (Map.Entry<String, ? extends Object> e : map.entrySet()) {
			String key = e.getKey();
			if (e.getKey().contains("_#dot#_")) {
				key = key.replaceAll("_#dot#_", ".");
			}
			result.put(key, e.getValue());
		}
		return result;
	}

	private String getKey(String dataPrefixedkey) {
        // replaceAll removes every occurrence, not only the leading prefix, e.g. "__part_x" gives
        // "x".
        return dataPrefixedkey.replaceAll("__part_", "");
    }

    private String getTagKey(String dataPrefixedkey) {
        // Maps a part key to its tag sibling, e.g. "__part_x" gives "__tag_x"; the date and length
        // helpers below work the same way.
        return dataPrefixedkey.replaceAll("__part_", "__tag_");
    }

    private String getDateKey(String dataPrefixedkey) {
        return dataPrefixedkey.replaceAll("__part_", "__timestamp_");
    }

    private String getLengthKey(String dataPrefixedkey) {
        return dataPrefixedkey.replaceAll("__part_", "__length_");
    }
}
