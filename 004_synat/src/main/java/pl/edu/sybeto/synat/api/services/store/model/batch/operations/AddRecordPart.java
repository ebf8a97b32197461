package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;

/**
 * AddRecordPart operation.
 * 
 * 
 */
public class AddRecordPart implements SingleOperation {

    private static final long serialVersionUID = -3062783230633794085L;

    private final YRecordId recordId;
    private final PartType type;
    private final String path;
    /**
     * The stream is not serializable: a batch sent to a remote store carries the data as its bytes
     * (see writeObject).
     */
    private transient InputStream data;
    /**
     * Holds the caller's array as given, so it may be empty but it is not copied.
     */
    private final String[] tags;


    public AddRecordPart(YRecordId recordId, PartType type, String path, InputStream data, String[] tags){
        this.recordId = recordId;
        this.type = type;
        this.path = path;
        this.data = data;
        this.tags = tags;
    }

    // Getters

    public YRecordId getRecordId() {
        return recordId;
    }

    public PartType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public InputStream getData() {
        return data;
    }

    public String[] getTags() {
        return tags;
    }

    /** A batch sent to a remote store (HTTP invoker) carries the part's data as its bytes. */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        byte[] bytes = data == null ? null : IOUtils.toByteArray(data);
        if (bytes != null) {
            data = new ByteArrayInputStream(bytes);
        }
        out.writeObject(bytes);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] bytes = (byte[]) in.readObject();
        data = bytes == null ? null : new ByteArrayInputStream(bytes);
    }

}
