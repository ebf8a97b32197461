/*
 * Fills a protobuf record part builder from a binary record part. The length is set in every case;
 * the part then becomes either a URL reference or a copy of the full bytes, depending on whether
 * its stream is remote. The StreamWrapperFactory must be set before transforming, because it turns
 * the part's InputStreamHandler into the wrapper that decides the branch.
 */
package pl.edu.sybeto.synat.services.store.mongodb.web;

import com.google.protobuf.ByteString;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;
import pl.edu.sybeto.synat.api.services.remoting.StreamWrapper;
import pl.edu.sybeto.synat.api.services.remoting.StreamWrapperFactory;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;

/**
 * Transformer that copies data and type of binary part to given builder
 *
 */
public class StoreBinaryPartTransformerImpl implements StoreBinaryPartTransformer {

    private StreamWrapperFactory streamWrapperFactory;
    
    
    public void setStreamWrapperFactory(StreamWrapperFactory streamWrapperFactory) {
        this.streamWrapperFactory = streamWrapperFactory;
    }

    @Override
    public void transfomBinaryPart(StoreProtoModel.RecordPartProto.Builder builder, BinaryRecordPart binaryPart) {
        
        InputStreamHandler streamHandler = binaryPart.getStreamHandler();
        StreamWrapper streamWrapper = streamWrapperFactory.readInfoFromInputStreamHandler(streamHandler);
        // The length comes from the part itself, not from counting the copied bytes, so both
        // branches report the same value.
        long length = binaryPart.getLength();
        builder.setBinaryLength(length);
        
        // A remote stream is sent as BINARY_URL carrying only its URL, so none of its bytes are
        // read here.
        if(streamWrapper.isRemoteStream()) {
            builder.setType(StoreProtoModel.RecordPartProto.PartType.BINARY_URL).setUrl(streamWrapper.getRemoteUrl());
        } else {
            builder.setType(StoreProtoModel.RecordPartProto.PartType.BINARY);
            
            // copy data
            InputStream inputStream = streamWrapper.getLocalStream();
            try {
                // The whole local stream is read into memory and then copied into an immutable
                // ByteString, so a large part briefly needs about twice its size in heap.
                builder.setBinaryData(ByteString.copyFrom(IOUtils.toByteArray(inputStream)));
            } catch (IOException e) {
                // An IOException becomes an unchecked GeneralBusinessException; by then the
                // builder already holds type BINARY and the length, but no data.
                throw new GeneralBusinessException("Exception while copying stream ", e);
            }
        }
    }
}
