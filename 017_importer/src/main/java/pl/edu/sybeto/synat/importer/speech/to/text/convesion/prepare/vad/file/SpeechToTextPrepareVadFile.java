/*
 * For a valid document, runs commandName with two space-separated arguments through the command
 * line runner: the temporary <id>output.raw as input and <id>output.vad as output. A non-success
 * exit code makes process return null, which Spring Batch treats as filtering the item out. On
 * success, or for an invalid document, the item is returned unchanged. The raw name matches the
 * one the raw conversion writes, so both must keep the same id-based naming.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.convesion.prepare.vad.file;

import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.easy.command.line.runner.EasyCommandLineRunner;
import pl.edu.sybeto.synat.importer.speech.to.text.prepare.path.PathPreparetor;
import pl.edu.sybeto.synat.importer.speech.to.text.validate.document.DocumentValidator;

/**
 * Class handles prepare vad file command.<br/>
 * 
 * <command> /tmp/<input_file>output.raw /tmp/<output_file>output.vad
 */
public class SpeechToTextPrepareVadFile implements ItemProcessor<DocumentWithAttachments, DocumentWithAttachments> {

    /**
     * Separator between the command name and each path; no option flags are added.
     */
    private static final String SPACE_STRING = " ";
    
    private DocumentValidator documentValidator = null;

    private PathPreparetor pathPreparetor = null;
    
    private EasyCommandLineRunner commandLineRunner = null;
    
    /**
     * First token of the command line, set through setCommandName before use.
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
            String vadTmpOutputFileName = prepareVadFile(
                    input.getId(),
                    pathPreparetor.getTmpDirectory(),
                    pathPreparetor.preparePath(pathPreparetor.getTmpDirectory(), input.getId() + "output.raw"));
            // Only the null check matters; the path is not stored on the item.
            if(null == vadTmpOutputFileName) {
                return null;
            }
        } 
        return input;
    }

    /**
     * 
     * @param fileName
     * @param tmp
     * @param rawTmpOutputFileName
     * @return path of the vad file, or null if the command failed
     */
    private String prepareVadFile(
            String fileName,
            String tmp, 
            String rawTmpOutputFileName) {
        // Computed before running, so the same string is both argument and return value; id 42
        // gives the name 42output.vad.
        String vadTmpOutputFileName = pathPreparetor.preparePath(tmp, fileName + "output.vad");
        // With commandName v, raw path R and vad path V, the line is v R V; whether V was written
        // is not checked.
        if (EasyCommandLineRunner.EXIT_SUCCES_VALUE != commandLineRunner.run(new StringBuilder(commandName).append(SPACE_STRING).append(rawTmpOutputFileName).append(SPACE_STRING).append(vadTmpOutputFileName).toString())) {
            return null;
        }
        return vadTmpOutputFileName;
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

    /**
     * @param commandLineRunner the commandLineRunner to set
     */
    public void setCommandLineRunner(EasyCommandLineRunner commandLineRunner) {
        this.commandLineRunner = commandLineRunner;
    }

    /**
     * @param commandName the commandName to set
     */
    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }
}
