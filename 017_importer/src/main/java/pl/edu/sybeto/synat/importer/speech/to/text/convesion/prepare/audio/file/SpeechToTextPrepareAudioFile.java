/*
 * Writes the bytes of a document's first usable attachment into a temporary file named after the
 * document id, so later steps have a file on disk to work on. A document is filtered out by
 * returning null if the validator rejects it, if the directory can't be made, or if no attachment
 * yields a file.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.convesion.prepare.audio.file;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.speech.to.text.prepare.path.PathPreparetor;
import pl.edu.sybeto.synat.importer.speech.to.text.validate.document.DocumentValidator;

public class SpeechToTextPrepareAudioFile implements ItemProcessor<DocumentWithAttachments, DocumentWithAttachments> {

    private String tmpDirectoryName = null;

    private DocumentValidator documentValidator = null;

    private PathPreparetor pathPreparetor = null;

    @Override
    public DocumentWithAttachments process(DocumentWithAttachments item) throws Exception {
        // The directory is made only for documents the validator accepts, because the second test
        // is skipped when the first fails.
        if (documentValidator.isValid(item) && pathPreparetor.makeDirsIfNotExists(tmpDirectoryName)) {
            for (DocumentAttachment documentAttachment : item.getAttachments()) {
                // Every attempt targets the same id-named file, and the loop stops at the first
                // attachment that gets written.
                File audioFile = prepareAudioFile(documentAttachment, item.getId(), pathPreparetor.getTmpDirectory());
                if (null != audioFile) {
                    return item;
                }
            }
        }
        return null;
    }

    private File prepareAudioFile(DocumentAttachment documentAttachment, String fileName, String tmp) throws IOException {
        File audioFile = pathPreparetor.makeNewFile(tmp, fileName);
        // An attachment without data, or a file the preparer could not make, gives null so the
        // next attachment is tried.
        if (null != audioFile && null != documentAttachment.getData()) {
            FileUtils.writeByteArrayToFile(audioFile, documentAttachment.getData());
            return audioFile;
        } else {
            return null;
        }
    }

    public void setTmpDirectory(String tmpDirectory) {
        this.tmpDirectoryName = tmpDirectory;
    }

    public void setDocumentValidator(DocumentValidator documentValidator) {
        this.documentValidator = documentValidator;
    }

    public void setPathPreparetor(PathPreparetor pathPreparetor) {
        this.pathPreparetor = pathPreparetor;
    }


}
