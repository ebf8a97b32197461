package pl.edu.sybeto.synat.importer.speech.to.text.convesion.prepare.wav.vad.file;

import java.io.File;

import org.springframework.batch.item.ItemProcessor;

import pl.edu.raldatia.synat.asr.core.Core;
import pl.edu.raldatia.synat.asr.formats.Vad;
import pl.edu.raldatia.synat.asr.formats.Wav;
import pl.edu.raldatia.synat.asr.mode.Mode;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.speech.to.text.prepare.path.PathPreparetor;
import pl.edu.sybeto.synat.importer.speech.to.text.validate.document.DocumentValidator;

/**
 * Class handles prepare 'wav vad' file step.<br/>
 * 
 * Resolves the path /tmp/<output_file>output_speech.wav from
 * /tmp/<input_file>output.wav and /tmp/<input_file>output.vad.
 */
public class SpeechToTextPrepareWavVadFile implements ItemProcessor<DocumentWithAttachments, DocumentWithAttachments> {
    
    private DocumentValidator documentValidator = null;
    
    private PathPreparetor pathPreparetor = null;

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.batch.item.ItemProcessor#process(pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments)
     */
    @Override
    public DocumentWithAttachments process(DocumentWithAttachments input) throws Exception {
        // Invalid documents skip processing and are returned unchanged.
        if (documentValidator.isValid(input)) {
            // Both inputs come from earlier steps: the wav from the wav step and the vad file from
            // the vad step, both named by the id in the temporary directory.
            String wavVadTmpOutputFileName = prepareWavVadFile(
                    input.getId(),
                    pathPreparetor.getTmpDirectory(),
                    pathPreparetor.preparePath(pathPreparetor.getTmpDirectory(), input.getId() + "output.wav"),
                    pathPreparetor.preparePath(pathPreparetor.getTmpDirectory(), input.getId() + "output.vad"));
            // A missing output gives null, which makes Spring Batch filter the document out of
            // later steps.
            if(null == wavVadTmpOutputFileName) {
                return null;
            }
        }
        return input;
    }

    /**
     * 
     * @param fileName
     * @param tmp
     * @param wavTmpOutputFileName
     * @param vadTmpOutputFileName
     * @return path of the speech-only wav file, or null if it was not written
     */
    private String prepareWavVadFile(
            String fileName,
            String tmp, 
            String wavTmpOutputFileName, 
            String vadTmpOutputFileName) {
        // For example, id "42" gives a name ending in "42output_speech.wav", which is the file the
        // scp step lists.
        String wavVadTmpOutputFileName = pathPreparetor.preparePath(tmp, fileName + "output_speech.wav");
        // the ASR tool (003) applies the VAD segments: silence outside speech, the times kept
        Core core = new Core();
        core.setMode(Mode.VAD);
        core.setWav(new Wav());
        core.setVad(new Vad());
        core.setInputFile(new File(wavTmpOutputFileName));
        core.setVadFile(new File(vadTmpOutputFileName));
        core.setOutputFile(new File(wavVadTmpOutputFileName));
        // Success is judged only by whether the output exists as a regular file afterwards,
        // because no result of run is checked.
        core.run();
        return new File(wavVadTmpOutputFileName).isFile() ? wavVadTmpOutputFileName : null;
    }

    /**
     * @param documentValidator the documentValidator to set
     */
    public void setDocumentValidator(DocumentValidator documentValidator) {
        this.documentValidator = documentValidator;
    }

    /**
     * @param pathPreparetor the pathPreparetor to set
     */
    public void setPathPreparetor(PathPreparetor pathPreparetor) {
        this.pathPreparetor = pathPreparetor;
    }
    
}
