/*
 * Creates file-backed buffers, keeps them in a map keyed by stream id and deletes their files on
 * disposal. acquire generates an id, picks a file for it and registers the buffer, so that
 * retrieve and dispose can later find it by that id, possibly from another request. Map access is
 * guarded by the instance lock of the synchronized methods.
 */
package pl.edu.sybeto.synat.services.remoting.http.buffer.impl;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer;
import pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBufferManager;

/**
 * Simple file based StreamBufferManager. The class is thread safe.
 * 
 */
public class FileBasedBufferManager implements StreamBufferManager {

    private final String bufferedFilePrefix = "stream-buffer-";

    private final String bufferedFileSuffix = ".dat";

    /**
     * When null, files go to the system temp directory under a random name; otherwise the file
     * name is built from the stream id.
     */
    private String rootDirectory;

    private final Map<String, StreamBuffer> buffers = new HashMap<String, StreamBuffer>();

    private final AtomicInteger counter = new AtomicInteger(1);

    public FileBasedBufferManager() {

    }

    public FileBasedBufferManager(String rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    /**
     * With a root directory this only builds a path and does not create the file, which appears on
     * the first write through the buffer's append stream; File.createTempFile, by contrast,
     * creates an empty file at once.
     */
    private File createNewFile(String streamId) throws IOException {

        if (rootDirectory == null) {
            return File.createTempFile(bufferedFilePrefix, bufferedFileSuffix);
        } else {
            return new File(rootDirectory, bufferedFilePrefix + streamId + bufferedFileSuffix);
        }
    }

    /**
     * Not synchronized; uniqueness comes from the random UUID plus the atomic counter, so the
     * first two ids end in "_1" and "_2".
     */
    @Override
    public String generateStreamId() {
        return UUID.randomUUID().toString() + "_" + counter.getAndIncrement();
    }

    @Override
    public synchronized StreamBuffer acquire() {
        try {
            String streamId = generateStreamId();
            FileBasedBuffer buffer = new FileBasedBuffer(createNewFile(streamId), streamId);
            buffers.put(streamId, buffer);
            return buffer;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

    }

    @Override
    public synchronized StreamBuffer retrieve(String bufferId) {
        return buffers.get(bufferId);
    }

    /**
     * Deletes the backing file before dropping the map entry; an unregistered id is ignored.
     */
    @Override
    public synchronized void dispose(String bufferId) {
        if (buffers.containsKey(bufferId)) {
            buffers.get(bufferId).remove();
            buffers.remove(bufferId);
        }
    }

    @Override
    public synchronized void registerNewStreamBuffer(StreamBuffer buffer) {
        buffers.put(buffer.getStreamId(), buffer);
    }

}
