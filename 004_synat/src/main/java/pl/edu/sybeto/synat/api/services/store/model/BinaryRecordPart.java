package pl.edu.sybeto.synat.api.services.store.model;

import java.io.InputStream;
import java.util.Date;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;

/**
 * Container for store binary sources.
 * Streams must be properly closed.
 */
public class BinaryRecordPart extends RecordPart {
    
    /**
     * serial UID
     */
    private static final long serialVersionUID = -5738694250726036588L;

    
    /**
     * Content is reached only through this handler; this class never opens or closes a stream
     * itself.
     */
    private final InputStreamHandler streamHandler;
    
    /**
     * Taken as given; the constructor does not check it against the handler's content.
     */
    private final long length;

    /**
     * Constructor.
     * 
     * @param ownerId
     *            identifier of element owner record
     * @param path
     *            path to part - relative to owner record identifier. Element path is the key of this element and has to
     *            be unique
     * @param timestamp
     *            date and time of last change
     * @param checksum
     *            data checksum
     * @param tags
     *            tags associated with element
     * @param streamHandler
     *            handler of data stream
     * @param length
     *            length of the part content in bytes
     */
    public BinaryRecordPart(RecordId ownerId, String path, Date timestamp, String checksum, Set<String> tags,
            InputStreamHandler streamHandler, long length) {
        super(ownerId, path, timestamp, checksum, tags);
        this.streamHandler = streamHandler;
        this.length = length;
    }

    public BinaryRecordPart(String path, Date timestamp, Set<String> tags, InputStreamHandler streamHandler, long length) {
        this(null, path, timestamp, null, tags, streamHandler, length);
    }

    /**
     * Returns an input stream of a remotable part content. 
     * 
     * @return input stream instance
     */
    public InputStream getContentAsStream() {
        // Each call goes to the handler. The caller must close the returned stream, as the class
        // comment requires.
        return streamHandler.getInputStream();
    }
    
    
    /**
     * Returns an object providing access to raw stream referencing remotable part content.
     *  
     * @return input stream instance wrapped in a remotable interface 
     * @see InputStreamHandler
     */
    public InputStreamHandler getStreamHandler() {
        return streamHandler;
    }
    
    
    /**
     * Provides length of the part (in bytes).
     * @return length of the content
     */
    public long getLength() {
        return length;
    }
    
}
