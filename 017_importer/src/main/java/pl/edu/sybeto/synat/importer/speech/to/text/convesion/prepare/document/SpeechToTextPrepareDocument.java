/*
 * Replaces a converted document with a new text-format document whose attachments are read from
 * the recognition results in the result directory. Depending on the configured mode, it attaches
 * the cleaned plain text, the TextGrid file, the raw XML, or all three. The new document id is the
 * old id plus SpeechToText. The XML and TextGrid file names are the old id plus the fixed output
 * names. Documents the validator rejects pass through unchanged.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.convesion.prepare.document;

import static pl.edu.sybeto.synat.importer.speech.to.text.common.SpeechToTextImporterConstants.SOURCE_TEXT_FORMAT;
import static pl.edu.sybeto.synat.importer.speech.to.text.common.SpeechToTextImporterConstants.XML_TYPE;
import static pl.edu.sybeto.synat.importer.speech.to.text.convesion.constances.SpeechToTextConvesionConstances.SPEECH_TO_TEXT;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;
import org.xml.sax.SAXException;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.NativeImportDocument;
import pl.edu.sybeto.synat.importer.speech.to.text.convesion.constances.SpeechToTextConvesionConstances;
import pl.edu.sybeto.synat.importer.speech.to.text.prepare.path.PathPreparetor;
import pl.edu.sybeto.synat.importer.speech.to.text.validate.document.DocumentValidator;

public class SpeechToTextPrepareDocument implements ItemProcessor<DocumentWithAttachments, DocumentWithAttachments> {

    private static final Logger        logger                  = LoggerFactory
                                                                       .getLogger(SpeechToTextPrepareDocument.class);
    private static final String        COULDN_T_PARSE          = "Couldn't parse ";
    private static final String        ELEMENT_TEXT            = "text";
    /**
     * Attachment paths for the three outputs; each attachment is stored under one of these.
     */
    private static final String        TEXT_GRID_PATH          = "metadata/TextGrid";
    private static final String        TEXT_PATH               = "metadata/text";
    private static final String        XML_PATH                = "metadata/xml";

    private DocumentValidator          documentValidator       = null;

    private PathPreparetor             pathPreparetor          = null;

    /**
     * Output mode: TEXT, TEXT_GRID or XML each pick one output, and any other value, including
     * null, attaches all three.
     */
    private String                     xmlTextOrBoth           = null;

    @Override
    public DocumentWithAttachments process(DocumentWithAttachments item) throws Exception {
        if (documentValidator.isValid(item)) {
            // For id abc the inputs are abcoutput.xml and abcoutput.TextGrid in the result
            // directory, and the new document id is abcSpeechToText.
            return prepareDocumentWithAttachments(
                    pathPreparetor.preparePath(pathPreparetor.getResultDirectory(),
                            item.getId() + SpeechToTextConvesionConstances.XML_OUTPUT_NAME),
                    pathPreparetor.preparePath(pathPreparetor.getResultDirectory(),
                            item.getId() + SpeechToTextConvesionConstances.TEXT_GRID_OUTPUT_NAME),
                    new StringBuilder(item.getId()).append(SPEECH_TO_TEXT).toString());

        }
        // Invalid items are returned as they are rather than filtered.
        return item;
    }

    private DocumentWithAttachments prepareDocumentWithAttachments(String xmlTmpOutputFileName,
            String outputTextGridTmpOutputFileName, String newFileName) throws IOException, DocumentException {
        // Putting the constant first in equals keeps a null mode from throwing and sends it to the
        // all-three branch.
        if ("TEXT".equals(xmlTextOrBoth)) {
            return prepareDocumentWithAttachments(newFileName, new String[] { TEXT_PATH }, prepareCleanText(xmlTmpOutputFileName));
        } else if ("TEXT_GRID".equals(xmlTextOrBoth)) {
            return prepareDocumentWithAttachments(newFileName, new String[] { TEXT_GRID_PATH },
                    FileUtils.readFileToByteArray(new File(outputTextGridTmpOutputFileName)));
        } else if ("XML".equals(xmlTextOrBoth)) {
            return prepareDocumentWithAttachments(newFileName, new String[] { XML_PATH },
                    FileUtils.readFileToByteArray(new File(xmlTmpOutputFileName)));
        } else {
            // Paths and data arrays are paired by position, so the order TextGrid, text, XML must
            // match in both.
            return prepareDocumentWithAttachments(newFileName, new String[] { TEXT_GRID_PATH, TEXT_PATH, XML_PATH },
                    FileUtils.readFileToByteArray(new File(outputTextGridTmpOutputFileName)),
                    prepareCleanText(xmlTmpOutputFileName),
                    FileUtils.readFileToByteArray(new File(xmlTmpOutputFileName)));
        }
    }


    /**
     * Parses the XML result and returns the string value of the root's text child, meaning all
     * text beneath it concatenated, encoded in the platform default charset. The root must have
     * such a child.
     */
    private byte[] prepareCleanText(String fileName) throws DocumentException {
        SAXReader reader = new SAXReader();
        // do not resolve external entities or DTDs
        try {
            // Turning off external entities and external DTD loading keeps the parser from reading
            // files or URLs named inside the document.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            logger.warn("Couldn't disable external entities", e);
        }
        // Reading throws DocumentException when the file is missing or is not well-formed XML.
        Document doc = reader.read(new File(fileName));

        Element element = doc.getRootElement().element(ELEMENT_TEXT);
        return element.getStringValue().getBytes();

    }

    /**
     * Builds the replacement document in the text format from the given id and the attachments
     * made from the data arrays.
     */
    private DocumentWithAttachments prepareDocumentWithAttachments(String originalId, String[] paths, byte[]... datas)
            throws IOException {
        return new DocumentWithAttachments(new NativeImportDocument(originalId, SOURCE_TEXT_FORMAT),
                prepareDocumentAttachments(originalId, paths, datas));
    }

    /**
     * One attachment per data array, in the order given, at the path of the same position. Passing no arrays gives an empty array.
     */
    private DocumentAttachment[] prepareDocumentAttachments(String originalId, String[] paths, byte[]... datas) throws IOException {
        // paths must hold at least as many entries as datas, or the index goes out of bounds.
        List<DocumentAttachment> DocumentAttachmentsList = new ArrayList<DocumentAttachment>();
        for (int i = 0; i < datas.length; i++) {
            DocumentAttachmentsList.add(prepareDocumentAttachment(originalId, paths[i], datas[i]));
        }
        return DocumentAttachmentsList.toArray(new DocumentAttachment[DocumentAttachmentsList.size()]);
    }

    /**
     * Any exception while building the attachment, including one from a null data array, is logged
     * and rethrown as a GeneralBusinessException naming the id.
     */
    private DocumentAttachment prepareDocumentAttachment(String originalId, String path, byte[] data) throws IOException {
        try {
            // Every attachment gets the same id and the XML type, even when it holds plain text or
            // TextGrid data; each output its own path.
            return new DocumentAttachment(originalId, path, null, data.length, XML_TYPE, data, true);
        } catch (Exception e) {
            logger.error(COULDN_T_PARSE + originalId, e);
            throw new GeneralBusinessException(e, COULDN_T_PARSE + originalId);
        }
    }

    public void setDocumentValidator(DocumentValidator documentValidator) {
        this.documentValidator = documentValidator;
    }

    public void setPathPreparetor(PathPreparetor pathPreparetor) {
        this.pathPreparetor = pathPreparetor;
    }

    public void setXmlTextOrBoth(String xmlTextOrBoth) {
        this.xmlTextOrBoth = xmlTextOrBoth;
    }

}
