/*
 * Runs MongoDbStore against an in-memory MongoDB server that is started fresh on a free local port
 * before each test and shut down after it, so every test begins with an empty database. The tests
 * write through begin, change and commit batches, then read back records, parts, tags, versions
 * and tag-filtered lists. One test also goes through a StatelessMongoDbStore that wraps the same
 * store. The version checks show the numbering the store keeps: a created record is at version 0
 * and each later committed change adds 1.
 */
package pl.edu.sybeto.synat.services.store.mongodb;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import pl.edu.sybeto.synat.api.services.store.Store.PartType;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.api.services.store.model.YRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.BatchOperations;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.RemoveRecordTags;
import pl.edu.sybeto.synat.common.mongodb.connection.MongoDbConnector;
import pl.edu.sybeto.synat.services.store.mongodb.api.BatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.BatchCompressorImpl;
import pl.edu.sybeto.synat.services.store.mongodb.tools.ConditionsConverterImpl;
import pl.edu.sybeto.synat.services.store.mongodb.tools.TokenConverterImpl;
import pl.edu.sybeto.synat.services.store.mongodb.tools.YRecordConverterImpl;

/**
 * The record store on a MongoDB served in memory: a batch stores a record with a text part, which is then fetched.
 */
public class MongoDbStoreTest {

	private MongoServer server;
	private MongoDbStore store;

	@BeforeMethod
	public void setUp() {
		server = new MongoServer(new MemoryBackend());
		// Port 0 lets the operating system pick a free port, which is read back through
		// getLocalAddress.
		server.bind("127.0.0.1", 0);
		InetSocketAddress address = server.getLocalAddress();
		store = new MongoDbStore();
		// The connector gets the host, the bound port and the names "store" and "records".
		store.setConnector(new MongoDbConnector("127.0.0.1", address.getPort(), "store", "records"));
		store.setYRecordConverter(new YRecordConverterImpl());
		store.setTokenConverter(new TokenConverterImpl());
		store.setConditionsConverter(new ConditionsConverterImpl());
		store.setBatchCompressor(new BatchCompressorImpl());
		store.setBatch(new ArrayList<BatchProperties<? extends Object>>());
	}

	@AfterMethod
	public void tearDown() {
		// Shutting down after each test, with a new server made in setUp, keeps data from passing
		// between tests.
		server.shutdownNow();
	}

	@Test
	public void storesAndFetchesRecordWithTextPart() throws Exception {
		store.beginBatch();
		store.addRecord(new YRecordId("rec-1"));
		store.attachPart(new YRecordId("rec-1"), PartType.SOURCE, "meta.xml", "<a/>", "bwmeta");
		store.addTags(new YRecordId("rec-1"), "published");
		store.commitBatch();

		YRecord record = store.fetchRecord(new YRecordId("rec-1"));
		assertEquals(record.getIdentifier().getUid(), "rec-1");
		assertTrue(record.getTags().contains("published"));
		assertEquals(IOUtils.toString(record.getParts().get("meta.xml").getStreamHandler().getInputStream()), "<a/>");
		assertTrue(record.getParts().get("meta.xml").getTags().contains("bwmeta"));
		// An id that was never written fetches as null rather than throwing.
		assertNull(store.fetchRecord(new YRecordId("rec-2")));
	}

	@Test
	public void storesAndFetchesRecordWithBinaryPart() throws Exception {
		// (byte) 255 is -1, so the content includes a zero byte and a negative byte that must come
		// back unchanged.
		byte[] content = {0, 1, 2, (byte) 255};
		store.beginBatch();
		store.addRecord(new YRecordId("rec-1"));
		store.attachPart(new YRecordId("rec-1"), PartType.SOURCE, "full.pdf", new ByteArrayInputStream(content), "pdf");
		store.commitBatch();

		YRecordPart part = store.fetchRecord(new YRecordId("rec-1")).getParts().get("full.pdf");
		// TestNG compares byte arrays element by element.
		assertEquals(IOUtils.toByteArray(part.getStreamHandler().getInputStream()), content);
		assertTrue(part.getTags().contains("pdf"));
	}

