/*
 * Holds the settings chosen on the command line and, when run, carries out one of two jobs picked
 * by the mode. In VAD mode it loads a segmentation file into the Vad helper and has the Wav helper
 * apply it, together with the widen value, from the input WAV to the output file. In Julius mode
 * it reads recognizer sentences from the input file and converts each aligned word's times to
 * seconds. It then writes them both into an XML document and into a two-tier TextGrid, saving the
 * TextGrid only when a file for it is set. The needed fields must be set through the setters
 * before run is called.
 */
package pl.edu.raldatia.synat.asr.core;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

import pl.edu.sybeto.synat.speech.to.text.exception.SpeechToTextException;
import pl.edu.raldatia.synat.asr.JuliusSentence;
import pl.edu.raldatia.synat.asr.datastructures.AlignedSequence;
import pl.edu.raldatia.synat.asr.formats.TextGrid;
import pl.edu.raldatia.synat.asr.formats.Vad;
import pl.edu.raldatia.synat.asr.formats.Wav;
import pl.edu.raldatia.synat.asr.mode.Mode;

/**
 *
 * Core class having all necessary fields for running converter.
 *
 */
public class Core {
    private static final Logger log = LoggerFactory.getLogger(Core.class);

	/**
	 * Null until set; run switches on this value, which in Java fails on null, so setMode must be
	 * called before run.
	 */
	private Mode mode = null;
	private File inputFile = null;
	private File outputFile = null;
	private File textgridFile = null;
	private File vadFile = null;
	/**
	 * Passed unchanged to the Wav helper; stays 0.0 unless -w was given.
	 */
	private double widen = 0.0;

	/**
	 * Both helpers are supplied from outside, and only the VAD path uses them.
	 */
	private Vad vad = null;
	private Wav wav = null;

    /**
     * Method used to invoke the necessary action according to the specified mode.
     */
    public void run(){
        // Each mode value maps to exactly one job.
        switch(getMode()){
            case JULIUS:
                julius();
                break;
            case VAD:
                vad();
                break;
        }
    }

	/**
     * Applies the loaded VAD segmentation onto the input WAV file.
     */
	private void vad() throws SpeechToTextException {
        try {
            // All three files are required, and the load must finish before process receives the
            // filled Vad.
            if (vadFile != null && inputFile != null && outputFile != null) {
                vad.load(vadFile);
                wav.process(inputFile, outputFile, vad, widen);
            } else {
                throw new SpeechToTextException("ERROR: missing certain arguments!");
            }
        }
        catch(IOException e){
            // Read or write failures are logged, and the method then returns normally.
            log.error("Critical Error", e);
        }
    }

	/**
     * Converts julius output into an XML file and optionally a TextGrid file.
     */
	private void julius() throws SpeechToTextException {
        try {
            if (inputFile != null && outputFile != null) {

                /*
                 * Creating the output file
                 */
                DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
                Document doc = docBuilder.newDocument();

                // Document shape: an asr-output root holding a text element for the joined
                // transcript and an alignment element with one word element per aligned word.
                Element root = doc.createElement("asr-output");
                doc.appendChild(root);
                Element text = doc.createElement("text");
                root.appendChild(text);
                Element alignment = doc.createElement("alignment");
                root.appendChild(alignment);

                /*
                 * Creating Textgrid file
                 */
                TextGrid textgrid = new TextGrid();

                // Recognizer times count in hundredths of a second; a word starting at 150 in a
                // sentence with offset 20 begins at (150 + 20) * 0.01 = 1.7 s.
                double time_scale = 0.01; //time-units to seconds
                String output = "";
                Vector<JuliusSentence> sentences = JuliusSentence.loadFromJulius(inputFile);
                for (JuliusSentence sent : sentences) {
                    // Word times are relative to their sentence, so the sentence offset is added
                    // before scaling.
                    int off = sent.time_offset;
                    for (AlignedSequence.AlignedWord word : sent.aligned.sequence) {
                        double s = (word.start + off) * time_scale;
                        double e = (word.end + off) * time_scale;
                        // Tier 0 takes the word text and tier 1 the score over the same interval,
                        // keeping the two tiers aligned segment for segment.
                        textgrid.addSegment(0, s, e, word.word);
                        textgrid.addSegment(1, s, e, "" + word.score);

                        //Adding to XML
                        Element word_node = doc.createElement("word");
                        // Times and score are written in Java's default string form of the
                        // numbers, for example 1.7.
                        word_node.setAttribute("beg", "" + s);
                        word_node.setAttribute("end", "" + e);
                        word_node.setAttribute("score", "" + word.score);
                        Text word_text = doc.createTextNode(word.word);
                        word_node.appendChild(word_text);
                        alignment.appendChild(word_node);
                    }
                    // Sentences are joined with nothing placed between them, so "ab" followed by
                    // "cd" yields "abcd".
                    output += sent.sentence;
                }

                //Adding output to XML
                Text output_text = doc.createTextNode(output);
                text.appendChild(output_text);

                //Saving XML output file
                TransformerFactory transfac = TransformerFactory.newInstance();
                Transformer trans = transfac.newTransformer();
                // Serializer settings: a standalone declaration, the XML output method, and
                // indenting with four spaces per level through the Apache indent-amount property.
                trans.setOutputProperty(OutputKeys.STANDALONE, "yes");
                trans.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
                trans.setOutputProperty(OutputKeys.METHOD, "xml");
                trans.setOutputProperty(OutputKeys.INDENT, "yes");

                Source source = new DOMSource(doc);
                Result result = new StreamResult(outputFile);
                trans.transform(source, result);


                //Saving TextGrid
                textgrid.tiers.get(0).name = "words";
                textgrid.tiers.get(1).name = "scores";
                if (textgridFile != null) {
                    textgrid.write(textgridFile);
                }

            } else {
                throw new SpeechToTextException("ERROR: missing certain arguments!");
            }
        }
        catch(IOException e){
            log.error("Critical Error", e);
        }  catch (TransformerException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
    }

    /* =====
     * GETTERS
     */

    public Mode getMode() {
        return mode;
    }

    public File getInputFile() {
        return inputFile;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public File getTextgridFile() {
        return textgridFile;
    }

    public File getVadFile() {
        return vadFile;
    }

    public double getWiden() {
        return widen;
    }

    public Vad getVad() {
        return vad;
    }

    public Wav getWav() {
        return wav;
    }

    /**
     * ======
     * SETTERS
     */

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setInputFile(File inputFile) {
        this.inputFile = inputFile;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public void setTextgridFile(File textgridFile) {
        this.textgridFile = textgridFile;
    }

    public void setVadFile(File vadFile) {
        this.vadFile = vadFile;
    }

    public void setWiden(double widen) {
        this.widen = widen;
    }

    public void setVad(Vad vad) {
        this.vad = vad;
    }

    public void setWav(Wav wav) {
        this.wav = wav;
    }
}
