/*
 * Drives the speech-to-text preparation steps by hand on a generated tone recording and checks the
 * transcript files they produce. SpeechToTextPrepareAudioFile handles the attachment first, then
 * the test writes the WAV and raw PCM files itself. The item then passes through the vad, wavVad,
 * julius, juliusFiles and document steps in that order, each taking the previous step's output.
 * All steps share one PathPreparetor and one DocumentValidator. A second test checks that
 * SpeechToTextSourceDocumentReader, given no import, reads its definition's primary source
 * documents from the repository.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.convesion.prepare;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.springframework.batch.item.ItemProcessor;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentType;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.NativeImportDocument;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;
import pl.edu.sybeto.synat.importer.speech.to.text.convesion.converter.impl.SpeechToTextSourceDocumentReader;
import pl.edu.sybeto.synat.importer.easy.command.line.runner.EasyCommandLineRunner;
import pl.edu.sybeto.synat.importer.speech.to.text.convesion.prepare.audio.file.SpeechToTextPrepareAudioFile;
import pl.edu.sybeto.synat.importer.speech.to.text.convesion.prepare.document.SpeechToTextPrepareDocument;
import pl.edu.sybeto.synat.importer.speech.to.text.convesion.prepare.julius.file.SpeechToTextPrepareJuliusFiles;
import pl.edu.sybeto.synat.importer.speech.to.text.convesion.prepare.scp.file.SpeechToTextPrepareScpFile;
import pl.edu.sybeto.synat.importer.speech.to.text.convesion.prepare.vad.file.SpeechToTextPrepareVadFile;
import pl.edu.sybeto.synat.importer.speech.to.text.convesion.prepare.wav.vad.file.SpeechToTextPrepareWavVadFile;
import pl.edu.sybeto.synat.importer.speech.to.text.prepare.path.PathPreparetor;
import pl.edu.sybeto.synat.importer.speech.to.text.validate.document.DocumentValidator;

/**
 * The conversion steps after ffmpeg's (whose WAV and raw PCM the test writes itself): the VAD program
 * and Julius (the stand-ins, as the flow's settings run them), the VAD applied to the WAV and the
 * Julius output turned into the transcript XML and TextGrid; a tone in 0.5-1.5 s and 2.2-3.0 s gives
 * two segments, written as the three outputs (TextGrid, text, XML), each at its own path.
 */
public class SpeechToTextConversionStepsTest {

    @Test
    public void twoToneSegmentsBecomeATranscriptOfTwoWords() throws Exception {
        // This temporary working directory is handed to the audio step as its tmp directory.
        File work = Files.createTempDirectory("speech").toFile();
        // Every step gets this one PathPreparetor, and the test later reads its tmp and result
        // directories to place and find files.
        PathPreparetor paths = new PathPreparetor();
        DocumentValidator validator = new DocumentValidator();
        EasyCommandLineRunner runner = new EasyCommandLineRunner();
        // Each step's command name is this prefix plus vad or julius, run through
        // EasyCommandLineRunner with the classes under target/classes.
        String standIn = "java -cp target/classes standins.asr.AsrStandIn ";
        // The buffer holds 56000 samples of 16-bit little-endian audio, 2 bytes each, so 112000
        // bytes. At the 16000 Hz rate used below, that is 3.5 s.
        ByteBuffer pcm = ByteBuffer.allocate(2 * 56000).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 56000; i++) {
            // A sample index maps to seconds by dividing by 16000, e.g. 35200/16000 = 2.2 and
            // 48000/16000 = 3.0. Inside the two ranges the samples follow a sine of amplitude
            // 8000, and outside them they are zero.
            pcm.putShort((short) (8000 <= i && i < 24000 || 35200 <= i && i < 48000 ? 8000 * Math.sin(i / 10.0) : 0));
        }
        // The attachment's size is pcm.capacity(), 112000 bytes, and its data is the same PCM
        // array.
        DocumentWithAttachments item = new DocumentWithAttachments(new NativeImportDocument("tone.wav", "speech-to-text-object"),
                new DocumentAttachment("tone.wav", "tone.wav", "tone.wav", pcm.capacity(), "audio/wav", pcm.array()));

