package pl.edu.sybeto.synat.importer.speech.to.text.convesion.prepare.wav.vad.file;

import org.springframework.batch.item.ItemProcessor;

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
        if (documentValidator.isValid(input)) {
            String wavVadTmpOutputFileName = prepareWavVadFile(
                    input.getId(),
                    pathPreparetor.getTmpDirectory(),
                    pathPreparetor.preparePath(pathPreparetor.getTmpDirectory(), input.getId() + "output.wav"),
                    pathPreparetor.preparePath(pathPreparetor.getTmpDirectory(), input.getId() + "output.vad"));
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
     * @return path of the speech-only wav file
     */
    private String prepareWavVadFile(
            String fileName,
            String tmp, 
            String wavTmpOutputFileName, 
            String vadTmpOutputFileName) {
        String wavVadTmpOutputFileName = pathPreparetor.preparePath(tmp, fileName + "output_speech.wav");
        // TODO call command 
        // TODO call sox ${input_file} ${trimed_wave}
        return wavVadTmpOutputFileName;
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
