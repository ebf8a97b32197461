package pl.edu.raldatia.synat.asr.formats;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.apache.commons.io.IOUtils;

/**
 * Applies a voice activity detection to a WAV file: the frames outside the (widened) speech
 * segments are silenced, so the times of the output stay those of the input.
 */
public class Wav {

	public void process(File input, File output, Vad vad, double widen) throws IOException {
		try (AudioInputStream in = AudioSystem.getAudioInputStream(input)) {
			AudioFormat format = in.getFormat();
			byte[] data = IOUtils.toByteArray(in);
			int frameSize = format.getFrameSize();
			// Unsigned PCM is silent at its midpoint and signed PCM at zero.
			byte silence = format.getEncoding() == AudioFormat.Encoding.PCM_UNSIGNED ? (byte) 0x80 : 0;
			for (int frame = 0; frame * frameSize < data.length; frame++) {
				// The frame time in seconds is frame / frameRate. For example, frame 8000 at 16000
				// frames per second is 0.5 s.
				if (!vad.isSpeech(frame / format.getFrameRate(), widen)) {
					// The min keeps a partial last frame within the data.
					for (int i = frame * frameSize; i < Math.min(data.length, (frame + 1) * frameSize); i++) {
						data[i] = silence;
					}
				}
			}
			// The stream length is given in frames, not bytes.
			AudioInputStream out = new AudioInputStream(new ByteArrayInputStream(data), format, data.length / frameSize);
			AudioSystem.write(out, AudioFileFormat.Type.WAVE, output);
		} catch (UnsupportedAudioFileException e) {
			throw new IOException("Not a WAV file: " + input, e);
		}
	}
}
