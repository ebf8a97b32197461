/*
 * Drives the container's flows through ProcessManager and checks their effects where each flow
 * writes. Export is checked in HBase, import in the document store and the person finder,
 * statistics in PublicationsStatsService, and the audit flow in HBase and the archive folder.
 * connect waits until the flows are registered and opens a Thrift client to HBase, which every
 * test then uses to seed or read tables. Every id, tag and name carries the suffix, so this run's
 * data can be told apart from earlier runs. The import test depends on the export test and runs
 * after it. The last test drives AuditLineReader directly to check restart after a failed chunk.
 */
package pl.edu.sybeto.synat.content.coansys;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.file.mapping.JsonLineMapper;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.coansys.models.DocumentProtos;
import pl.edu.sybeto.coansys.models.DocumentSimilarityProtos;
import pl.edu.sybeto.coansys.models.StatisticsProtos;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;
import pl.edu.sybeto.coansys.transformers.impl.HBaseClientThrift;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.api.neo4j.people.model.IdentityIndexDocument;
import pl.edu.sybeto.synat.api.neo4j.people.util.PersonFinder;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder;
import pl.edu.sybeto.synat.logic.document.repository.DocumentRepository;
import pl.edu.sybeto.synat.logic.services.audit.dir.AuditLineReader;
import pl.edu.sybeto.synat.logic.services.statistics.PublicationStatistic;
import pl.edu.sybeto.synat.logic.services.statistics.PublicationsStatsService;
import pl.edu.sybeto.synat.logic.services.statistics.StatisticType;
import pl.edu.sybeto.synat.neo4j.services.people.services.processor.IdentityNodeProcessor;

/**
 * The coansys and audit flows, started through the container's process manager (ProcessManager) as the
 * console starts them, on the HBase and Oozie stand-ins that the container runs; the import also ties the
 * disambiguated author to a person in the container's people graph.
 */
public class CoansysFlowsContainerTest {

	/**
	 * Nanosecond time makes the article id, tag, person id and row keys unique to this run.
	 */
	private final String suffix = String.valueOf(System.nanoTime());
	private final String articleId = "bwmeta1.element.coansys-test-" + suffix;
	private ServiceRegistryFacadeImpl registry;
	private ProcessManager processManager;
	private HBaseClientThrift hbase;

	@BeforeClass
	public void connect() throws Exception {
		long start = System.currentTimeMillis();
		registry = SharedContainer.registry();
		// Every flow below is started through this manager and polled for its stats.
		processManager = registry.getService("ProcessManager", ProcessManager.class).getService();
		// the flows are registered once the container's registry knows the process manager (it reads the services
		// every 10 s), over those that an earlier run left in the process manager's folder
		for (int attempt = 0; attempt < 120 && !processManager.listFlowDefinitions().contains("auditLogsToHBase"); attempt++) {
			Thread.sleep(500);
		}
		// A wait of over 5 s means the container has just started, and 12 s more cover another 10
		// s registry read.
		if (System.currentTimeMillis() - start > 5000) {
			Thread.sleep(12000);
		}
		// The port is taken from hbase.thrift.port if set, or else 9720 plus
		// integration.test.port.shift. For example, a shift of 100 gives 9820.
		hbase = new HBaseClientThrift("127.0.0.1", Integer.getInteger("hbase.thrift.port", 9720 + Integer.getInteger("integration.test.port.shift", 0)));
		hbase.openConnection();
	}

	@AfterClass(alwaysRun = true)
	public void disconnect() {
		// hbase is still null if connect failed before opening the client.
		if (hbase != null) {
			hbase.closeConnection();
		}
	}

