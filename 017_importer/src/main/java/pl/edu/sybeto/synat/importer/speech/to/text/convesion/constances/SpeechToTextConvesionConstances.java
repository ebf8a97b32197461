/*
 * File names for the intermediate and result files of one conversion. Callers prefix them with a
 * document id, so id abc gives abcoutput.wav, while SPEECH_TO_TEXT is appended to ids instead.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.convesion.constances;

public interface SpeechToTextConvesionConstances {

    public static final String WAV_OUTPUT_NAME = "output.wav";
    public static final String RAW_OUTPUT_NAME = "output.raw";
    public static final String VAD_OUTPUT_NAME = "output.vad";
    public static final String WAV_VAD_OUTPUT_NAME = "output_speech.wav";
    public static final String SCP_OUTPUT_NAME = "file.scp";
    public static final String SPEECH_OUTPUT_NAME = "output_speech.out";
    public static final String XML_OUTPUT_NAME = "output.xml";
    public static final String TEXT_GRID_OUTPUT_NAME = "output.TextGrid";
    public static final String SPEECH_TO_TEXT = "SpeechToText";

}
