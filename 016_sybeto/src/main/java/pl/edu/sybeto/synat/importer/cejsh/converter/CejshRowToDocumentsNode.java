/*
 * A Spring Batch processor that turns one database row into one NativeDocument per element the
 * parser finds. Each document is tagged with the process id, the row's "ID" field and the
 * definition id when one is set. Its main metadata tag points to the attachment holding the
 * element as UTF-8 XML. setJdbcUrl and setIdentifierHolder must both be called before processing:
 * the first gives the parser its dictionary repository, and the second supplies the process id
 * read for every document.
 */
package pl.edu.sybeto.synat.importer.cejsh.converter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.springframework.batch.item.ItemProcessor;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataWriter;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.application.model.general.MetadataTransformers;
import pl.edu.sybeto.synat.importer.core.datasource.jdbc.model.SQLEntity;
import pl.edu.sybeto.synat.logic.document.model.api.DocumentFactory;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.services.process.ProcessIdentifierHolder;

/**
 * An article row of the CEJSH database at "jdbcUrl" to documents: {@link CejshArticleParser} makes
 * its publisher, journal, year, volume, number and article elements (dictionaries of the same
 * database), each written as BWMeta 2.1 into its document's main metadata part, tagged with the import
 * and the definition.
 */
public class CejshRowToDocumentsNode implements ItemProcessor<SQLEntity, List<NativeDocument>> {

    /**
     * One parser is shared across all rows; setJdbcUrl supplies the repository it reads
     * dictionaries from.
     */
    private final CejshArticleParser parser = new CejshArticleParser();

    @SuppressWarnings("unchecked")
    private final MetadataWriter<YExportable> writer = MetadataTransformers.BTF.getWriter(BwmetaTransformerConstants.Y,
            BwmetaTransformerConstants.BWMETA_2_1);

    private String definitionId;

    private ProcessIdentifierHolder identifierHolder;

    @Override
    public List<NativeDocument> process(SQLEntity row) throws Exception {
        List<NativeDocument> documents = new ArrayList<NativeDocument>();
        // One document per parsed element, in parser order. A row yielding no elements gives an
        // empty list.
        for (YExportable element : parser.parseSqlEntity(row)) {
            NativeDocument document = new NativeDocument(element.getId());
            document.addTagByKey("import", identifierHolder.getProcessId());
            // String.valueOf turns a missing "ID" field into the text "null" instead of failing.
            document.addTagByKey("convertedFrom", String.valueOf(row.getFields().get("ID")));
            // The definition tag is added only when a definition id was set.
            if (definitionId != null) {
                document.addTagByKey("importDataSourceDefinition", definitionId);
            }
            // The main metadata tag names DEFAULT_METADATA_PATH, the same path under which the
            // attachment is stored next, so the metadata can be found through the tag.
            document.addTagByKey(DocumentFactory.MAIN_METADATA_TAG, DocumentFactory.DEFAULT_METADATA_PATH);
            // Each element is written alone, as a one-element list, so every document holds only
            // its own element.
            String bwmeta = writer.write(java.util.Collections.singletonList(element));
            // Stored as UTF-8 bytes and tagged with the mime type "application/xml".
            document.addBinaryAttachment(DocumentFactory.DEFAULT_METADATA_PATH, bwmeta.getBytes(StandardCharsets.UTF_8))
                    .addTagByKey("mime", "application/xml");
            documents.add(document);
        }
        return documents;
    }

    public void setJdbcUrl(String jdbcUrl) {
        // Each call replaces the parser's repository with one reading from a new data source for
        // this URL.
        parser.dataRepository = new JdbcDictionaryDataRepository(new DriverManagerDataSource(jdbcUrl));
    }

    public void setDefinitionId(String definitionId) {
        this.definitionId = definitionId;
    }

    public void setIdentifierHolder(ProcessIdentifierHolder identifierHolder) {
        this.identifierHolder = identifierHolder;
    }
}
