package pl.edu.sybeto.synat.importer.speech.to.text;

import java.io.InputStream;

/**
 * Contract for turning binary audio content, read from a stream with the given channel count, into
 * text.
 */
public interface SpeechToText {
    /**
     * Konwertuje na wartosci tekstowe, tresci binarne takie jak dzwiek z mikrofonu czy plik audio 
     * @param input
     * @param channels
     * @return 
     */
    String convert(InputStream input, int channels);
}
