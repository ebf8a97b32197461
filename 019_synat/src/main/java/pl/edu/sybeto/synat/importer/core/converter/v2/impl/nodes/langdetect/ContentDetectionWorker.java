/*
 * Gives each filtered content file's source a single language. A defined declared language is
 * kept. Otherwise the language is detected from the attachment found at the path built from the
 * source locations, and that attachment is tagged "lang". A file is left untouched when no
 * attachment is found, reading fails or detection gives an undefined language.
 */
package pl.edu.sybeto.synat.importer.core.converter.v2.impl.nodes.langdetect;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.Attachment;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.BinaryAttachment;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.TextAttachment;
import pl.edu.sybeto.synat.logic.model.utils.YModelPropertyExtractor;
import pl.edu.sybeto.synat.logic.model.utils.YModelPropertyExtractorImpl;
import pl.edu.sybeto.synat.logic.model.utils.content.FilteredContentWorker;
import pl.edu.sybeto.synat.logic.model.utils.content.filter.FilteredContentDirectory;
import pl.edu.sybeto.synat.logic.model.utils.content.filter.FilteredContentFile;
import pl.edu.sybeto.synat.process.common.utils.LangDetectUtil;

public class ContentDetectionWorker implements FilteredContentWorker {

    private final Document document;

    private static final String LANGUAGE_TAG = "lang";

    private final YModelPropertyExtractor propertyExtractor = new YModelPropertyExtractorImpl();

    private static final Logger LOGGER = LoggerFactory.getLogger(ContentDetectionWorker.class);

    public ContentDetectionWorker(Document document) {
        this.document = document;
    }

    @Override
    public boolean doInDirectoryRecursively(FilteredContentDirectory directory) {
        // Returning true descends into every directory, so all files are visited.
        return true;
    }

    @Override
    public void doWithFile(FilteredContentFile file) {
        YLanguage contentLanguage = file.getSource().getOneLanguage();
        // Detection runs only when the declared language is undefined; a defined one skips
        // straight to the reset below.
        if (LangDetectUtil.isUndefined(contentLanguage)) {
            String path = propertyExtractor.prepareLocation(file.getSource().getLocations());
            Attachment<?> attachment = document.getAttachments().get(path);
            if (attachment == null) {
                return;
            }
            // try-with-resources closes the reader even when detection throws.
            try (Reader reader = getReader(attachment)) {
                contentLanguage = LangDetectUtil.getLanguage(reader, new HashSet<>());
                if (LangDetectUtil.isUndefined(contentLanguage)) {
                    return;
                }
            } catch (IOException e) {
                // Read errors are logged only at debug level and leave the file's languages as
                // they were.
                LOGGER.debug("Error while detecting language", e);
                return;
            }
            attachment.addTagByKey(LANGUAGE_TAG, contentLanguage.getShortCode());
        }
        // Reached with either the declared or the detected language, so several declared languages
        // collapse to that one.
        file.getSource().getLanguages().clear();
        file.getSource().addLanguage(contentLanguage);
    }

    /**
     * Text attachments are read as strings. Any other attachment is treated as binary, and its
     * bytes are decoded with the platform default charset.
     */
    private Reader getReader(Attachment<?> attachment) {
        if (attachment instanceof TextAttachment) {
            TextAttachment textAttachment = (TextAttachment) attachment;
            return new StringReader(textAttachment.getContent());
        }
        else {
            BinaryAttachment binaryAttachment = (BinaryAttachment) attachment;
            return new InputStreamReader(
                    new ByteArrayInputStream(binaryAttachment.getContent()));
        }
    }
}