	@Test
	public void removesTagsFromRecordWithoutTags() {
		store.beginBatch();
		store.addRecord(new YRecordId("rec-1"));
		store.addRecord(new YRecordId("rec-2"));
		store.commitBatch();

		store.beginBatch();
		// rec-1 has no tags, so this removes a tag it never had; rec-2 gets the same removal
		// through the stateless wrapper's batch below.
		store.removeTags(new YRecordId("rec-1"), "draft");
		store.commitBatch();
		BatchOperations operations = new BatchOperations();
		operations.getOperations().add(new RemoveRecordTags(new RecordId("rec-2"), new String[] {"draft"}));
		new StatelessMongoDbStore(store).executeBatch(operations);

		// Both records go from version 0 to version 1, and the result is the same through either
		// API.
		assertEquals(store.fetchRecord(new YRecordId("rec-1")).getIdentifier().getVersion(), Integer.valueOf(1));
		assertEquals(store.fetchRecord(new YRecordId("rec-2")).getIdentifier().getVersion(), Integer.valueOf(1));
	}

	@Test
	public void commitsVersionedBatchOnTwoRecords() {
		store.beginBatch();
		store.addRecord(new YRecordId("rec-1"));
		store.addRecord(new YRecordId("rec-2"));
		store.commitBatch();

		store.beginBatch();
		// Both ids name version "0", the version each record is at after its creating commit, and
		// both changes commit together.
		store.addTags(new YRecordId("rec-1", "0"), "first");
		store.addTags(new YRecordId("rec-2", "0"), "second");
		store.commitBatch();

		assertTrue(store.fetchRecord(new YRecordId("rec-1")).getTags().contains("first"));
		assertTrue(store.fetchRecord(new YRecordId("rec-2")).getTags().contains("second"));
		assertEquals(store.fetchRecord(new YRecordId("rec-2")).getIdentifier().getVersion(), Integer.valueOf(1));
	}

	@Test
	public void listsOneVersionWithLimitOne() {
		store.beginBatch();
		store.addRecord(new YRecordId("rec-1"));
		store.commitBatch();
		store.beginBatch();
		store.addTags(new YRecordId("rec-1"), "first");
		store.commitBatch();
		store.beginBatch();
		store.addTags(new YRecordId("rec-1"), "second");
		store.commitBatch();

		// The three commits bring the record to versions 0, 1 and 2; with limit 1 the single item
		// listed is version 2, the newest.
		assertEquals(store.fetchRecordVersions("rec-1", 1).getItems().size(), 1);
		assertEquals(store.fetchRecordVersions("rec-1", 1).getItems().get(0).getVersion(), Integer.valueOf(2));
	}

	@Test
	public void listsRecordsByTagWithRegexCharacters() {
		store.beginBatch();
		store.addRecord(new YRecordId("rec-1"));
		// "+" is a regex quantifier, so this tag checks that listing by tag matches the tag text
		// literally.
		store.addTags(new YRecordId("rec-1"), "lang:c++");
		store.commitBatch();

		assertEquals(store.listRecords(new YRecordConditions().withTags("lang:c++"), 10).getItems().size(), 1);
	}

	@Test
	public void givesByteLengthOfTextPartWithAccentedLetters() throws Exception {
		store.beginBatch();
		store.addRecord(new YRecordId("rec-1"));
		// These 17 characters include 9 Polish letters that take two bytes each in UTF-8, giving
		// 26 bytes.
		store.attachPart(new YRecordId("rec-1"), PartType.SOURCE, "title.txt", "Zażółć gęślą jaźń");
		store.commitBatch();

		YRecordPart part = store.fetchRecord(new YRecordId("rec-1")).getParts().get("title.txt");
		// The stored length must equal the number of bytes actually read, not the character count.
		assertEquals(part.getLength(), IOUtils.toByteArray(part.getStreamHandler().getInputStream()).length);
	}
}
