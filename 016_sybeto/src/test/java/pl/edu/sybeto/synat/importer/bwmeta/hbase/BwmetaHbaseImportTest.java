/*
 * Runs one end-to-end import against the shared container. It writes bwmeta rows into an HBase
 * table and starts the importer's root Spring context with system properties that point at the
 * container. It then saves an import definition for the bwmetaHbase source and runs it once
 * directly and twice through the trigger listener. Results are checked through the import tags on
 * store records, and the context is kept in a field so the after-class hook can close it.
 */
package pl.edu.sybeto.synat.importer.bwmeta.hbase;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.testng.annotations.AfterClass;
import org.testng.annotations.Test;

import com.google.protobuf.ByteString;

import pl.edu.sybeto.coansys.models.DocumentProtos;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;
import pl.edu.sybeto.coansys.transformers.impl.HBaseClientThrift;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.importer.core.trigger.model.ImportRequest;
import pl.edu.sybeto.synat.importer.core.trigger.model.ImportRequestListener;
import pl.edu.sybeto.synat.logic.importer.registry.ImportDefinitionRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;
import pl.edu.sybeto.synat.logic.importer.runner.ImportRunner;
import pl.edu.sybeto.synat.logic.importer.runner.ImportStatus;

/**
 * The importer's data source "BWMeta from HBase" in the importer web app's root context, on the shared
 * container's HBase stand-in and store: the bwmeta of a row's media container becomes a record of the store; imports
 * started by a trigger read only the rows written since the last one.
 */
public class BwmetaHbaseImportTest {

	private XmlWebApplicationContext root;

	@Test
	public void elementOfAnHBaseRowLandsInTheStore() throws Exception {
		String url = SharedContainer.url();
		// The nanoTime suffix makes the table, row and element ids new on each run, so records
		// left by earlier runs cannot satisfy the checks.
		String suffix = String.valueOf(System.nanoTime());
		String table = "bwmeta_test_" + suffix;
		String elementId = "bwmeta1.element.hbase-import-test-" + suffix;
		// Only this first write creates the table.
		putRow(table, "row-" + suffix, elementId, true);

		// These properties are set before refresh, which is when the context builds its beans.
		System.setProperty("registryUrl", url + "serviceRegistry_httpinvoker");
		System.setProperty("importer.store.url", url + "Store");
		File work = Files.createTempDirectory("hbase-import-test").toFile();
		System.setProperty("importer.definitions.file", new File(work, "definitions.xml").getPath());
		System.setProperty("importer.flows.dir", new File(work, "flows").getPath());
		root = new XmlWebApplicationContext();
		// Web resources are looked up in the importer module's webapp folder on the file system.
		root.setServletContext(new MockServletContext("018_importer/src/main/webapp", new FileSystemResourceLoader()));
		root.setConfigLocation("classpath:importer/importer-root.xml");
		root.refresh();

		ImportDefinition definition = new ImportDefinition();
		definition.setId("");
		definition.setName("HBase rows");
		definition.setDataSourceId("bwmetaHbase");
		definition.setDataConverterId("bwmeta");
		Properties configuration = new Properties();
		configuration.setProperty("tableName", table);
		definition.setDataSourceConfiguration(configuration);
		definition.setDataConverterConfiguration(new Properties());
		// The definition is saved before the runner is fetched and used.
		root.getBean(ImportDefinitionRegistry.class).saveDefinition(definition);
		ImportRunner runner = root.getBean("importRunner", ImportRunner.class);

		// the container's registry reads its services every 10 s: a store write of a new container may fail at first
		ImportStatus status = null;
		String processId = null;
		// Up to four attempts, waiting 0, 5, 10 and then 15 s before each one, stopping at the
		// first attempt that finishes.
		for (int attempt = 0; attempt < 4 && (status == null || status.getStatus() != StatusType.FINISHED); attempt++) {
			Thread.sleep(attempt * 5000);
			runner.startImport(definition);
			status = null;
			// Polls every 100 ms, at most 300 times (about 30 s), until the status has ended. The
			// process id taken is the last one listed for the definition, which belongs to the
			// newest run.
			for (int i = 0; i < 300 && (status == null || !status.getStatus().isEnded()); i++) {
				Thread.sleep(100);
				List<String> processes = runner.listImportProcesses().get(definition.getId());
				processId = processes == null ? null : processes.get(processes.size() - 1);
				status = processId == null ? null : runner.getStatus(processId);
			}
		}
		// status holds the result of the last attempt made.
		assertEquals(status.getStatus(), StatusType.FINISHED);
		Record record = root.getBean(StatelessStore.class).fetchRecord(new RecordId(elementId));
		// A written record carries the tag import: plus the id of the process that wrote it.
		assertTrue(record.getTags().contains("import:" + processId), String.valueOf(record.getTags()));

		// imports started by a trigger: the second one reads only the rows written since the first one started
		String first = triggeredImport(runner, definition, suffix);
		String laterId = elementId + "-later";
		// The later row goes into the existing table without creating it again.
		putRow(table, "row-" + suffix + "-later", laterId, false);
		String second = triggeredImport(runner, definition, suffix);
		StatelessStore store = root.getBean(StatelessStore.class);
		assertTrue(store.fetchRecord(new RecordId(elementId)).getTags().contains("import:" + first));
		assertTrue(store.fetchRecord(new RecordId(laterId)).getTags().contains("import:" + second));
		// The first row was written before the first triggered import, so the second triggered
		// import does not tag it again.
		assertFalse(store.fetchRecord(new RecordId(elementId)).getTags().contains("import:" + second));
	}

