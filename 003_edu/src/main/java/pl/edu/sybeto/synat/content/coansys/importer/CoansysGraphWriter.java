/*
 * Unwraps each item of a chunk to its Document and passes the same list, in item order, to every
 * configured writer in turn. If one writer throws, the writers after it are not called for that
 * chunk, and the exception propagates to the step.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import java.util.ArrayList;
import java.util.List;

import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.content.coansys.importer.model.DocumentWithWrapper;
import pl.edu.sybeto.synat.logic.document.model.api.Document;

public class CoansysGraphWriter implements ItemWriter<DocumentWithWrapper>, CoansysConstants {

    /**
     * Must be set through the required setter, and its order is the order in which the delegates
     * write.
     */
    private List<ItemWriter<Document>> writers;

    @Override
    public void write(List<? extends DocumentWithWrapper> items) throws Exception {
        List<Document> documents = new ArrayList<>();
        for (DocumentWithWrapper doc : items) {
            documents.add(doc.getDocument());
        }
        for (ItemWriter<Document> writer : writers) {
            writer.write(documents);
        }
    }

    @Required
    public void setWriters(List<ItemWriter<Document>> writers) {
        this.writers = writers;
    }

}
