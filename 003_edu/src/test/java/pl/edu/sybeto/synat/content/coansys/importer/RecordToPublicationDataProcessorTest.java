/*
 * Builds store records that hold a YElement written as BWMeta 2.1 in a text part at
 * metadata/bwmeta-2.1.0. It checks that the processor yields PublicationData only for a
 * journal-article record tagged as main metadata, and null otherwise.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.testng.annotations.Test;

import pl.edu.sybeto.coansys.transformers.PublicationData;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.transformers.bwmeta.y.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.SynatMetadataTransformers;
import pl.edu.sybeto.synat.logic.document.model.api.DocumentFactory;

public class RecordToPublicationDataProcessorTest {

	@Test
	public void exportsArticleRecordsOnly() throws Exception {
		RecordToPublicationDataProcessor processor = new RecordToPublicationDataProcessor();
		processor.setDocumentFactory(new DocumentFactory());

		// Article level with the tag: data is produced, and its id is the record's id.
		PublicationData article = processor.process(record("a1", "bwmeta1.level.hierarchy_Journal_Article", true));

		assertEquals(article.getId(), "a1");
		// Journal level with the tag: filtered out.
		assertNull(processor.process(record("j1", "bwmeta1.level.hierarchy_Journal_Journal", true)));
		// Article level without the tag: filtered out as well.
		assertNull(processor.process(record("a2", "bwmeta1.level.hierarchy_Journal_Article", false)));
	}

	/**
	 * The level goes into the current node of a journal hierarchy structure; the element id is the
	 * same as the record id.
	 */
	private static Record record(String id, String level, boolean tagged) {
		YElement element = new YElement(id).addName(new YName("A title"))
				.addStructure(new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal").setCurrent(new YCurrent(level)));
		String bwmeta = SynatMetadataTransformers.BTF.<YExportable> getWriter(BwmetaTransformerConstants.Y, BwmetaTransformerConstants.BWMETA_2_1)
				.write(element);
		Set<String> tags = new HashSet<String>();
		if (tagged) {
			// The tag names the bwmeta part's path as the record's main metadata.
			tags.add("mainMetadata:metadata/bwmeta-2.1.0");
		}
		AbstractRecordPart part = new TextRecordPart("metadata/bwmeta-2.1.0", new Date(), Collections.singleton("mime:application/xml"), bwmeta);
		// Parts are keyed by their path, the same path the tag refers to.
		return new Record(new RecordId(id), false, new Date(), tags, Collections.singletonMap(part.getPath(), part));
	}
}
