package pl.edu.sybeto.synat.importer.speech.to.text.convesion.prepare.wav.file;

import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.easy.command.line.runner.EasyCommandLineRunner;
import pl.edu.sybeto.synat.importer.speech.to.text.prepare.path.PathPreparetor;
import pl.edu.sybeto.synat.importer.speech.to.text.validate.document.DocumentValidator;

/**
 * Class handles prepare 'wav' file command <br/>
 * <br/>
 * Conversion of the input audio file to a mono 16 kHz 'wav' file.<br/>
 * 
 * <command> -i /tmp/<input_file> -ar 16000 -ac 1
 * /tmp/<output_file>output.wav
 */
public class SpeechToTextPrepareWavFile implements ItemProcessor<DocumentWithAttachments, DocumentWithAttachments> {

    private static final String FIRST_PARAM = " -i ";

    /**
     * Resamples to 16000 Hz with one channel. The spaces at both ends keep these options apart
     * from the input and output paths.
     */
    private static final String SECOND_PARAM = " -ar 16000 -ac 1 ";

    private DocumentValidator documentValidator = null;

    private PathPreparetor pathPreparetor = null;

    private EasyCommandLineRunner commandLineRunner = null;

    private String commandName = null;

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.batch.item.ItemProcessor#process(pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments)
     */
    @Override
    public DocumentWithAttachments process(DocumentWithAttachments input) throws Exception {
        if (documentValidator.isValid(input)) {
            String wavTmpOutputFileName = prepareWavFile(
                    input.getId(),
                    pathPreparetor.getTmpDirectory(),
                    pathPreparetor.preparePath(pathPreparetor.getTmpDirectory(), input.getId()));
            // Null makes Spring Batch filter the document out, so no later step runs on it.
            // Invalid documents skip conversion and pass through unchanged.
            if(null == wavTmpOutputFileName) {
                return null;
            }
        }
        return input;
    }

    /**
     * 
     * @param fileName
     * @param tmp
     * @param audioFile
     * @return path of the wav file, or null if the command failed
     */
    private String prepareWavFile(String fileName, String tmp, String audioFile) {
        // The output name is the id plus "output.wav", for example "42output.wav". The raw and wav
        // vad steps read this exact name.
        String wavTmpOutputFileName = pathPreparetor.preparePath(tmp, fileName + "output.wav");
        // Any exit value other than the runner's success value counts as failure and yields null.
        if(EasyCommandLineRunner.EXIT_SUCCES_VALUE != commandLineRunner.run(new StringBuilder(commandName).append(FIRST_PARAM).append(audioFile).append(SECOND_PARAM).append(wavTmpOutputFileName).toString())) {
            return null;
        }
        return wavTmpOutputFileName;
    }

    /**
     * @param documentValidator
     *            the documentValidator to set
     */
    public void setDocumentValidator(DocumentValidator documentValidator) {
        this.documentValidator = documentValidator;
    }

    /**
     * @param pathPreparetor
     *            the pathPreparetor to set
     */
    public void setPathPreparetor(PathPreparetor pathPreparetor) {
        this.pathPreparetor = pathPreparetor;
    }

    /**
     * @param commandLineRunner
     *            the commandLineRunner to set
     */
    public void setCommandLineRunner(EasyCommandLineRunner commandLineRunner) {
        this.commandLineRunner = commandLineRunner;
    }

    /**
     * @param commandName
     *            the commandName to set
     */
    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }
}
