/*
 * Starts a Spring client context pointed at the shared container's service registry and takes the
 * StatelessStore client from it once for the whole class. Records written with DefaultBatchBuilder
 * are read back through that client, through StoreRestClient over protobuf, and through a plain
 * RestTemplate. Another test writes through the older Store API bean of the same context. One test
 * also reads a JMX counter before and after a write.
 */
package pl.edu.sybeto.synat.services.store.mongodb;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.management.ManagementFactory;
import java.util.Collections;
import java.util.Properties;

import javax.management.ObjectName;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.protobuf.ProtobufHttpMessageConverter;
import org.springframework.web.client.RestTemplate;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.Store;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultBatchBuilder;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.RecordProto;
import pl.edu.sybeto.synat.api.services.store.web.StoreRestClient;
import pl.edu.sybeto.synat.container.SharedContainer;

/**
 * The record store in the shared container: a StatelessStore client found through the
 * registry by the id "Store" (a client namespace bean) writes records, which are fetched, listed and
 * counted back, also through the store's REST face.
 */
public class StoreServiceContainerTest {

	private ClassPathXmlApplicationContext clientContext;

	private StatelessStore store;

	@BeforeClass
	public void findStore() throws Exception {
		String url = SharedContainer.url();
		// Passing false defers refresh so the placeholder configurer can be added first; refresh
		// then builds the beans.
		clientContext = new ClassPathXmlApplicationContext(new String[] { "pl/edu/sybeto/synat/services/store/mongodb/store-client-test.xml" },
				false);
		PropertyPlaceholderConfigurer placeholders = new PropertyPlaceholderConfigurer();
		Properties properties = new Properties();
		// Any ${registryUrl} placeholder in the client XML resolves to the registry endpoint under
		// the container URL.
		properties.setProperty("registryUrl", url + "serviceRegistry_httpinvoker");
		placeholders.setProperties(properties);
		clientContext.addBeanFactoryPostProcessor(placeholders);
		clientContext.refresh();
		store = clientContext.getBean("store", StatelessStore.class);
		// the container's registry has read the container when the starter is done
		assertEquals(store.getServiceId(), "Store");
	}

	@AfterClass(alwaysRun = true)
	public void closeClient() {
		// The context is null when findStore failed before creating it; alwaysRun makes this
		// method run anyway.
		if (clientContext != null) {
			clientContext.close();
		}
	}

	@Test
	public void writesFetchesListsAndCountsRecords() {
		// Operations are collected on the builder and sent to the store when execute runs.
		DefaultBatchBuilder batch = new DefaultBatchBuilder(store);
		batch.addRecord(new RecordId("test-store-1")).addTags("objectClass:test-store", "first")
				.addOrUpdateTextPart(PartType.SOURCE, "metadata.xml", "<a/>", "bwmeta");
		batch.addRecord(new RecordId("test-store-2")).addTags("objectClass:test-store");
		batch.execute();

		Record record = store.fetchRecord(new RecordId("test-store-1"));
		assertTrue(record.getTags().contains("first"));
		assertEquals(((TextRecordPart) record.getPart("metadata.xml")).getTextContent(), "<a/>");
		assertTrue(record.getPart("metadata.xml").getTags().contains("bwmeta"));

		RecordConditions conditions = new RecordConditions().withTags("objectClass:test-store");
		// Both records carry objectClass:test-store, giving 2; only test-store-1 has the tag
		// first, giving 1.
		assertEquals(store.listRecords(conditions, 10).getItems().size(), 2);
		assertEquals(store.countRecords(conditions), 2);
		assertEquals(store.countRecords(new RecordConditions().withTags("first")), 1);

		StoreRestClient rest = new StoreRestClient();
		rest.setBaseUrl(SharedContainer.url() + "Store");
		RestTemplate restTemplate = new RestTemplate();
		// Index 0 puts the protobuf converter ahead of the default converters, so it is tried
		// first.
		restTemplate.getMessageConverters().add(0, new ProtobufHttpMessageConverter());
		rest.setRestTemplate(restTemplate);
		// initialize is called only after the base URL and the template are set.
		rest.initialize();
		assertEquals(rest.getServiceId(), "Store");
		assertEquals(((TextRecordPart) rest.fetchRecord(new RecordId("test-store-1")).getPart("metadata.xml")).getTextContent(), "<a/>");
		assertEquals(rest.listRecords(conditions, 10).getTotalCount(), 2);
		assertEquals(rest.fetchRecords(Collections.singletonList(new RecordId("test-store-2"))).size(), 1);
	}

	@Test
	public void countsBinaryPartsAndServesIdEndingInExtension() throws Exception {
		ObjectName manager = new ObjectName("bean:name=Store_storeManager");
		// The count is read before the write, so the check below holds whatever binary parts the
		// shared container already holds.
		long binaries = (Long) ManagementFactory.getPlatformMBeanServer().getAttribute(manager, "BinaryElementsCount");
		DefaultBatchBuilder batch = new DefaultBatchBuilder(store);
		// The id ends in ".wav", like a file extension, and is later used as the last path segment
		// of a REST URL.
		batch.addRecord(new RecordId("test-six-two.wav")).addOrUpdateBinaryPart(PartType.SOURCE, "audio.wav", new ByteArrayInputStream(new byte[] { 1, 2 }));
		batch.execute();

		// binaries + 1 is a long, boxed as Long, so it can equal the attribute's Long value; an
		// int sum would box to Integer and never be equal.
		assertEquals(ManagementFactory.getPlatformMBeanServer().getAttribute(manager, "BinaryElementsCount"), binaries + 1);
		// This template has only the protobuf converter, so the reply is read as a RecordProto.
		RestTemplate rest = new RestTemplate(Collections.<HttpMessageConverter<?>> singletonList(new ProtobufHttpMessageConverter()));
		// {id} is expanded from the last argument; getting the uid back whole shows that the
		// extension-like ending was kept.
		assertEquals(rest.getForObject(SharedContainer.url() + "Store/fetchRecord/{id}", RecordProto.class, "test-six-two.wav").getIdentifier().getUid(),
				"test-six-two.wav");
	}

	@Test
	public void olderStoreApiWritesRecordsThatStoreReads() throws Exception {
		// Same client context, older batch-based Store API: begin, change, then commit.
		Store yRecordStore = clientContext.getBean("yRecordStore", Store.class);
		YRecordId id = new YRecordId("test-ystore-1");
		yRecordStore.beginBatch();
		yRecordStore.addRecord(id);
		yRecordStore.addTags(id, "objectClass:test-ystore");
		yRecordStore.attachPart(id, Store.PartType.SOURCE, "file.txt", new ByteArrayInputStream("text".getBytes("UTF-8")), "mime:text/plain");
		yRecordStore.commitBatch();

		assertEquals(yRecordStore.listRecords(new YRecordConditions().withTags("objectClass:test-ystore"), 10).getItems().size(), 1);
		assertEquals(new String(IOUtils.toByteArray(yRecordStore.fetchRecord(id).getParts().get("file.txt").getContentAsStream()), "UTF-8"), "text");
		// The record written through the older API is read by its uid through the stateless
		// client.
		assertTrue(store.fetchRecord(new RecordId("test-ystore-1")).getTags().contains("objectClass:test-ystore"));
	}
}
