package pl.edu.sybeto.synat.services.store.mongodb.web;

import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel;

/**
 * Transformer that copies data and type of binary part to given builder
 *
 */
public interface StoreBinaryPartTransformer {

    /**
     * Sets the length and type on the builder, plus either a URL or the inline bytes, depending on
     * where the part's stream lives.
     */
    void transfomBinaryPart(StoreProtoModel.RecordPartProto.Builder builder, BinaryRecordPart binaryPart);
    
    
}
