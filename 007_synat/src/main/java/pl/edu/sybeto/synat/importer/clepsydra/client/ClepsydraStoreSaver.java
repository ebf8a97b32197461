package pl.edu.sybeto.synat.importer.clepsydra.client;

import java.io.InputStream;

import org.springframework.batch.core.StepExecution;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.transformers.bwmeta.y.Bwmeta2_1ToYTransformer;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.importer.clepsydra.api.parser.ClepsydraConverter;
import pl.edu.sybeto.synat.importer.clepsydra.api.saver.ClepsydraSaver;
import pl.edu.sybeto.synat.importer.clepsydra.converters.ClepsydraXmlToModelConverter;
import pl.edu.sybeto.synat.importer.clepsydra.converters.HeaderToIdConverter;
import pl.edu.sybeto.synat.importer.clepsydra.converters.RecordToBwmetaConverter;
import pl.edu.sybeto.synat.importer.clepsydra.model.Record;
import pl.edu.sybeto.synat.importer.clepsydra.parser.stax.ClepsydraStaxElementsExtractor;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder;
import pl.edu.sybeto.synat.logic.document.repository.DocumentRepository;
import pl.edu.sybeto.synat.services.process.ProcessIdentifierHolder;

/**
 * Saves the records of CLEPSYDRA answer pages to the record store: each record's data (bwmeta) is
 * read into bwmeta objects, each stored as a document with its BWMeta 2.1 metadata, tagged with the
 * import, the definition and the record it was converted from, and counted as written by the step.
 */
public class ClepsydraStoreSaver implements ClepsydraSaver {

	private final ClepsydraConverter<String, Record> recordConverter = new ClepsydraXmlToModelConverter<Record>(Record.class);
	private final ClepsydraConverter<Record, String> recordToBwmeta = new RecordToBwmetaConverter();
	private final HeaderToIdConverter headerToId = new HeaderToIdConverter(null);

	private DocumentRepository repository;
	private ProcessIdentifierHolder identifierHolder;
	private String definitionId;
	private StepExecution stepExecution;

	@Override
	public void save(InputStream data) {
		// Each "record" element of the page is converted on its own, so a page may hold any number
		// of records, including none.
		ClepsydraStaxElementsExtractor extractor = new ClepsydraStaxElementsExtractor(data, "record");
		while (extractor.moveToNextElement()) {
			Record record = recordConverter.convert(extractor.getElement());
			// The header's id becomes the "convertedFrom" tag of every document made from this
			// record's bwmeta text.
			save(headerToId.convert(record.getHeader()), recordToBwmeta.convert(record));
		}
	}

	@Override
	public void save(String id, String data) {
		// One bwmeta text may give several objects; each is stored as its own document under its
		// own id.
		for (YExportable exportable : new Bwmeta2_1ToYTransformer().read(data)) {
			Document<YExportable> document = new Document<YExportable>(exportable.getId(), exportable);
			// setIdentifierHolder, setStore and setStepExecution must all have been called before
			// saving.
			document.addTagByKey("import", identifierHolder.getProcessId());
			document.addTagByKey("convertedFrom", id);
			// The definition tag is added only when a definition id was set.
			if (definitionId != null) {
				document.addTagByKey("importDataSourceDefinition", definitionId);
			}
			repository.storeDocument(document, null);
			// the flow's tasklet step counts no items: each stored document counts as written
			stepExecution.setWriteCount(stepExecution.getWriteCount() + 1);
		}
	}

	/**
	 * The store is wrapped in a document repository here; a later call replaces it.
	 */
	public void setStore(StatelessStore store) {
		this.repository = DefaultDocumentRepositoryBuilder.buildRepository(store);
	}

	public void setIdentifierHolder(ProcessIdentifierHolder identifierHolder) {
		this.identifierHolder = identifierHolder;
	}

	public void setDefinitionId(String definitionId) {
		this.definitionId = definitionId;
	}

	/**
	 * Needed before saving: every stored document adds one to this execution's write count.
	 */
	public void setStepExecution(StepExecution stepExecution) {
		this.stepExecution = stepExecution;
	}
}
