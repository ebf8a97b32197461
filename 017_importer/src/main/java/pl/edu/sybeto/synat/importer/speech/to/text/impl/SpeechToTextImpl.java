/*
 * Sends a WAV stream to a KaldiASR recognizer at the configured host and port, and returns the
 * recognized words as one space-separated string. The header is skipped so that only the audio
 * payload is streamed. OutputProcess collects the words, and both it and the recognizer are shut
 * down before the words are read.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.impl;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.importer.speech.to.text.SpeechToText;
import pl.edu.raldatia.synat.asr.kaldi.KaldiASR;
import pl.edu.raldatia.synat.asr.kaldi.OutputProcess;

public class SpeechToTextImpl implements SpeechToText {

    private static Logger LOGGER = LoggerFactory.getLogger(SpeechToTextImpl.class);

    private static final int WAV_HEADER_LENGTH = 44;

    private String host;

    private int port;

    @Override
    public synchronized String convert(InputStream input, int size) {
        KaldiASR kaldi = null;
        OutputProcess outputProcess = new OutputProcess();
        try {
            kaldi = new KaldiASR(host, port);
            long input_size = size - WAV_HEADER_LENGTH;
            input.skip(WAV_HEADER_LENGTH);
            kaldi.recognize(input, input_size, outputProcess);

        } catch (Exception e) {
            // Any failure is logged and rethrown as an unchecked exception, and the finally block
            // still runs first.
            LOGGER.error("Critical Error", e);
            throw new IllegalStateException("Speech recognition failed", e);
        } finally {

            if (null != kaldi) {
                try {
                    kaldi.close();
                } catch (IOException e) {
                    LOGGER.error("Closing KaldiASR error:", e);
                }
            }

            try {
                outputProcess.finalize();
            } catch (IOException e) {
                LOGGER.error("Finalizing OutputProcess error:", e);
            }

        }

        // Each word gets a trailing space, so the words a and b give "a b ", and no words give an
        // empty string.
        StringBuilder converted = new StringBuilder();
        for (OutputProcess.Word w : outputProcess.words) {
            converted.append(w.word).append(" ");
        }
        return converted.toString();
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
