package pl.edu.sybeto.synat.content.audio.raldatia.model.prepare.gsm.impl;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.tritonus.share.sampled.file.TAudioFileReader;

/**
 * Reader registered for GSM audio through the Tritonus base class; because format lookup returns
 * no format, it identifies no input.
 */
public class GSMAudioFileReader extends TAudioFileReader {

  /**
   * Used as the stream mark limit, so only one byte read after a mark is guaranteed rewindable.
   */
  private static final int MARK_LIMIT = 1;

  /**
   * Constructor.
   */
  public GSMAudioFileReader() {
    // Mark limit 1, rereading enabled.
    super(MARK_LIMIT, true);

  }

  /**
   * Format detection is not implemented; always returns null.
   * 
   * @param inputStream
   * @param lFileSizeInBytes
   * 
   * @return null
   */
  @Override
  public AudioFileFormat getAudioFileFormat(InputStream inputStream, long lFileSizeInBytes)
      throws UnsupportedAudioFileException, IOException {
    return null;
  }
}
