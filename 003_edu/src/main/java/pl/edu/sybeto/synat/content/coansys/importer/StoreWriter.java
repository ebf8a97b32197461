/*
 * Writes each incoming bwmeta string back into the store record whose id matches the item's
 * exportable. For each item the record is fetched, its main-metadata part is found through its
 * tag, and one batch per record replaces that part with the bwmeta content as a derived part and
 * adds a converter tag. An unknown id stops the loop with IncorrectCoansysInputException. Records
 * of earlier items in the same list have already been written at that point, because each record's
 * batch is executed on its own.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.List;

import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.BatchBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.RecordOperationBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultStoreClient;
import pl.edu.sybeto.synat.content.coansys.importer.converter.CoansysUtils;
import pl.edu.sybeto.synat.content.coansys.importer.exceptions.IncorrectCoansysInputException;
import pl.edu.sybeto.synat.services.process.ProcessIdentifierHolder;

public class StoreWriter implements ItemWriter<YExportableWithBwmetaContainer> {

	private DefaultStoreClient store;

	private ProcessIdentifierHolder processIdentifierHolder;

	public StoreWriter(StatelessStore statelessStore){
		this.store = new DefaultStoreClient(statelessStore);
	}

	@Override
	public void write(List<? extends YExportableWithBwmetaContainer> items) throws Exception {
		for(YExportableWithBwmetaContainer yExportable : items){
			String id = yExportable.getYExportable().getId();
			Record record = store.fetchRecord(new RecordId(id));
			if (record != null) {
				updateBwmetaInRecord(yExportable.getBwmeta(), record);
			} else {
				throw new IncorrectCoansysInputException("Unexpected item: " + id);
			}
		}
	}

	void updateBwmetaInRecord(String bwmeta, Record record) {
		BatchBuilder batchBuilder = store.createBatchBuilder();

		RecordOperationBuilder recordOperationBuilder = batchBuilder.onRecord(record.getIdentifier());

		// The part path is the text after the "mainMetadata:" prefix of the record's tag. For
		// example, a tag "mainMetadata:meta.xml" selects the part "meta.xml".
		String mainMetaDataTagValue = CoansysUtils.getTagValue(record.getTags(), "mainMetadata:");
		AbstractRecordPart part = record.getParts().get(mainMetaDataTagValue);
		// If the part is neither text nor binary, no part is written, but the converter tag is
		// still added and the batch executed.
		if (part instanceof TextRecordPart) {
			TextRecordPart tp = (TextRecordPart) part;
			// The new part keeps the old part's path and tags, so only its type and content
			// change.
			recordOperationBuilder.addOrUpdateTextPart(PartType.DERIVED, tp.getPath(), bwmeta, tp.getTags().toArray(new String[tp.getTags().size()]));
		} else if (part instanceof BinaryRecordPart) {
			BinaryRecordPart bp = (BinaryRecordPart) part;
			// The bwmeta is encoded as UTF-8.
			recordOperationBuilder.addOrUpdateBinaryPart(PartType.DERIVED, bp.getPath(), new ByteArrayInputStream(bwmeta.getBytes(Charset.forName("UTF-8"))), bp.getTags().toArray(new String[bp.getTags().size()]));
		}

		// Needs the process identifier holder to have been set; with it null, this line throws a
		// NullPointerException.
		recordOperationBuilder.addTags("converter:" + processIdentifierHolder.getProcessId());

		// The operations collected on the builder for this record are submitted by this call.
		batchBuilder.execute();

	}

	@Required
	public void setProcessIdentifierHolder(ProcessIdentifierHolder processIdentifierHolder) {
		this.processIdentifierHolder = processIdentifierHolder;
	}
}
