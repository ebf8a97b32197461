/*
 * Keeps stream buffers in a Guava cache keyed by stream id and creates file-backed buffers on
 * demand. Entries leave the cache through dispose, through replacement under the same id, or
 * through expiry 60 minutes after being put. In each case the removal listener calls remove on the
 * buffer, which for a FileBasedBuffer deletes its file. Expiry is applied during cache operations,
 * not on a timer.
 */
package pl.edu.sybeto.synat.services.remoting.http.buffer.impl;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalNotification;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer;
import pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBufferManager;

public class FileBasedBufferManager implements StreamBufferManager {
	
	private static final Integer CONCURRENCY_LEVEL = 30;
	private static final Integer EXPIRATION_MINUTES = 60;
	
	private final String BUFFER_FILE_PREFIX = "stream-buffer-";
	private final String BUFFER_FILE_SUFFIX = ".dat";
	
	private String rootDirectory;
	
	private final Cache<String, StreamBuffer> buffers;
	
	private final AtomicInteger counter = new AtomicInteger(1);
	
	public FileBasedBufferManager() {
		this(null);
	}

	public FileBasedBufferManager(String rootDirectory) {
		this.rootDirectory = rootDirectory;
		// Expiry counts from the put, not from the last read, so a buffer still in use is removed
		// 60 minutes after being stored.
		this.buffers = CacheBuilder.newBuilder().concurrencyLevel(CONCURRENCY_LEVEL)
				.expireAfterWrite(EXPIRATION_MINUTES, TimeUnit.MINUTES)
				.removalListener(this::onRemoveFromCache)
				.build();
	}
	
	private File createNewFile(String streamId) throws IOException {
		// With no root directory the file is created at once in the system temp directory and its
		// name does not contain the stream id; with a root directory only the path is built, and
		// the file appears on the first getOutputStream call.
		if (rootDirectory == null) {
			return File.createTempFile(BUFFER_FILE_PREFIX, BUFFER_FILE_SUFFIX);
		} else {
			return new File(rootDirectory, BUFFER_FILE_PREFIX + streamId + BUFFER_FILE_SUFFIX);
		}
	}

	@Override
	public String generateStreamId() {
		// The UUID makes ids unique across instances, and the counter, starting at 1, tells apart
		// ids from one manager, e.g. <uuid>_1 and then <uuid>_2.
		return UUID.randomUUID().toString() + '_' + counter.getAndIncrement();
	}

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBufferManager#acquire()
	 */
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

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBufferManager#retrieve(java.lang.String)
	 */
	@Override
	public StreamBuffer retrieve(String bufferId) {
		// Returns null for an id that is unknown, disposed or expired.
		return buffers.getIfPresent(bufferId);
	}

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBufferManager#dispose(java.lang.String)
	 */
	@Override
	public synchronized void dispose(String bufferId) {
		buffers.invalidate(bufferId);
	}
	
	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBufferManager#registerNewStreamBuffer(pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer)
	 */
	@Override
	public void registerNewStreamBuffer(StreamBuffer buffer) {
		// Putting under an existing id replaces the entry, and the listener then calls remove on
		// the replaced buffer.
		buffers.put(buffer.getStreamId(), buffer);
	}
	
	public synchronized void onRemoveFromCache(RemovalNotification<String, StreamBuffer> notification) {
		notification.getValue().remove();
	}

}
