/*
 * Turns one named part of a store record, in either the Record or the YRecord form, into a
 * DocumentAttachment. Both public methods read the part's stream fully into memory, close it
 * quietly in a finally block, and pass the bytes, length and tags to toAttachment. That helper
 * uses the record uid as owner, the path as both path and name, takes the mime type from the tags
 * and copies each "name:value" tag into the attachment's properties.
 */
package pl.edu.sybeto.synat.importer.core.model.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordPart;
import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordPart;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;

/**
 * Helper class for {@link DocumentAttachment}.
 */
public class DocumentAttachmentUtils {

    private static final int SEPARATOR_BEGIN_VALUE = 0;

    private static final String EXCEPTION_FETCHING_DATAFROM_PART = "Exception fetching datafrom part ";

    public static final char SEPERATOR_CHAR = ':';
        
    protected DocumentAttachmentUtils() {}

    public static DocumentAttachment getDocumentAttachment(Record element, String path) {
        RecordPart part = (RecordPart) element.getParts().get(path);
        InputStream inputStream = part.getContentAsStream();
        byte[] data = null;
        try  {
            data = IOUtils.toByteArray(inputStream);
        } catch (IOException e) {
            // A read failure becomes a GeneralBusinessException whose message ends with
            // "uid/path", so the failing part can be identified; the stream is still closed by the
            // finally block.
            throw new GeneralBusinessException(e,EXCEPTION_FETCHING_DATAFROM_PART + element.getIdentifier().getUid() + "/" + path); 
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return toAttachment(element.getIdentifier().getUid(), path, part.getLength(), part.getTags(), data);
    }

    private static DocumentAttachment toAttachment(String uid, String path, long length, Set<String> tags, byte[] data) {
        DocumentAttachment documentAttachment = new DocumentAttachment(uid,path,path,length,getMimeType(tags),data);
        for (String t: tags){
            int separatorIndex = t.indexOf(SEPERATOR_CHAR);
            // Only a colon after at least one character counts: the key is the text before the
            // first colon and the value is everything after it. For example "mime:text/xml" gives
            // mime=text/xml and "a:b:c" gives a=b:c, while ":x" (index 0) and "draft" (index -1)
            // add nothing.
            if (separatorIndex > SEPARATOR_BEGIN_VALUE){
                documentAttachment.getProperties().setProperty(t.substring(SEPARATOR_BEGIN_VALUE,separatorIndex), t.substring(separatorIndex+1));
            }
        }
        return documentAttachment;
    }

    /**
     * The same for a record of the store API that hands out YRecords: a part's mime type and
     * other "name:value" tags become the attachment's properties, as above.
     */
    public static DocumentAttachment getDocumentAttachment(YRecord element, String path) {
        YRecordPart part = element.getParts().get(path);
        InputStream inputStream = part.getStreamHandler().getInputStream();
        try {
            return toAttachment(element.getIdentifier().getUid(), path, part.getLength(), part.getTags(), IOUtils.toByteArray(inputStream));
        } catch (IOException e) {
            throw new GeneralBusinessException(e, EXCEPTION_FETCHING_DATAFROM_PART + element.getIdentifier().getUid() + "/" + path);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * The first tag starting with "mime:" wins. Returns null if there is no such tag.
     */
    private static String getMimeType(Set<String> tags) {
        if (tags != null){
            String MIME_TYPE_TAG = "mime:";
            // The tag picked is the first one the set's iterator returns; for "mime:text/xml" the
            // result is "text/xml".
            for (String t: tags){
                if (t.startsWith(MIME_TYPE_TAG)){
                    return t.substring(MIME_TYPE_TAG.length(),t.length());
                }
            }    
        }
        return null;
    }

}
