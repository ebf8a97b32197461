/*
 * Deletes the per-document working files named after the document id, in both the temporary and
 * the result directories. The item always passes on unchanged, so cleanup never removes a document
 * from the batch.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.convesion.prepare.clean.files;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.speech.to.text.convesion.constances.SpeechToTextConvesionConstances;
import pl.edu.sybeto.synat.importer.speech.to.text.prepare.path.PathPreparetor;
import pl.edu.sybeto.synat.importer.speech.to.text.validate.document.DocumentValidator;

public class SpeechToTextCleanFiles implements ItemProcessor<DocumentWithAttachments, DocumentWithAttachments> {

    private DocumentValidator documentValidator = null;

    private PathPreparetor pathPreparetor = null;

    @Override
    public DocumentWithAttachments process(DocumentWithAttachments item) throws Exception {
        // Nothing is deleted for documents the validator rejects.
        if (documentValidator.isValid(item)) {
            // deleteQuietly ignores missing files and deletion errors, so each name is tried
            // whether or not an earlier step produced it; e.g. id abc removes abc, abcoutput.wav,
            // abcoutput.raw and so on.
            FileUtils
                    .deleteQuietly(new File(pathPreparetor.preparePath(pathPreparetor.getTmpDirectory(), item.getId())));
            FileUtils.deleteQuietly(new File(pathPreparetor.preparePath(pathPreparetor.getTmpDirectory(),
                    item.getId() + SpeechToTextConvesionConstances.WAV_OUTPUT_NAME)));
            // Here the directory and name are joined by File(parent, child) instead of the
            // preparer's preparePath.
            FileUtils.deleteQuietly(
                    new File(pathPreparetor.getTmpDirectory(), item.getId() + SpeechToTextConvesionConstances.RAW_OUTPUT_NAME));
            FileUtils.deleteQuietly(
                    new File(pathPreparetor.getTmpDirectory(), item.getId() + SpeechToTextConvesionConstances.VAD_OUTPUT_NAME));
            FileUtils.deleteQuietly(
                    new File(pathPreparetor.getTmpDirectory(), item.getId() + SpeechToTextConvesionConstances.WAV_VAD_OUTPUT_NAME));
            FileUtils.deleteQuietly(
                    new File(pathPreparetor.getTmpDirectory(), item.getId() + SpeechToTextConvesionConstances.SPEECH_OUTPUT_NAME));
            // The XML and TextGrid results are looked up in the result directory, not the
            // temporary one.
            FileUtils.deleteQuietly(new File(pathPreparetor.preparePath(pathPreparetor.getResultDirectory(),
                    item.getId() + SpeechToTextConvesionConstances.XML_OUTPUT_NAME)));
            FileUtils.deleteQuietly(new File(pathPreparetor.getResultDirectory(),
                    item.getId() + SpeechToTextConvesionConstances.TEXT_GRID_OUTPUT_NAME));
        }
        return item;
    }

    public void setDocumentValidator(DocumentValidator documentValidator) {
        this.documentValidator = documentValidator;
    }

    public void setPathPreparetor(PathPreparetor pathPreparetor) {
        this.pathPreparetor = pathPreparetor;
    }

}
