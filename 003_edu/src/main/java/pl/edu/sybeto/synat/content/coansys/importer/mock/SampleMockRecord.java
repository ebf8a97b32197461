/*
 * Builds in-memory Record objects. Each record gets seven fixed tags, one main-metadata tag, an
 * XML metadata part chosen by record type, and a small PDF attachment part. The two public methods
 * differ only in the suffix of the main-metadata tag they add. The metadata XML is read from
 * classpath resources on the first call and kept in a static map that all later calls share.
 */
package pl.edu.sybeto.synat.content.coansys.importer.mock;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.hsqldb.lib.StringInputStream;

import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.services.remoting.api.http.transfer.SimpleInputStreamHandler;

public class SampleMockRecord {

    /**
     * Suffix appended to "mainMetadata:metadata" to form the main-metadata tag; together they give
     * the same text as the metadata part key "metadata/bwmeta-2.1.0".
     */
    private static final String bwmetaType = "/bwmeta-2.1.0";
    /**
     * Maps each record-type key to its XML text; getRandomBwmeta fills it on first use, and it is
     * never cleared.
     */
    private static Map<String, String> bwmetaMap = new HashMap<String, String>();
    
    /**
     * The tag becomes "mainMetadata:metadata/bwmeta-XXX", which does not match the
     * "metadata/bwmeta-2.1.0" part key; the parts and the other tags are the same as in
     * getMockRecord.
     */
    public static Record getMockFailureRecordWithNoMetadataTag(String id, String recordType) {
        Set<String> recordTags = addMetadataTag(getSampleTags(), "/bwmeta-XXX");

        return generateRecord(id, recordType, recordTags);
    }

    /**
     * Example: getMockRecord("r1", RecordFactory.BOOK) gives a record with id r1, eight tags
     * including "mainMetadata:metadata/bwmeta-2.1.0", and the book XML as its metadata text.
     */
    public static Record getMockRecord(String id, String recordType) {
        Set<String> recordTags = addMetadataTag(getSampleTags(), bwmetaType);
       
        return generateRecord(id, recordType, recordTags);
    }
    
    /**
     * One RecordId serves both as the record id and as the owner passed to the part builders; the
     * record gets the current time, false for the boolean argument and null for the last one.
     */
    private static Record generateRecord(String id, String recordType, Set<String> recordTags) {
        RecordId ownerId = new RecordId(id);
        Map<String, AbstractRecordPart> parts = getSampleParts(ownerId, recordType);

        return new Record(ownerId, false, new Date(), recordTags, parts, null);
    }


    /**
     * Changes the given set in place and returns it; the parameter hides the static bwmetaType, so
     * the caller's suffix is the one used.
     */
    private static Set<String> addMetadataTag(Set<String> recordTags, String bwmetaType) {
        recordTags.add("mainMetadata:metadata" + bwmetaType);
        return recordTags;
    }


    /**
     * Builds a new set on each call, so the tag that addMetadataTag adds never carries over into
     * another record.
     */
    private static Set<String> getSampleTags() {
        Set<String> recordTags = new HashSet<String>();
        recordTags.add("sourceObjectId:0");
        recordTags.add("unmodifiedAfterImport:true");
        recordTags.add("sourcePack:springer-sample1.zip");
        recordTags.add("objectSubclass:article");
        recordTags.add("objectClass:publication");
        recordTags.add("sourceObjectVersion:0");
        recordTags.add("conversionTimestamp:1371219661042");
        return recordTags;
    }

    /**
     * Each part is stored under its path, and the same path is passed to the part as its own path.
     */
    private static Map<String, AbstractRecordPart> getSampleParts(RecordId ownerId, String recordType) {
        Map<String, AbstractRecordPart> parts = new HashMap<String, AbstractRecordPart>();

        String key = "metadata/bwmeta-2.1.0";
        parts.put(key, getMetadataPart(ownerId, key, recordType));

        key = "content/full-text/10479_2004_Article_353935.pdf";
        parts.put(key, getAttachementPart(ownerId, key));

        return parts;
    }

    private static AbstractRecordPart getMetadataPart(RecordId ownerId, String path, String recordType) {
        Set<String> recordTags = new HashSet<String>();
        recordTags.add("mime:application/xml");
        // The text is looked up by record type; for a type outside the six keys it is null.
        return new TextRecordPart(path, new Date(), recordTags, getRandomBwmeta(recordType));
    }

    private static String getRandomBwmeta(String recordType) {
        // The map is filled only while it is empty, so the first call reads all six resources and
        // later calls just look up the map.
        if(bwmetaMap.isEmpty()){
            bwmetaMap.put(RecordFactory.ARTICLE, getStringFromInputStream(SampleMockRecord.class.getClassLoader().getResourceAsStream(
                "pl/edu/sybeto/synat/content/coansys/importer/bwmeta/article_bwmeta.xml")));
            bwmetaMap.put(RecordFactory.JOURNAL_ISSUE_1, 
                    getStringFromInputStream(SampleMockRecord.class.getClassLoader().getResourceAsStream("pl/edu/sybeto/synat/content/coansys/importer/bwmeta/journal_issue_bwmeta.xml")));
            bwmetaMap.put(RecordFactory.JOURNAL_ISSUE_2, 
                getStringFromInputStream(SampleMockRecord.class.getClassLoader().getResourceAsStream("pl/edu/sybeto/synat/content/coansys/importer/bwmeta/journal_issue_bwmeta_2.xml")));
            bwmetaMap.put(RecordFactory.JOURNAL_ISSUE_3, 
                getStringFromInputStream(SampleMockRecord.class.getClassLoader().getResourceAsStream("pl/edu/sybeto/synat/content/coansys/importer/bwmeta/journal_issue_bwmeta_3.xml")));
            bwmetaMap.put(RecordFactory.JOURNAL, 
                getStringFromInputStream(SampleMockRecord.class.getClassLoader().getResourceAsStream("pl/edu/sybeto/synat/content/coansys/importer/bwmeta/journal_bwmeta.xml")));
            bwmetaMap.put(RecordFactory.BOOK, 
                getStringFromInputStream(SampleMockRecord.class.getClassLoader().getResourceAsStream("pl/edu/sybeto/synat/content/coansys/importer/bwmeta/book_bwmeta.xml")));
        }
        // Returns null for any recordType that is not a loaded key, null included.
        return bwmetaMap.get(recordType);
    }

    /**
     * Reads the whole stream into bytes and decodes them with the platform default charset; an
     * IOException is rethrown as a RuntimeException.
     */
    private static String getStringFromInputStream(InputStream is) {
        try {
            return new String(IOUtils.toByteArray(is));
        } catch (IOException e) {
            throw new RuntimeException("Could not read input stream");
        }
    }

    private static AbstractRecordPart getAttachementPart(RecordId ownerId, String path) {
        Set<String> recordTags = new HashSet<String>();
        recordTags.add("mime:application/pdf");
        // The attachment body is the three-character text "pdf" wrapped in a stream handler, and
        // the length argument passed is 0.
        return new BinaryRecordPart(path, new Date(), recordTags, new SimpleInputStreamHandler(new StringInputStream("pdf")), 0l);
    }
}
