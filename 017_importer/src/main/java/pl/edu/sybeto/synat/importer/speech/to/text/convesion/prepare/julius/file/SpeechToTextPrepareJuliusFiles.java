/*
 * For a document that passes the validator, derives three file names from its id and hands them to
 * a Core instance running in JULIUS mode. The .out file in the temporary directory is the input,
 * and the .xml and .TextGrid files in the result directory are the outputs. The document is
 * returned unchanged on every path, so this step never filters items and does not inspect what
 * Core produced. Both collaborators come in through setters and must be set before process is
 * first called.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.convesion.prepare.julius.file;

import java.io.File;

import org.springframework.batch.item.ItemProcessor;

import pl.edu.raldatia.synat.asr.core.Core;
import pl.edu.raldatia.synat.asr.mode.Mode;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.speech.to.text.prepare.path.PathPreparetor;
import pl.edu.sybeto.synat.importer.speech.to.text.validate.document.DocumentValidator;

/**
 * Class handles command "prepare julius files" <br/>
 * 
 * /tmp/<output_file>output_speech.out
 * /output/<outputFile>output.xml
 * /output/<outputFile>output.TextGrid
 */
public class SpeechToTextPrepareJuliusFiles implements ItemProcessor<DocumentWithAttachments, DocumentWithAttachments> {

    /**
     * Decides for each item whether the step does any work; process calls it first on every item.
     */
    private DocumentValidator documentValidator = null;

    private PathPreparetor pathPreparetor = null;

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.batch.item.ItemProcessor#process(pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments)
     */
    @Override
    public DocumentWithAttachments process(DocumentWithAttachments input) throws Exception {
        // Documents that fail validation skip Core but are still returned, not dropped.
        if (documentValidator.isValid(input)) {
            // The id is prefixed with no separator, so id 42 yields the name 42output_speech.out;
            // joining it to the directory is left to preparePath.
            String outTmpOutputFileName = pathPreparetor.preparePath(
                    pathPreparetor.getTmpDirectory(),
                    input.getId() + "output_speech.out");
            String xmlTmpOutputFileName = pathPreparetor.preparePath(
                    pathPreparetor.getResultDirectory(),
                    input.getId() + "output.xml");
            // The TextGrid goes to the result directory next to the xml, not to the temporary one.
            String outputTextGridTmpOutputFileName = pathPreparetor.preparePath(
                    pathPreparetor.getResultDirectory(),
                    input.getId() + "output.TextGrid");

            prepareJuliusOutput(
                    outTmpOutputFileName,
                    xmlTmpOutputFileName,
                    outputTextGridTmpOutputFileName);
        }
        return input;
    }

    /**
     * 
     * @param outTmpOutputFileName
     * @param xmlTmpOutputFileName
     * @param outputTextGridTmpOutputFileName
     */
    private void prepareJuliusOutput(
            String outTmpOutputFileName,
            String xmlTmpOutputFileName,
            String outputTextGridTmpOutputFileName) {
        // the ASR tool (003) reads the .out file and writes the .xml file holding the subtitles and the TextGrid file
        Core core = new Core();
        // A fresh Core per call keeps items from sharing settings; every file is set before run,
        // which is called last.
        core.setMode(Mode.JULIUS);
        core.setInputFile(new File(outTmpOutputFileName));
        core.setOutputFile(new File(xmlTmpOutputFileName));
        core.setTextgridFile(new File(outputTextGridTmpOutputFileName));
        core.run();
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