	@Test
	public void exportWritesTheArticlesOfTheStoreToHBase() throws Exception {
		// One journal article with an English canonical name that includes the suffix, so it can
		// be found again in HBase.
		YElement article = new YElement(articleId);
		article.addName(new YName(YLanguage.English, "Rows of " + suffix, "canonical"));
		article.addStructure(new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal").setCurrent(new YCurrent("bwmeta1.level.hierarchy_Journal_Article")));
		// Contributor id "0" is the one the import test later ties to a person as "0@" plus the
		// article id.
		article.addContributor(new YContributor("author", false).setContributorId("0"));
		Document<YExportable> document = new Document<YExportable>(articleId, article);
		// The export flow below selects documents by this tag.
		document.addTagByKey("dataset", "coansys-" + suffix);
		// the container's registry reads its services every 10 s: a store write of a new container may fail at first
		for (int attempt = 0;; attempt++) {
			try {
				documents().storeDocument(document, null);
				break;
			} catch (RuntimeException e) {
				if (attempt == 3) {
					throw e;
				}
				Thread.sleep(5000);
			}
		}

		// tag0 passes the dataset tag as the export's selection.
		run("coansysExport", "tag0", "dataset:coansys-" + suffix);

		// Reads up to 100 rows. The assertion requires the table to hold this article alone.
		List<Row> rows = hbase.getRows("synat_documents", null, 100);
		assertEquals(ids(rows), Arrays.asList(articleId));
		// The row's first column is parsed as a serialized MediaContainer, and its first media's
		// content must include the article name.
		DocumentProtos.MediaContainer media = DocumentProtos.MediaContainer.parseFrom(rows.get(0).getColumns().get(0).getValue());
		assertTrue(media.getMedia(0).getContent().toStringUtf8().contains("Rows of " + suffix));
	}

	@Test(dependsOnMethods = "exportWritesTheArticlesOfTheStoreToHBase")
	public void importMergesTheAnalysedSimilarityIntoTheStoreAndTheAuthorsIntoThePeopleIndex() throws Exception {
		// the contributor's identity, as the people index's own processors write it into the graph of the container's JVM
		ClassPathXmlApplicationContext graph = new ClassPathXmlApplicationContext(new String[] { "pl/edu/sybeto/synat/api/neo4j/people/people-graph-service.xml" }, false);
		graph.addBeanFactoryPostProcessor(new PropertyPlaceholderConfigurer());
		graph.refresh();
		// Writes the identity of contribution "0@" plus the article id into the graph, as the
		// people index would.
		graph.getBean(IdentityNodeProcessor.class).save(new IdentityIndexDocument("0@" + articleId));
		// The analysed metadata names the author at position 1 as "person-" plus the suffix,
		// through the disambiguation ext id, and records one similar document with similarity 0.8.
		DocumentProtos.DocumentMetadata analysed = DocumentProtos.DocumentMetadata.newBuilder().setKey(articleId)
				.setBasicMetadata(DocumentProtos.BasicMetadata.newBuilder().addAuthor(DocumentProtos.Author.newBuilder().setPositionNumber(1)
						.addExtId(DocumentProtos.KeyValue.newBuilder().setKey("coansys/disambiguation-author").setValue("person-" + suffix))))
				.addSimilarDocumentInfo(DocumentSimilarityProtos.DocumentSimilarityInfo.newBuilder().setDocIdA(articleId)
						.addSecondDocInfo(DocumentSimilarityProtos.SecondDocInfo.newBuilder().setDocIdB("similar-" + suffix).setSimilarity(0.8f)))
				.build();
		Row row = new Row(articleId);
		// Family "m", qualifier "mproto" holds the serialized metadata that the import flow reads
		// back.
		row.add("m", "mproto", analysed.toByteArray());
		hbase.addOrUpdateRows("synat_documents", Arrays.asList(row));

		run("coansysImport");

		// The merged document is fetched from the store again, so the similarity relation written
		// by the import is visible.
		YElement merged = (YElement) ((Document<?>) documents().fetchDocument(articleId)).getMetadata();
		List<String> similar = new ArrayList<String>();
		for (YRelation relation : merged.getRelations("similarity")) {
			similar.add(relation.getTarget().getValue());
		}
		assertEquals(similar, Arrays.asList("similar-" + suffix));
		// The import must have tied the contribution to the disambiguated person.
		assertEquals(registry.getService("person-finder", PersonFinder.class).getService().findByContribution("0@" + articleId), "person-" + suffix);
	}

	@Test
	public void statisticsOfTheHBaseTablesReachTheStatisticsService() throws Exception {
		// The statistics tables are created with family "c" if missing, so the row written below
		// has a table to go to.
		for (String table : new String[] { "stats_download", "stats_publication", "stats_journal", "stats_book" }) {
			if (!hbase.isTableExists(table)) {
				hbase.createTable(table, "c");
			}
		}
		// A download count of 42 for this article, partitioned by element id and the timestamp
		// "all".
		StatisticsProtos.Statistics downloads = StatisticsProtos.Statistics.newBuilder()
				.addPartitions(StatisticsProtos.KeyValue.newBuilder().setKey("elementId").setValue(articleId))
				.addPartitions(StatisticsProtos.KeyValue.newBuilder().setKey("timestamp").setValue("all"))
				.addStatistics(StatisticsProtos.KeyValue.newBuilder().setKey("COUNT").setValue("42")).build();
		Row row = new Row("downloads-" + suffix);
		row.add("c", "cproto", downloads.toByteArray());
		hbase.addOrUpdateRows("stats_download", Arrays.asList(row));

		run("coansysStatistics");

		PublicationsStatsService statistics = registry.getService("PublicationsStatsService", PublicationsStatsService.class).getService();
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (PublicationStatistic statistic : statistics.getLastStatistics(StatisticType.DOWNLOAD)) {
			counts.put(statistic.getId(), statistic.getCount());
		}
		// The statistics flow must carry the count from HBase to the service, keyed by element id.
		assertEquals(counts.get(articleId), Integer.valueOf(42));
	}

	@Test
	public void auditLogLinesBecomeHBaseRows() throws Exception {
		File logs = Files.createTempDirectory("audit-logs").toFile();
		File archive = Files.createTempDirectory("audit-archive").toFile();
		// Two JSON lines, so the flow must add exactly two rows.
		Files.write(new File(logs, "audit-1.log").toPath(),
				("{\"user\":\"u" + suffix + "\",\"action\":\"login\"}\n{\"user\":\"u" + suffix + "\",\"action\":\"logout\"}\n").getBytes(StandardCharsets.UTF_8));
		// Rows already present from earlier runs are counted first. A missing table counts as
		// zero.
		int before = hbase.isTableExists("audit_logs") ? hbase.getRows("audit_logs", null, 10000).size() : 0;

		run("auditLogsToHBase", "sourceDirectory", logs.getAbsolutePath(), "archiveDirectory", archive.getAbsolutePath());

		assertEquals(hbase.getRows("audit_logs", null, 10000).size(), before + 2);
		// After reading, the flow moves the log file to the archive folder.
		assertEquals(Arrays.asList(archive.list()), Arrays.asList("audit-1.log"));
	}

	@Test
	public void auditLinesOfAFileMovedByAFailedChunkAreReadOnRestart() throws Exception {
		File logs = Files.createTempDirectory("audit-logs").toFile();
		File archive = Files.createTempDirectory("audit-archive").toFile();
		// Two files of two lines each. Which file is read first depends on how the directory is
		// listed.
		Files.write(new File(logs, "a.log").toPath(), "{\"n\":\"a1\"}\n{\"n\":\"a2\"}\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(logs, "b.log").toPath(), "{\"n\":\"b1\"}\n{\"n\":\"b2\"}\n".getBytes(StandardCharsets.UTF_8));
		ExecutionContext context = new ExecutionContext();
		AuditLineReader reader = auditReader(logs, archive, context);
		String first = (String) reader.read().get("n");
		// Saves the reader's position after the first line, as a committed chunk would. The copy
		// below keeps that state apart from later updates.
		reader.update(context);
		ExecutionContext committed = new ExecutionContext(context);
		// the chunk reads on past the end of the first file, which the reader moves, and then fails
		reader.read();
		reader.read();
		reader.close();

		// A new reader restarted from the committed state must go on from the second line, even
		// though the first file was already moved.
		reader = auditReader(logs, archive, committed);
		List<Object> read = new ArrayList<Object>();
		for (Map<String, Object> line = reader.read(); line != null; line = reader.read()) {
			read.add(line.get("n"));
		}
		reader.close();
		// With "a1" read first, the rest is a2, b1, b2. With "b1" read first, the rest is b2, a1,
		// a2.
		assertEquals(read, first.equals("a1") ? Arrays.asList("a2", "b1", "b2") : Arrays.asList("b2", "a1", "a2"));
	}

	private static AuditLineReader auditReader(File logs, File archive, ExecutionContext context) {
		AuditLineReader reader = new AuditLineReader(logs, archive, "audit.log");
		// The same name on both readers lets the restarted one find the keys the first one saved
		// in the execution context.
		reader.setName("auditLineReader");
		// Each line is mapped to a Map of its JSON fields, which is why the tests read the "n" and
		// "user" values by key.
		reader.setLineMapper(new JsonLineMapper());
		reader.open(context);
		return reader;
	}

	private DocumentRepository documents() {
		// A document repository over the registry's Store service, built anew on each call.
		return DefaultDocumentRepositoryBuilder.buildRepository(registry.getService("Store", StatelessStore.class).getService());
	}

	/**
	 * The parameters come as key and value pairs and must be even in number.
	 */
	private void run(String flowId, String... parameters) throws InterruptedException {
		HashMap<String, String> values = new HashMap<String, String>();
		for (int i = 0; i < parameters.length; i += 2) {
			values.put(parameters[i], parameters[i + 1]);
		}
		ProcessStats stats = null;
		// the container's registry reads its services every 10 s: a new container's flow may not find one at first
		for (int run = 0; run < 4 && (stats == null || stats.getStatus() == StatusType.FAILED && Arrays.toString(stats.getExceptions()).contains("not found in the registry")); run++) {
			Thread.sleep(run * 5000);
			String processId = processManager.start(flowId, values);
			stats = processManager.getProcessStats(processId);
			// Polls every 250 ms, up to 240 times (about 60 s). A process still running after that
			// fails the assertion below.
			for (int attempt = 0; attempt < 240 && !stats.getStatus().isEnded(); attempt++) {
				Thread.sleep(250);
				stats = processManager.getProcessStats(processId);
			}
		}
		// The failure message lists the flow id and the process's exceptions.
		assertEquals(stats.getStatus(), StatusType.FINISHED, flowId + ": " + Arrays.toString(stats.getExceptions()));
	}

	private static List<String> ids(List<Row> rows) {
		List<String> ids = new ArrayList<String>();
		for (Row row : rows) {
			// HBase row keys are bytes and are decoded as UTF-8 to compare with the article id.
			ids.add(new String(row.getId(), StandardCharsets.UTF_8));
		}
		return ids;
	}
}