        SpeechToTextPrepareAudioFile audio = new SpeechToTextPrepareAudioFile();
        audio.setDocumentValidator(validator);
        audio.setPathPreparetor(paths);
        audio.setTmpDirectory(work.getPath());
        // The files below are written after this step into paths.getTmpDirectory(), under names
        // built from the attachment name tone.wav.
        item = audio.process(item);
        // what ffmpeg makes of it: the 16 kHz mono WAV and its raw PCM
        AudioSystem.write(new AudioInputStream(new java.io.ByteArrayInputStream(pcm.array()), new AudioFormat(16000, 16, 1, true, false), 56000),
                AudioFileFormat.Type.WAVE, new File(paths.getTmpDirectory(), "tone.wavoutput.wav"));
        // The raw file holds the same bytes as the WAV body, with no header.
        Files.write(new File(paths.getTmpDirectory(), "tone.wavoutput.raw").toPath(), pcm.array());

        SpeechToTextPrepareVadFile vad = new SpeechToTextPrepareVadFile();
        vad.setCommandLineRunner(runner);
        vad.setCommandName(standIn + "vad");
        SpeechToTextPrepareWavVadFile wavVad = new SpeechToTextPrepareWavVadFile();
        SpeechToTextPrepareScpFile julius = new SpeechToTextPrepareScpFile();
        julius.setCommandLineRunner(runner);
        julius.setCommandName(standIn + "julius");
        // This is a relative path into another module, resolved against the working directory the
        // test runs in.
        julius.setCommandData("019_synat/src/main/resources/importer/speech/julius.jconf");
        SpeechToTextPrepareJuliusFiles juliusFiles = new SpeechToTextPrepareJuliusFiles();
        SpeechToTextPrepareDocument document = new SpeechToTextPrepareDocument();
        vad.setDocumentValidator(validator);
        vad.setPathPreparetor(paths);
        wavVad.setDocumentValidator(validator);
        wavVad.setPathPreparetor(paths);
        julius.setDocumentValidator(validator);
        julius.setPathPreparetor(paths);
        juliusFiles.setDocumentValidator(validator);
        juliusFiles.setPathPreparetor(paths);
        document.setDocumentValidator(validator);
        document.setPathPreparetor(paths);
        // Order matters here, because each step receives the item returned by the step before it.
        for (ItemProcessor<DocumentWithAttachments, DocumentWithAttachments> step : Arrays.asList(vad, wavVad, julius, juliusFiles, document)) {
            item = step.process(item);
        }

        // Collects each attachment's text by its path. Three distinct paths are expected, so a
        // duplicate path would shrink the key set and fail the check.
        Map<String, String> parts = new HashMap<String, String>();
        for (DocumentAttachment part : item.getAttachments()) {
            parts.put(part.getPath(), new String(part.getData(), "UTF-8"));
        }
        assertEquals(parts.keySet(), new HashSet<String>(Arrays.asList("metadata/TextGrid", "metadata/text", "metadata/xml")));
        String xml = parts.get("metadata/xml");
        // The item id is the attachment name with SpeechToText appended. The two tone spans give
        // the two words segment1 and segment2.
        assertTrue(item.getId().equals("tone.wavSpeechToText") && xml.contains("<text>segment1 segment2</text>"), xml);
        // The second segment starts at 2.2 s, which is sample 35200. Its end, 2.99, lies just
        // before the tone stops at 3.0 s.
        assertTrue(xml.contains("<word beg=\"2.2\" end=\"2.99\""), xml);
        // Besides the attachment, the TextGrid is also expected as a file in the result directory.
        assertTrue(new File(paths.getResultDirectory(), "tone.wavoutput.TextGrid").isFile());
    }

    /** Without an import, the conversion reads the source documents of its definition. */
    @Test
    public void withoutImportTheDefinitionsDocumentsAreRead() throws Exception {
        // Only the query for definition def1 is stubbed, and it returns an iterator over one
        // document.
        DataRepository repository = mock(DataRepository.class);
        SourceImportDocument source = new SourceImportDocument("tone.wav", DocumentType.PRIMARY_SOURCE, "speech-to-text-object");
        when(repository.queryAllPrimarySourceDocumentsForDatasource("def1")).thenReturn(Collections.singletonList(source).iterator());
        // The reader gets the repository, a null import, definition def1 and false. Its first
        // read() returns that single source document.
        assertEquals(new SpeechToTextSourceDocumentReader(repository, null, "def1", false).read(), source);
    }
}
