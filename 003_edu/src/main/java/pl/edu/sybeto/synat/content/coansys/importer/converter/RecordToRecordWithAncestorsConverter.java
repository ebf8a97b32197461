/*
 * Replaces the main metadata part of an article record with BWmeta 2.1 XML of its element, built
 * together with ancestor elements fetched from the data store. The record's BWmeta element is
 * extracted, and if any of its structures sits at the journal-article level, the element is passed
 * through a StructureBuilder whose element lookup reads records from the data store by id. The
 * result is serialized, and a new text or binary part takes the old part's owner, path, timestamp,
 * checksum and tags. The input record is changed in place and returned; records that are not
 * articles give null.
 */
package pl.edu.sybeto.synat.content.coansys.importer.converter;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.kahadb.util.ByteArrayInputStream;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.transformers.MetadataWriter;
import pl.edu.sybeto.model.transformers.bwmeta.y.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;
import pl.edu.sybeto.synat.api.services.store.FetchDataStore;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.SynatMetadataTransformers;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BWMetaDeserializerImpl;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.StructureBuilder;
import pl.edu.sybeto.synat.logic.model.utils.RecordBwmetaExtractor;
import pl.edu.sybeto.synat.logic.model.utils.impl.RecordBwmetaExtractorImpl;

/**
 * {@link Converter} converting an article {@link Record} to a {@link Record} whose mainMetadata part
 * contains the element together with its ancestors. Records that are not articles are converted to null.
 * 
 */

public class RecordToRecordWithAncestorsConverter implements Converter<Record, Record> {

    private RecordBwmetaExtractor recordBwmetaExtractor = new RecordBwmetaExtractorImpl(new BWMetaDeserializerImpl());
    private StructureBuilder structureBuilder;
    
    public RecordToRecordWithAncestorsConverter(final FetchDataStore fetchDataStore) {
        // Resolves each ancestor id by fetching that record from the store, extracting its element
        // and passing it through build before returning it.
        structureBuilder = new StructureBuilder() {

            @Override
            public YElement getElement(String id) {
                return build(recordBwmetaExtractor.extractElement(fetchDataStore.fetchRecord(new RecordId(id))));
            }
        };
    }
    
    @Override
    public Record convert(Record record) {
        
        YElement yElement = recordBwmetaExtractor.extractElement(record);
        if(isArticle(yElement)){
            
            String bwmetaWithAncestors = convertYElementToBwmeta(yElement);
            // The value of the tag with the "mainMetadata:" prefix is the key of the part that
            // gets replaced.
            String mainMetaDataTagValue = CoansysUtils.getTagValue(record.getTags(), "mainMetadata:");
            
            AbstractRecordPart part = record.getParts().get(mainMetaDataTagValue);
            // A part that is neither text nor binary, including null when the key is absent,
            // leaves the record's parts unchanged.
            if (part instanceof TextRecordPart) {
                TextRecordPart tp = (TextRecordPart) part;
                // A new part is put under the same key, so the old part object itself is not
                // modified.
                record.getParts().put(mainMetaDataTagValue, new TextRecordPart(tp.getOwnerId(), tp.getPath(), tp.getTimestamp(), tp.getChecksum(), tp.getTags(), bwmetaWithAncestors));
            } else if (part instanceof BinaryRecordPart) {
                BinaryRecordPart bp = (BinaryRecordPart) part;
                
                // Encodes as UTF-8, so the bytes do not depend on the JVM's encoding.
                byte[] bwmetaWithAncestorByte = getBytesFromString(bwmetaWithAncestors);
                
                // Null only when the serialized XML is null; the old binary part is then kept.
                if(bwmetaWithAncestorByte != null){
                    // The handler wraps the byte array instead of a single stream, so readers can
                    // get the content more than once.
                    InputStreamHandler inputStreamHandler = createInputStreamHandler(bwmetaWithAncestorByte);
                    // The length is the byte count, not the character count; for example, "ó" is
                    // one char but two UTF-8 bytes.
                    record.getParts().put(mainMetaDataTagValue, new BinaryRecordPart(bp.getOwnerId(), bp.getPath(), bp.getTimestamp(), bp.getChecksum(), bp.getTags(), inputStreamHandler, bwmetaWithAncestorByte.length));
                }
            }
        } else {
            record = null;
        }
        
        return record;
    }
    
    
    /**
     * Returns true when at least one structure's current level equals the article level; the loop
     * has no break, so it checks every structure. A null element or a null structure list gives
     * false.
     */
    private boolean isArticle(YElement yElement) {
        boolean isArticle = false;
        
        if(yElement != null && yElement.getStructures() != null){
            for (YStructure yStructure : yElement.getStructures()) {
                if("bwmeta1.level.hierarchy_Journal_Article".equals(yStructure.getCurrent().getLevel())){
                    isArticle = true;
                }
            }
        }
        return isArticle;
    }

    private String convertYElementToBwmeta(YElement yElement) {
        MetadataWriter<YExportable> writer = SynatMetadataTransformers.BTF.getWriter(BwmetaTransformerConstants.Y, BwmetaTransformerConstants.BWMETA_2_1);
        List<YExportable> elements = new ArrayList<YExportable>();
        
        // The built element replaces the extracted one, so the XML written below contains the
        // element together with its ancestors.
        yElement = structureBuilder.build(yElement);
        
        elements.add(yElement);
        String resultXML = writer.write(elements, "no-document");
        
        return resultXML;
    }
    
    private byte[] getBytesFromString(String bwmetaWithAncestors) {
        byte[] bwmetaWithAncestorByte = null;
        if(bwmetaWithAncestors != null){
            bwmetaWithAncestorByte = bwmetaWithAncestors.getBytes(Charset.forName("UTF-8"));
        }
        return bwmetaWithAncestorByte;
    }
    
    /**
     * Each getInputStream call opens a new stream positioned at the start of the same captured
     * array.
     */
    private InputStreamHandler createInputStreamHandler(final byte[] bwmetaWithAncestorByte) {
        InputStreamHandler inputStreamHandler = new InputStreamHandler() {
            @Override
            public InputStream getInputStream() {
                return new ByteArrayInputStream(bwmetaWithAncestorByte);
            }
        };
        return inputStreamHandler;
    }
    
}
