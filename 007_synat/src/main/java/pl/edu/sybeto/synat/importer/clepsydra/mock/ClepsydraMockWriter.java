/*
 * Writes the raw bytes of every attachment of every document into one local file, in place of a
 * real Clepsydra writer. The path constructor starts from an empty file by deleting and recreating
 * it, while the File constructor keeps whatever the file already holds. Each save opens the file
 * in append mode, so repeated calls pile up output in call order, with no separator between
 * attachments or documents.
 */
package pl.edu.sybeto.synat.importer.clepsydra.mock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.synat.importer.clepsydra.api.client.ClepsydraWriter;
import pl.edu.sybeto.synat.importer.clepsydra.events.ClepsydraXMLStreamException;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;

public class ClepsydraMockWriter implements ClepsydraWriter {

    private File file;

    public ClepsydraMockWriter(String path) throws IOException {
        file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        file.createNewFile();
    }

    public ClepsydraMockWriter(File file) {
        this.file = file;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * pl.edu.sybeto.synat.importer.clepsydra.api.client.ClepsydraWriter#save(java
     * .util.List)
     */
    @Override
    public void save(List<DocumentWithAttachments> documentsWithAttachments) {

        OutputStream outputStream;
        try {
            outputStream = new FileOutputStream(file, true);
            for (DocumentWithAttachments documentWithAttachments : documentsWithAttachments) {
                for (DocumentAttachment documentAttachment : documentWithAttachments.getAttachments()) {
                    IOUtils.write(documentAttachment.getData(), outputStream);
                }
            }
            IOUtils.closeQuietly(outputStream);
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so its catch must come first;
            // both end up as ClepsydraXMLStreamException.
            throw new ClepsydraXMLStreamException(e);
        } catch (IOException e) {
            throw new ClepsydraXMLStreamException(e);
        }
    }
}
