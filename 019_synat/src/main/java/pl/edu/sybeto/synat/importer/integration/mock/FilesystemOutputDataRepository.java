package pl.edu.sybeto.synat.importer.integration.mock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.NotImplementedException;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.ImportSummary;
import pl.edu.sybeto.synat.importer.core.model.NativeImportDocument;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;

/**
 * Data repository (DAO) for import system/converter integration tests. It extends {@link MemoryBasedDataRepository}
 * and also saves documents to the target directory to be examined.
 * To save a native document, directory with its {@link NativeImportDocument#getId()} as a name is created in
 * {@link #targetNativeDirectory}; source documents get such a directory in {@link #targetSourceDirectory} only when
 * {@link #storeSourceDocuments} is set. Each attachment is written as a file with its path under the directory
 * of its owner document.
 *
 * @see MemoryBasedDataRepository
 * 
 */
public class FilesystemOutputDataRepository extends MemoryBasedDataRepository {

    /**
     * Directory where source documents will be saved.
     * 
     */
    protected File targetSourceDirectory;

    /**
     * Directory where native documents will be saved.
     * 
     */
    protected File targetNativeDirectory;

    /**
     * Do source documents saved by this repository should be stored also in the target directory ?
     * 
     * Default value: false
     */
    protected boolean storeSourceDocuments = false;

    /*---------------------
   * Document Operations
   --------------------- */

    @Override
    public String createImportSummary(ImportSummary summary) {
        // Overridden with the same behaviour as the parent, so import summaries stay unsupported
        // here as well.
        throw new NotImplementedException();
    }

    @Override
    public void updateImportSummary(ImportSummary summary) {
        throw new NotImplementedException();
    }

    @Override
    public void storeSourceDocument(String importId, SourceImportDocument document) {
        // The in-memory store runs first so that its ids and entries exist even when no directory
        // is made below.
        super.storeSourceDocument(importId, document);
        if (storeSourceDocuments) {
            // Only a directory is created; the document's own content is not written to disk.
            new File(targetSourceDirectory, document.getId()).mkdirs();
        }
    }

    @Override
    public void storeSourceDocumentAttachment(String importId, DocumentAttachment attachment) {
        // The parent throws IllegalStateException for an unknown owner id, so no file is written
        // for such an attachment.
        super.storeSourceDocumentAttachment(importId, attachment);
        // This file is written whether or not storeSourceDocuments is set, under
        // targetSourceDirectory/ownerId/path.
        try {
            File targetName = new File(new File(targetSourceDirectory, attachment.getOwnerId()), attachment.getPath());
            // The attachment path may contain separators, so every missing directory up to the
            // file is created; the owner directory need not exist yet.
            targetName.getParentFile().mkdirs();

            // FileOutputStream overwrites an existing file, so storing the same path twice keeps
            // only the last data.
            try (FileOutputStream output = new FileOutputStream(targetName)) {
                IOUtils.write(attachment.getData(), output);
            }
        } catch (IOException e) {
            // The overridden method declares no checked exceptions, so I/O failures are rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void storeNativeDocument(String importId, NativeImportDocument document) {
        super.storeNativeDocument(importId, document);
        // Native documents always get a directory, unlike source documents.
        new File(targetNativeDirectory, document.getId()).mkdirs();
    }

    @Override
    public void storeNativeDocumentAttachment(String importId, DocumentAttachment attachment) {
        super.storeNativeDocumentAttachment(importId, attachment);
        try {
            File targetName = new File(new File(targetNativeDirectory, attachment.getOwnerId()), attachment.getPath());
            targetName.getParentFile().mkdirs();

            try (FileOutputStream output = new FileOutputStream(targetName)) {
                IOUtils.write(attachment.getData(), output);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /*---------
   * Setters
   --------- */

    public void setTargetDirectory(File targetDirectory) {
        // For a target directory "out", sources go to "out/source" and native documents to
        // "out/native"; neither directory is created here.
        this.targetSourceDirectory = new File(targetDirectory, "source");
        this.targetNativeDirectory = new File(targetDirectory, "native");
    }

    /**
     * Must be set explicitly in the Spring context even though the field has a default.
     */
    @Required
	public void setStoreSourceDocuments(boolean storeSourceDocuments) {
		this.storeSourceDocuments = storeSourceDocuments;
	}

}
