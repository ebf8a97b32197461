/*
 * Turns one Springer article directory into a DocumentWithAttachments for the import pipeline.
 * process first builds the document from the directory's metadata XML, then collects the PDFs
 * under BodyRef/PDF and appends them to that document's attachment list. The two steps read the
 * same directory independently and share only the logger. A missing metadata file makes the whole
 * item null, while a missing or unreadable PDF folder only leaves the PDFs out.
 */
package pl.edu.sybeto.synat.importer.springer.datasource;

import java.io.File;
import java.io.FileFilter;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.importer.common.tools.FileTools;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentType;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.ProcessingNode;

/**
 * Node for creating {@link DocumentWithAttachments}'s from {@link SpringerFile}'s
 * 
 *
 */
public class SpringerFileToDocumentSetNode implements ProcessingNode<SpringerFile, DocumentWithAttachments> {

    protected Logger logger = LoggerFactory.getLogger(SpringerFileToDocumentSetNode.class);
    
    @Override
    public DocumentWithAttachments process(SpringerFile input, ProcessContext ctx) {
        DocumentWithAttachments singleDocument = processMetadata(input.getId(), input.getFile());
        List<DocumentAttachment> attachments = processContents(input.getId(), input.getFile());
        
        // Either half may be absent: with metadata but no PDFs the document keeps only its
        // metadata attachment, and with no metadata null is returned and any PDFs found are
        // dropped.
        if(singleDocument != null && singleDocument.getAttachments() != null && attachments != null)
            singleDocument.getAttachments().addAll(attachments);
        
        return singleDocument;
    }
    
    protected List<DocumentAttachment> processContents(final String originalId, final File directory) {
        // If <directory>/BodyRef/PDF is not a directory, null is returned instead of an empty
        // list, and process reads that as having no PDFs.
        File pdfDirectory = new File(directory + File.separator + "BodyRef" + File.separator + "PDF");
        if(!pdfDirectory.isDirectory())
            return null;
        
        File[] hits = pdfDirectory.listFiles(new FileFilter() {
            
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(".pdf");
            }
        });
        
        // listFiles gives null on an I/O error, which is treated the same as an empty folder.
        if(hits == null || hits.length == 0)
            return null;
        
        List<DocumentAttachment> results = new LinkedList<DocumentAttachment>();
        
        try {
            // One digest instance serves every file; digest(data) resets it after each call, so
            // each id depends only on that file's bytes.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            for(File file:hits) {
                byte[] data = FileTools.getBytesFromFile(file);
                
                BigInteger bigInt = new BigInteger(1,md5.digest(data));
                // Signum 1 keeps the 16-byte digest non-negative, but toString(16) drops leading
                // zeros, so the hex is padded back to 32 digits. A digest starting with byte 0x0a
                // prints as 31 digits 'a...' and becomes '0a...'. Files with identical bytes get
                // the same id.
                String id = "file."+StringUtils.leftPad(bigInt.toString(16), 32, '0');

                DocumentAttachment entry = new DocumentAttachment(originalId,id,
                        file.getName(),
                        data.length,
                        "application/pdf",
                        data);
                results.add(entry);

            }
            return results;
        } catch (Exception e) {
            // Any failure, such as a read error on one file, discards the PDFs already collected
            // and returns null, so the document is kept without PDFs.
            logger.error("Couldn't process " + directory.getPath(),e);
            return null;
        }
        
    }

    /**
     * Accepts metadata files ending in .xml, .xml.meta or .xml.Meta directly in the directory.
     * Unlike processContents, a read or build failure is rethrown as IllegalStateException and
     * stops this item.
     */
    protected DocumentWithAttachments processMetadata(final String originalId,final File directory) {
        File[] hits = directory.listFiles(new FileFilter() {
            
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                return name.endsWith(".xml.Meta") || name.endsWith(".xml") || name.endsWith(".xml.meta");
            }
        });
        
        if(hits == null || hits.length == 0)
            return null;
        // listFiles guarantees no order, so with several candidates the one used is whichever the
        // platform lists first.
        if(hits.length > 1)
            logger.warn("More than one metadata file in " + directory.getPath());
        
        try {
            String xml = new String(FileTools.getBytesFromFile(hits[0]),
                           Charset.forName("UTF-8"));
            // Only one leading '#' is removed; any further ones stay in the stored text.
            if(xml.charAt(0)=='#')
                xml = xml.substring(1);
            
            SourceImportDocument result = new SourceImportDocument(
                    originalId,
                    DocumentType.PRIMARY_SOURCE,
                    "springer-2.4");
            result.addSourceIdentifier("fileName", originalId);
            result.addSourceIdentifier("packName", "TODO");

            // The stored bytes and the size both come from re-encoding the text as UTF-8. The
            // attachment has the fixed id source/effect and no file name.
            DocumentAttachment metadataAttachment = new DocumentAttachment(
                    originalId, "source/effect", null, xml.getBytes(Charset.forName("UTF-8")).length,
                    "application/xml", xml.getBytes(Charset.forName("UTF-8")));
            
            return new DocumentWithAttachments(result,
                    metadataAttachment);
        } catch (Exception e) {
            logger.error("Couldn't parse " + directory.getPath(),e);
            throw new IllegalStateException(e);
        }
    }

}
