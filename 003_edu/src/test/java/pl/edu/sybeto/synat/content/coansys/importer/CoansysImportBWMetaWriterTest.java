/*
 * Replaces the store with a dynamic proxy that records the event tag and the operations of every
 * executeBatch call and returns null for every method. One document is written through a
 * repository built over that proxy. The test expects exactly one batch, tagged "tagNoEvent", whose
 * metadata/bwmeta-2.1.0 text part contains the title.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.testng.annotations.Test;

import pl.edu.sybeto.coansys.models.DocumentProtos;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddOrUpdateRecordTextPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.BatchOperations;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.SingleOperation;
import pl.edu.sybeto.synat.content.coansys.importer.model.DocumentWithWrapper;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder;

public class CoansysImportBWMetaWriterTest {

	@Test
	public void storesDocumentMetadataWithoutEvents() throws Exception {
		final List<String> eventTags = new ArrayList<String>();
		final List<SingleOperation> operations = new ArrayList<SingleOperation>();
		// A null return suits void and object results; a store method with a primitive return type
		// would throw NullPointerException on unboxing if the writer called it.
		StatelessStore store = (StatelessStore) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { StatelessStore.class },
				(proxy, method, args) -> {
					if (method.getName().equals("executeBatch")) {
						eventTags.add(((BatchOperations) args[0]).getEventTag());
						operations.addAll(((BatchOperations) args[0]).getOperations());
					}
					return null;
				});
		CoansysImportBWMetaWriter writer = new CoansysImportBWMetaWriter();
		writer.setDocumentRepository(DefaultDocumentRepositoryBuilder.buildRepository(store));
		Document<YExportable> document = new Document<YExportable>("bwmeta1.element.d1", new YElement("bwmeta1.element.d1").addName(new YName("Merged title")));

		// The wrapper is the empty default protobuf instance, so only the Document's metadata can
		// supply the title.
		writer.write(Collections.singletonList(new DocumentWithWrapper(document, DocumentProtos.DocumentWrapper.getDefaultInstance())));

		// Exactly one batch, and it carries the tag "tagNoEvent".
		assertEquals(eventTags, Collections.singletonList("tagNoEvent"));
		String bwmeta = null;
		// If several operations match the path, the last one found is the one checked.
		for (SingleOperation operation : operations) {
			if (operation instanceof AddOrUpdateRecordTextPart && "metadata/bwmeta-2.1.0".equals(((AddOrUpdateRecordTextPart) operation).getPath())) {
				bwmeta = ((AddOrUpdateRecordTextPart) operation).getTextContent();
			}
		}
		// String.valueOf puts "null" in the failure message when no metadata part was written.
		assertTrue(bwmeta != null && bwmeta.contains("Merged title"), String.valueOf(bwmeta));
	}
}
