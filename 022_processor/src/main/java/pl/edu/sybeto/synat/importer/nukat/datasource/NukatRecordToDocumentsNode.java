/*
 * Turns one NUKAT MARC record into a list of native documents. The leader picks one of three
 * processors, which are created once and shared by every call. Each object the chosen processor
 * returns is wrapped in a document keyed by that object's id. The document is tagged with the
 * current process id and the record's control number, and with the definition id when one is set.
 * The identifier holder must be set before process runs, because every document reads the process
 * id from it.
 */
package pl.edu.sybeto.synat.importer.nukat.datasource;

import java.util.ArrayList;
import java.util.List;

import org.marc4j.marc.Record;
import org.springframework.batch.item.ItemProcessor;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.application.model.marcxml.transformers.MarcXmlRecordProcesorBase;
import pl.edu.sybeto.synat.importer.nukat.datasource.processor.AuthorityRecordProcessor;
import pl.edu.sybeto.synat.importer.nukat.datasource.processor.BookRecordProcessor;
import pl.edu.sybeto.synat.importer.nukat.datasource.processor.JournalRecordProcessor;
import pl.edu.sybeto.synat.importer.nukat.datasource.processor.NukatMarcConstants;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.services.process.ProcessIdentifierHolder;

/**
 * A NUKAT MARC record to documents with bwmeta metadata, one for each object its processor makes:
 * authority records (leader type 'z') by {@link AuthorityRecordProcessor}, serials (bibliographic
 * level 's') by {@link JournalRecordProcessor}, the others by {@link BookRecordProcessor}. Each
 * document is tagged with the import and the definition.
 */
public class NukatRecordToDocumentsNode implements ItemProcessor<Record, List<NativeDocument>> {

    /**
     * The three processor instances are reused for every record passed to process.
     */
    private final MarcXmlRecordProcesorBase authorityProcessor = new AuthorityRecordProcessor();
    private final MarcXmlRecordProcesorBase journalProcessor = new JournalRecordProcessor();
    private final MarcXmlRecordProcesorBase bookProcessor = new BookRecordProcessor();

    private String definitionId;

    private ProcessIdentifierHolder identifierHolder;

    @Override
    public List<NativeDocument> process(Record record) {
        MarcXmlRecordProcesorBase processor;
        // Authority records are recognised first, so the bibliographic level below is read only
        // for records that are not authority records.
        if (record.getLeader().getTypeOfRecord() == NukatMarcConstants.RECORD_TYPE_MARC_AUTHORITY) {
            processor = authorityProcessor;
        } else if (record.getLeader().getImplDefined1()[0] == NukatMarcConstants.BIBLIOGRAPHIC_LEVEL_SERIAL) {
            processor = journalProcessor;
        } else {
            processor = bookProcessor;
        }
        // A processor that returns no objects yields an empty list for the record.
        List<NativeDocument> documents = new ArrayList<NativeDocument>();
        for (YExportable exportable : processor.process(record)) {
            // The document takes its id from the converted object, not from the MARC record.
            Document<YExportable> document = new Document<YExportable>(exportable.getId(), exportable);
            document.addTagByKey("import", identifierHolder.getProcessId());
            // The control number links each document back to the record it was made from.
            document.addTagByKey("convertedFrom", record.getControlNumber());
            // Without a definition id the tag is left off, instead of being stored with a null
            // value.
            if (definitionId != null) {
                document.addTagByKey("importDataSourceDefinition", definitionId);
            }
            documents.add(document);
        }
        return documents;
    }

    public void setDefinitionId(String definitionId) {
        this.definitionId = definitionId;
    }

    public void setIdentifierHolder(ProcessIdentifierHolder identifierHolder) {
        this.identifierHolder = identifierHolder;
    }
}
