/*
 * Rebuilds a YRecord from a map in Mongo form. The keys are first copied into a new map with dots
 * restored. The id, version, record tags and record timestamp are read next, and only then are the
 * fixed keys stripped from the copy's key set. What is left is walked once, and each key with the
 * part prefix becomes a YRecordPart. Its tags and timestamp come from sibling keys that share its
 * name with the __tag_ or __timestamp_ prefix. Its content comes from null data (empty), a String,
 * or a DBRef into GridFS.
 */
package pl.edu.sybeto.synat.services.store.mongodb.tools;

import com.mongodb.BasicDBList;
import com.mongodb.DBRef;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSDBFile;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bson.types.ObjectId;

import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.api.services.store.model.YRecordPart;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.store.mongodb.api.BatchConstants;
import pl.edu.sybeto.synat.services.store.mongodb.api.YRecordConverter;

/**
 * Conversion from Mongo compatible {@link Map} to {@link YRecord}
 *
 *
 */
public class YRecordConverterImpl implements YRecordConverter {

    @Override
    public YRecord convertDBObjectToYRecord(Map<String, ? extends Object> map, boolean isDeleted) {
        map = replaceDotInKeys(map);
        // The version must be stored as an Integer and becomes its decimal string, so 3 gives "3".
        YRecordId yId = new YRecordId((String)map.get(BatchConstants.id), Integer.valueOf((Integer)map.get(BatchConstants.version)).toString());

        Map<String, YRecordPart> parts = new HashMap<String, YRecordPart>();
        // Record-level tags sit under the bare tag prefix key, while per-part tags use prefixed
        // sibling keys.
        BasicDBList objectTags = ((BasicDBList)map.get(BatchConstants.tagPrefix));
        Set<String> objectTagsSet = new HashSet<String>();
        if (objectTags != null) {
            objectTagsSet.addAll(Arrays.asList(objectTags.toArray(new String[objectTags.size()])));
        }
        Long objectTimestamp = (Long)map.get(BatchConstants.datePrefix);
        Set<String> partsKyes = map.keySet();
        // Removing from keySet() also removes from the copied map, so this must follow the reads
        // above. Without it, keys such as "_id" would reach the final else branch and fail the
        // record.
        removeKeys(partsKyes);
        Set<String> partTagsSet = null;
        // Each __part_ key yields one part. Other __tag_, __timestamp_ and __length_ keys only feed those
        // parts and are skipped. Any other key fails the whole record.
        for (String partPath : partsKyes) {
            YRecordPart yRecordPart = null;
            if (partPath.startsWith(BatchConstants.partPrefix)) {
                // For "__part_abstract" this gives "__tag_abstract", while getKey gives "abstract"
                // and getDateKey gives "__timestamp_abstract".
                String tagPartPath = getTagKey(partPath);
                BasicDBList partTags = (BasicDBList) map.get(tagPartPath);
                // The list's map view is keyed by element index, so its values are the tag
                // strings. A part with no tag entry gets an empty set.
                partTagsSet = partTags != null ? new HashSet<String>(partTags.toMap().values()) : new HashSet<String>();
                Object partData = map.get(partPath);
                // Stored with no data, the part still needs its timestamp and is built with an
                // empty stream and length 0.
                if (partData == null) {
                    // lazy
                    Long partTimestamp = (Long)map.get(getDateKey(partPath));
                    if (partTimestamp == null || getKey(partPath) == null) {
                        throw new GeneralServiceException("Incomplete part {} in {}", partPath, yId.getUid());
                    }
                    yRecordPart = new YRecordPart(
                            yId,
                            getKey(partPath), 
                            new Date(partTimestamp), 
                            null,
                            partTagsSet, 
                            new ByteArrayInputStream(new byte[0]), 
                            0);
                } else if (partData instanceof String) {
                    Long partTimestamp = (Long)map.get(getDateKey(partPath));
                    if (partTimestamp == null || getKey(partPath) == null) {
                        throw new GeneralServiceException("Incomplete part {} in {}", partPath, yId.getUid());
                    }
                    yRecordPart = new YRecordPart(
                            yId,
                            getKey(partPath), 
                            new Date(partTimestamp), 
                            null,
                            partTagsSet, 
                            new ByteArrayInputStream(((String) partData).getBytes()), 
                            ((String)partData).getBytes().length);
                    
                } else if (partData instanceof DBRef) {
                    // The DBRef's collection name serves as the GridFS bucket, and its id is
                    // looked up as an ObjectId.
                    GridFS gfs = new GridFS(((DBRef) partData).getDB(), ((DBRef) partData).getRef());
                    GridFSDBFile dbBinObject = gfs.findOne((ObjectId)((DBRef)partData).getId());
                    Long partTimestamp = (Long)map.get(getDateKey(partPath));
                    if (partTimestamp == null || getKey(partPath) == null) {
                        throw new GeneralServiceException("Incomplete part {} in {}", partPath, yId.getUid());
                    }
                    yRecordPart = new YRecordPart(
                            yId,
                            getKey(partPath), 
                            new Date(partTimestamp), 
                            null,
                            partTagsSet, 
                            dbBinObject.getInputStream(), 
                            dbBinObject.getLength());

                } else {
                    // FIXME not supported yet.
                    throw new GeneralServiceException("Unknown data in part object: {}", partData.getClass());
                }
                // Parts are keyed by the name with every "__part_" removed, the same name used for
                // the part itself.
                parts.put(getKey(partPath), yRecordPart);
            } else if (partPath.startsWith(BatchConstants.tagPrefix) || partPath.startsWith(BatchConstants.datePrefix)
                    || partPath.startsWith(BatchConstants.lengthPrefix)) {
                // intentionally empty
            } else {
                // FIXME invalid part/tag
                throw new GeneralServiceException("Unknown part's path in object: {}", partPath);
            }
        }
        // The record's own date comes from the timestamp read at the bare date prefix key before
        // those keys were removed.
        return new YRecord(yId, isDeleted, new Date(objectTimestamp), objectTagsSet, parts);
    }

