/*
 * Backs a stream buffer with a single file: writes append to it, each read opens it from the
 * start, and size and timestamp come from the file itself. Failures to open the file surface as
 * IllegalStateException, while a failed delete is only logged.
 */
package pl.edu.sybeto.synat.services.remoting.http.buffer.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer;

public class FileBasedBuffer implements StreamBuffer {
	
	private static final Logger logger = LoggerFactory.getLogger(FileBasedBuffer.class);
	
	private final File file;
	
	private final String streamId;

	public FileBasedBuffer(File file, String streamId) {
		logger.debug("Creating file {} for streamId: {}", file.getAbsolutePath(), streamId);
		this.file = file;
		this.streamId = streamId;
	}

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer#getInputStream()
	 */
	@Override
	public InputStream getInputStream() {
		try {
			// Each call opens a new stream positioned at the start, which the caller must close. A
			// missing file, for example one never written to, ends in IllegalStateException.
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer#getOutputStream()
	 */
	@Override
	public OutputStream getOutputStream() {
		try {
			// Append mode means repeated calls add to the end instead of truncating; the file is
			// created if it does not exist yet.
			return new FileOutputStream(file, true);
		} catch (FileNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer#remove()
	 */
	@Override
	public void remove() {
		// A failed delete, including one for a file that is already gone, is logged and not
		// thrown.
		if (!file.delete()) {
			logger.warn("Cannot delete file: " + file.getAbsolutePath());
		}
	}
	
	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer#getStreamId()
	 */
	@Override
	public String getStreamId() {
		return streamId;
	}

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer#getStreamSize()
	 */
	@Override
	public long getStreamSize() {
		// File.length gives 0 when the file does not exist, so a buffer that was never written
		// reports size 0.
		return file.length();
	}

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.services.remoting.http.buffer.StreamBuffer#isSizeKnown()
	 */
	@Override
	public boolean isSizeKnown() {
		return true;
	}

	@Override
	public Date getLastModificationDate() {
		// lastModified is 0 for a missing file, which yields the epoch date.
		return new Date(file.lastModified());
	}

}
