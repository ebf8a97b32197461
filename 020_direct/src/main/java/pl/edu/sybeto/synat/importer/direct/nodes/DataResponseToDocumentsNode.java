package pl.edu.sybeto.synat.importer.direct.nodes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.batch.item.ItemProcessor;
import org.springframework.core.io.Resource;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.services.process.ProcessIdentifierHolder;

/**
 * A response of a direct source to a document with the response's element as its bwmeta metadata and
 * the response's contents (e.g. PDFs) as binary parts under their content ids, tagged with the import
 * and the definition.
 */
public class DataResponseToDocumentsNode implements ItemProcessor<DataResponse, List<NativeDocument>> {

    private String definitionId;

    private ProcessIdentifierHolder identifierHolder;

    @Override
    public List<NativeDocument> process(DataResponse response) throws IOException {
        YElement element = response.getyElement();
        // The document id is the bwmeta element id, the same id the Wiley source's IdExtractor
        // reports.
        Document<YElement> document = new Document<YElement>(element.getId(), element);
        // Tags the document with the running process id. identifierHolder must be set before the
        // first item.
        document.addTagByKey("import", identifierHolder.getProcessId());
        // The definition tag is added only when a definition id was configured.
        if (definitionId != null) {
            document.addTagByKey("importDataSourceDefinition", definitionId);
        }
        for (Map.Entry<String, Resource> content : response.getContents().entrySet()) {
            // Each content becomes a binary part under its content id, tagged type=content.
            document.addBinaryAttachment(content.getKey(), content.getValue()).addTagByKey("type", "content");
        }
        // Always exactly one document per response.
        List<NativeDocument> documents = new ArrayList<NativeDocument>();
        documents.add(document);
        return documents;
    }

    public void setDefinitionId(String definitionId) {
        this.definitionId = definitionId;
    }

    public void setIdentifierHolder(ProcessIdentifierHolder identifierHolder) {
        this.identifierHolder = identifierHolder;
    }
}
