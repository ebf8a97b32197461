/*
 * Stores each processed document and its attachments in the data repository, one call per item,
 * under a source name made from a fixed prefix and the configured process ID.
 */
package pl.edu.sybeto.synat.importer.speech.to.text.acquisition;

import java.util.List;

import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;

public class SpeechToTextSourceDocumentWriterNode implements ItemWriter<DocumentWithAttachments> {

    private final DataRepository repository;

    private String processId;

    public SpeechToTextSourceDocumentWriterNode(DataRepository dataRepository) {
        this.repository = dataRepository;
    }

    @Override
    public void write(List<? extends DocumentWithAttachments> items) throws Exception {
        for (DocumentWithAttachments document : items) {
            // The prefix is joined without a separator, so process ID 42 gives the name
            // speech-to-text42, and an unset process ID gives speech-to-textnull.
            repository.storeSourceDocumentWithAttachments("speech-to-text" + processId, document);
        }
    }

    @Required
    public void setProcessId(String processId) {
        this.processId = processId;
    }
}
