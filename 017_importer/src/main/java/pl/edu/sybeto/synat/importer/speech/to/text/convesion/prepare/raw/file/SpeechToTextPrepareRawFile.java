/*
 * For a valid document, converts the temporary <id>output.wav into <id>output.raw by running an
 * external command through the command line runner and checking its exit code. The command line is
 * commandName, then -i and the wav path, then the fixed format options, then the raw path. When
 * the exit code differs from EXIT_SUCCES_VALUE, process returns null, which Spring Batch treats as
 * filtering the item out. Invalid documents pass through untouched.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.convesion.prepare.raw.file;

import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.easy.command.line.runner.EasyCommandLineRunner;
import pl.edu.sybeto.synat.importer.speech.to.text.prepare.path.PathPreparetor;
import pl.edu.sybeto.synat.importer.speech.to.text.validate.document.DocumentValidator;

/**
 * Class handles prepare raw file command.
 * 
 * <command> -i /tmp/<input_file>output.wav -f s16le -acodec pcm_s16le
 * /tmp/<output_file>output.raw
 */
public class SpeechToTextPrepareRawFile implements ItemProcessor<DocumentWithAttachments, DocumentWithAttachments> {

    /**
     * Both constants carry their own leading and trailing spaces, so the parts are appended
     * directly with no extra separators.
     */
    private static final String FIRST_PARAM = " -i ";

    private static final String SECOND_PARAM = " -f s16le -acodec pcm_s16le ";

    private DocumentValidator documentValidator = null;

    private PathPreparetor pathPreparetor = null;

    private EasyCommandLineRunner commandLineRunner = null;

    /**
     * First token of the command line; new StringBuilder(commandName) throws if it is still null,
     * so it must be set before process runs.
     */
    private String commandName = null;

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.batch.item.ItemProcessor#process(pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments)
     */
    @Override
    public DocumentWithAttachments process(DocumentWithAttachments input) throws Exception {
        if (documentValidator.isValid(input)) {
            String rawTmpOutputFileName = prepareRawFile(
                    input.getId(),
                    pathPreparetor.getTmpDirectory(),
                    pathPreparetor.preparePath(pathPreparetor.getTmpDirectory(), input.getId() + "output.wav"));
            // Only success matters here; the returned path itself is not passed on with the item.
            if (null == rawTmpOutputFileName) {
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
     * @return path of the raw file, or null if the command failed
     */
    private String prepareRawFile(
            String fileName,
            String tmp,
            String wavTmpOutputFileName) {
        // Computed before running, so the same string is both the command argument and the return
        // value.
        String rawTmpOutputFileName = pathPreparetor.preparePath(tmp, fileName + "output.raw");
        // With commandName conv, wav path W and raw path R, the line reads conv -i W -f s16le
        // -acodec pcm_s16le R; only the exit code is checked, not whether R exists afterwards.
        if (EasyCommandLineRunner.EXIT_SUCCES_VALUE != commandLineRunner.run(new StringBuilder(commandName).append(
                FIRST_PARAM).append(wavTmpOutputFileName).append(SECOND_PARAM).append(rawTmpOutputFileName).toString())) {
            return null;
        }
        return rawTmpOutputFileName;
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
