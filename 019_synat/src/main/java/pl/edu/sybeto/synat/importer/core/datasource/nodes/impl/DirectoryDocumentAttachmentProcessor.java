package pl.edu.sybeto.synat.importer.core.datasource.nodes.impl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import pl.edu.sybeto.synat.importer.core.datasource.nodes.DocumentAttachmentProcessor;
import pl.edu.sybeto.synat.importer.core.datasource.nodes.InvalidAttachmentException;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.Attachment;

/**
 * Adds the file a metadata path names, read from the import's source directory (the path is taken
 * relative to it and must stay inside it), as a binary attachment under that path.
 */
public class DirectoryDocumentAttachmentProcessor implements DocumentAttachmentProcessor {

    private String rootDirectory;

    @Override
    public Attachment<?> createAttachment(NativeDocument document, String parentAttachmentPath, String path, int attachmentsCount,
            boolean downloadRemoteAttachments) throws InvalidAttachmentException {
        // The path is resolved against the root directory, so "../x" or an absolute path can point
        // outside it; the check below rejects those.
        File file = new File(rootDirectory, path);
        try {
            // The separator is appended so that a sibling such as "/data/root2" does not pass as
            // lying inside "/data/root". Canonical paths also resolve ".." and links before the
            // comparison.
            if (!file.isFile() || !file.getCanonicalPath().startsWith(new File(rootDirectory).getCanonicalPath() + File.separator)) {
                throw new InvalidAttachmentException(path, "No file " + path + " in " + rootDirectory);
            }
            // The whole file is read into memory, and the attachment is named by the path exactly
            // as it was given.
            return document.addBinaryAttachment(path, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new InvalidAttachmentException(path, e.getMessage());
        }
    }

    public void setRootDirectory(String rootDirectory) {
        this.rootDirectory = rootDirectory;
    }
}
