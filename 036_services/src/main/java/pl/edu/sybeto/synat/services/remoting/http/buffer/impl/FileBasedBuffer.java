/*
 * Keeps the bytes of one stream in a single file on disk and ties that file to a stream id.
 * Writers append through getOutputStream, while readers open a fresh stream from the start of the
 * file; size and modification time are read from the file on each call, so they follow whatever
 * has been written so far.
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

/**
 * Simple implementation of the StreamBuffer interface which is based on file. Each instance of the FileBasedBuffer represents
 * separate file.
 */
public class FileBasedBuffer implements StreamBuffer {

  private static final Logger logger = LoggerFactory.getLogger(FileBasedBuffer.class);

  private final File file;

  private final String streamId;

  public FileBasedBuffer(File file, String streamId) {
    logger.debug("Creating file {} for streamId: {}", file.getAbsolutePath(), streamId);
    this.file = file;
    this.streamId = streamId;
  }

  /**
   * Each call opens a new stream positioned at the first byte; a missing file surfaces as
   * IllegalStateException wrapping the FileNotFoundException.
   */
  @Override
  public InputStream getInputStream() {
    try {
      return new FileInputStream(file);
    } catch (FileNotFoundException e) {
      throw new IllegalStateException(e);
    }

  }

  /**
   * Opens in append mode, so a later call continues after the bytes already written instead of
   * truncating them; the file is created if it does not exist yet.
   */
  @Override
  public OutputStream getOutputStream() {
    try {
      return new FileOutputStream(file, true);
    } catch (FileNotFoundException e) {
      throw new IllegalStateException(e);
    }

  }

  @Override
  public void remove() {
    file.delete();

  }

  @Override
  public String getStreamId() {
    return streamId;
  }

  /**
   * File.length returns 0 while the file does not exist, so a buffer that has not been written to
   * reports size 0.
   */
  @Override
  public long getStreamSize() {
    return file.length();
  }

  @Override
  public boolean isSizeKnown() {
    return true;
  }

  @Override
  public Date getLastModificationDate() {
    return new Date(file.lastModified());
  }

}
