/*
 * For a valid document, creates <id>file.scp in the temporary directory, writes into it the path
 * of <id>output_speech.wav, and runs commandName with -C followed by commandData and -filelist
 * followed by the scp file's absolute path. The document goes on only if the file was created and
 * the command exited with EXIT_SUCCES_VALUE; otherwise process returns null and Spring Batch
 * filters it out. Invalid documents pass through unchanged. An IOException from writing the file
 * propagates out of process.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.convesion.prepare.scp.file;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.easy.command.line.runner.EasyCommandLineRunner;
import pl.edu.sybeto.synat.importer.speech.to.text.prepare.path.PathPreparetor;
import pl.edu.sybeto.synat.importer.speech.to.text.validate.document.DocumentValidator;

/**
 * Class handles prepare Scp file command.
 * 
 * <command> -C CONFIG_DATA_FILE -filelist
 * /tmp/<output_file>file.scp 
 *
 */
public class SpeechToTextPrepareScpFile implements ItemProcessor<DocumentWithAttachments, DocumentWithAttachments> {
    
    private static final String FIRST_PARAM = " -C ";
    
    private static final String SECOND_PARAM = " -filelist ";
    
    private DocumentValidator documentValidator = null;
    
    private PathPreparetor pathPreparetor = null;
    
    private EasyCommandLineRunner commandLineRunner = null;
    
    private String commandName = null;
    
    /**
     * Value placed right after -C in the command line.
     */
    private String commandData = null;

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.batch.item.ItemProcessor#process(pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments)
     */
    @Override
    public DocumentWithAttachments process(DocumentWithAttachments input) throws Exception {
        if (documentValidator.isValid(input)) {
            // Three outcomes: valid and prepared returns the item, valid but failed returns null,
            // invalid returns it untouched.
            if(prepareScpFile(
                    input.getId(),
                    pathPreparetor.getTmpDirectory(),
                    pathPreparetor.preparePath(pathPreparetor.getTmpDirectory(), input.getId() + "output_speech.wav"))) {
                return input;
            } else {
                return null;
            }
        } else {
            return input;
        }
    }

    /**
     * 
     * @param fileName
     * @param tmp
     * @param wavVadTmpOutputFileName
     * @return true if the scp file was written and the command succeeded
     * @throws IOException 
     */
    private boolean prepareScpFile(
            String fileName,
            String tmp,
            String wavVadTmpOutputFileName) throws IOException {
        File scpTmpOutputFile = pathPreparetor.makeNewFile(tmp, fileName + "file.scp");
        // When makeNewFile gives null, the command is not run and the method reports false.
        if (null != scpTmpOutputFile) {
            // The file holds just this one path, written with commons-io, which replaces any
            // earlier content.
            FileUtils.writeStringToFile(scpTmpOutputFile, wavVadTmpOutputFileName);
            // With commandName rec, data D and scp file S, the line reads rec -C D -filelist S,
            // with S given as an absolute path.
            if (EasyCommandLineRunner.EXIT_SUCCES_VALUE == commandLineRunner.run(new StringBuilder(commandName).append(FIRST_PARAM).append(commandData).append(SECOND_PARAM).append(scpTmpOutputFile.getAbsolutePath()).toString())) {
                return true;
            }
        }
        // Reached when the file was not made or the exit code was anything but success.
        return false;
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

    /**
     * @param commandData the commandData to set
     */
    public void setCommandData(String commandData) {
        this.commandData = commandData;
    }
}
