/*
 * Unit tests for the store-backed publishing base class, run against an anonymous subclass whose
 * publishElement is a stub. Mocks for the stateless store, the store client and the enricher are
 * injected before each test, and the client hands out a real batch builder wrapping the mocked
 * store. Each test calls one service method, captures the batch passed to store.executeBatch, and
 * checks how many operations it holds, their types, the record id and their payload. The
 * clear-tags tests also check that no batch is sent when there is no record or no tag to remove.
 */
package pl.edu.sybeto.synat.logic.services.publishing.impl;

import static org.mockito.Matchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import org.mockito.ArgumentCaptor;
import org.mockito.Captor;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.StoreClient;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddRecord;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.BatchOperations;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.RemoveRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.RemoveRecordTags;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.YElementEnricher;
import pl.edu.sybeto.synat.id.impl.UUIDDocumentIdGenerator;

public class AbstractStorePublishingServiceTest {

	@InjectMocks
	private AbstractStorePublishingService<Object> publishingService = new AbstractStorePublishingService<Object>() {
		@Override
		@Audited
		public String publishElement(Object element) {
			return null;
		}
	};

	@Mock
	private StatelessStore store;
	@Mock
	private StoreClient storeClient;
	@Mock
	private YElementEnricher structureBuilder;

	/**
	 * Holds the batch passed to store.executeBatch, so a test can inspect its operations after the
	 * verify call.
	 */
	@Captor
	ArgumentCaptor<BatchOperations> batchOperations;

	private static final String ID_PREFIX = "PREFIX";
	private static final String OBJECT_ID = "obejctId";
	private static final String CONTENT_PATH = "contentPath";
	/**
	 * Kept in ascending order so it can be compared directly with the sorted tags read back from a
	 * batch in shouldClearTagsWhenNoPresent.
	 */
	private static final String[] TAGS = {"tag1", "tag2"};

	/**
	 * Set once per class: TestNG reuses one test instance, and the mock injection before each
	 * method leaves this non-mock id generator in place.
	 */
	@BeforeClass
	public void setUpBeforeClass() {
		publishingService.setIdGenerator(new UUIDDocumentIdGenerator(ID_PREFIX));
	}

	@BeforeMethod
	public void setUp() throws FileNotFoundException, IOException {
		MockitoAnnotations.initMocks(this);
		// Each batch built by the service is a PersistentDefaultBatchBuilder over the mocked
		// store, so committing it reaches store.executeBatch, where the captor picks it up.
		when(storeClient.createBatchBuilder()).thenReturn(new PersistentDefaultBatchBuilder(store));
	}

	@Test
	public void shouldCreateElement() {
		// createElement must hand back the same id it was given.
		assertEquals(publishingService.createElement(OBJECT_ID), OBJECT_ID);

		verify(store).executeBatch(batchOperations.capture());

		assertEquals(batchOperations.getValue().getOperations().size(), 1);

		int id = 0;
		assertTrue(batchOperations.getValue().getOperations().get(id) instanceof AddRecord);
		assertEquals(((AddRecord) batchOperations.getValue().getOperations().get(id)).getRecordId().getUid(), OBJECT_ID);
	}

	@Test
	public void shouldRemoveContent() {
		publishingService.removeContent(OBJECT_ID, CONTENT_PATH);

		verify(store).executeBatch(batchOperations.capture());

		assertEquals(batchOperations.getValue().getOperations().size(), 1);

		int id = 0;
		assertTrue(batchOperations.getValue().getOperations().get(id) instanceof RemoveRecordPart);
		assertEquals(((RemoveRecordPart) batchOperations.getValue().getOperations().get(id)).getRecordId().getUid(), OBJECT_ID);
		assertEquals(((RemoveRecordPart) batchOperations.getValue().getOperations().get(id)).getPaths()[0], CONTENT_PATH);
	}

	@Test
	public void shouldDoNothingWhileClearTagsWhenNoRecord() {
		// With no record found, clearTags must not send any batch.
		when(storeClient.fetchRecord(new RecordId(OBJECT_ID), new String[0])).thenReturn(null);

		publishingService.clearTags(OBJECT_ID);

		verify(store, never()).executeBatch(any(BatchOperations.class));
	}

	@Test
	public void shouldDoNothingWhileClearTagsWhenNoTagsPresent() {
		// An unstubbed Record mock returns Mockito's default empty collection from getTags, so
		// there are no tags and no batch is expected.
		when(storeClient.fetchRecord(new RecordId(OBJECT_ID), new String[0])).thenReturn(mock(Record.class));

		publishingService.clearTags(OBJECT_ID);

		verify(store, never()).executeBatch(any(BatchOperations.class));
	}

	@Test
	public void shouldClearTagsWhenNoPresent() {
		Record record = mock(Record.class);
		when(record.getTags()).thenReturn(new HashSet<String>(Arrays.asList(TAGS)));
		when(storeClient.fetchRecord(new RecordId(OBJECT_ID), new String[0])).thenReturn(record);

		publishingService.clearTags(OBJECT_ID);

		verify(store).executeBatch(batchOperations.capture());

		assertEquals(batchOperations.getValue().getOperations().size(), 1);

		int id = 0;
		assertTrue(batchOperations.getValue().getOperations().get(id) instanceof RemoveRecordTags);
		assertEquals(((RemoveRecordTags) batchOperations.getValue().getOperations().get(id)).getRecordId().getUid(), OBJECT_ID);
		String[] tags = ((RemoveRecordTags) batchOperations.getValue().getOperations().get(id)).getTags();
		// The tags come from a HashSet whose order is not defined, so they are sorted before the
		// ordered array comparison with TAGS.
		Arrays.sort(tags);
		assertEquals(tags, TAGS);
	}

}