    /**
     * These fixed keys hold record-level fields that were already read, so the part loop must not
     * see them.
     */
    private void removeKeys(Set<String> partsKyes) {
        partsKyes.remove("_id");
        partsKyes.remove(BatchConstants.id);
        partsKyes.remove(BatchConstants.version);
        partsKyes.remove(BatchConstants.datePrefix);
        partsKyes.remove(BatchConstants.tagPrefix);
        partsKyes.remove(BatchConstants.partPrefix);
        partsKyes.remove(BatchConstants.partAndTagPrefix);
    }

    /**
     * A new map is built so that the later key removal never changes the caller's map. The
     * replacement token is used as a regular expression by replaceAll.
     */
    private Map<String, ? extends Object> replaceDotInKeys(Map<String, ? extends Object> map) {
        Map<String, Object> result = new HashMap<String,  Object>();
        for (Map.Entry<String, ? extends Object> e : map.entrySet()) {
            String key = e.getKey();
            if (e.getKey().contains(BatchConstants.dotReplacement)) {
                key = key.replaceAll(BatchConstants.dotReplacement, ".");
            }
            result.put(key, e.getValue());
        }
        return result;
    }

    private String getKey(String dataPrefixedkey) {
        // replaceAll treats "__part_" as a pattern, which has no special characters, and removes
        // every occurrence, not only the prefix.
        return dataPrefixedkey.replaceAll("__part_", "");
    }

    private String getTagKey(String dataPrefixedkey) {
        return dataPrefixedkey.replaceAll("__part_", "__tag_");
    }

    private String getDateKey(String dataPrefixedkey) {
        return dataPrefixedkey.replaceAll("__part_", "__timestamp_");
    }


}