	/**
	 * Fires one import through the coreImportRunner listener, as a trigger would, and returns the
	 * id of the process it started. Processes listed before firing are subtracted so only new ones
	 * remain, and the loop polls every 100 ms, up to 300 times, until the first new one has ended.
	 */
	private String triggeredImport(ImportRunner runner, ImportDefinition definition, String suffix) throws InterruptedException {
		List<String> before = runner.listImportProcesses().get(definition.getId());
		ImportRequest request = new ImportRequest();
		request.setImportDefinitionId(definition.getId());
		// Marks the run as started by a trigger, with an initiation id shared by both triggered
		// runs of this test.
		request.getProperties().setProperty("initiatedByTrigger", "true");
		request.getProperties().setProperty("importInitiationId", "init-" + suffix);
		root.getBean("coreImportRunner", ImportRequestListener.class).fireImport(request);
		List<String> started = new ArrayList<String>();
		for (int i = 0; i < 300 && (started.isEmpty() || !runner.getStatus(started.get(0)).getStatus().isEnded()); i++) {
			Thread.sleep(100);
			started = new ArrayList<String>(runner.listImportProcesses().get(definition.getId()));
			started.removeAll(before);
		}
		assertEquals(runner.getStatus(started.get(0)).getStatus(), StatusType.FINISHED);
		return started.get(0);
	}

	private static void putRow(String table, String rowId, String elementId, boolean createTable) throws Exception {
		// Thrift port is hbase.thrift.port if set, else 9720 plus integration.test.port.shift; for
		// example, a shift of 100 gives 9820.
		HBaseClientThrift hbase = new HBaseClientThrift("127.0.0.1", Integer.getInteger("hbase.thrift.port", 9720 + Integer.getInteger("integration.test.port.shift", 0)));
		hbase.openConnection();
		try {
			if (createTable) {
				// Column family c is created together with the table.
				hbase.createTable(table, "c");
			}
			// One media item with key bwmeta2 holds the bwmeta XML naming the element id. The
			// whole media container is serialized into column c:cproto of the row.
			DocumentProtos.Media media = DocumentProtos.Media.newBuilder().setKey("bwmeta2").setMediaType("application/xml")
					.setContent(ByteString.copyFromUtf8("<bwmeta xmlns=\"urn:bwmeta:2.1\"><element id=\"" + elementId + "\"><name>HBase row</name></element></bwmeta>"))
					.build();
			Row row = new Row(rowId);
			row.add("c", "cproto", DocumentProtos.MediaContainer.newBuilder().addMedia(media).build().toByteArray());
			hbase.addOrUpdateRows(table, Arrays.asList(row));
		} finally {
			// The connection is closed even if creating the table or writing the row fails.
			hbase.closeConnection();
		}
	}

	/**
	 * alwaysRun closes the context even when the test fails; root is still null if the test failed
	 * before the context was created.
	 */
	@AfterClass(alwaysRun = true)
	public void close() {
		if (root != null) {
			root.close();
		}
	}
}
