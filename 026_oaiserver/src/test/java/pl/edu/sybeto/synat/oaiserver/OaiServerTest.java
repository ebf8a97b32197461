/*
 * Runs the OAI-PMH web app against the shared container's record store and queries it over HTTP.
 * Setup first waits until the store is reachable through the service registry. It then notes a
 * start second, from, in UTC, and writes one non-element record and 101 element records in one
 * batch. Finally it starts the app on a free port. The tests list only records stamped at or after
 * from, so the counts are not thrown off by other tests' records. They check the verbs, resumption
 * paging (100 records, then 1), the importer's harvester and the protocol error codes.
 */
package pl.edu.sybeto.synat.oaiserver;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import org.springframework.context.support.GenericXmlApplicationContext;

import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.StatefulStore;
import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaIndexUtils;
import pl.edu.sybeto.synat.container.JettyEmbeddedServer;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.oaipmh.client.DefaultDocumentContentReader;
import pl.edu.sybeto.synat.importer.oaipmh.client.ExtendedOaiPmhServer;
import pl.edu.sybeto.synat.importer.oaipmh.datasource.OaiObjectSourceDocumentGenerator;
import pl.edu.sybeto.synat.importer.oaipmh.datasource.OaiObjectToDocumentSetNode;
import se.kb.oai.pmh.Record;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.container.WebAppStarter;

/**
 * The OAI-PMH server as its starter runs it, over the record store of the container holding
 * 101 elements: one page of 100 and a second reached by the resumption token.
 */
public class OaiServerTest {

	/**
	 * Null until start succeeds. stop checks for null before stopping it.
	 */
	private JettyEmbeddedServer server;
	private String base;
	/** The second from which the listings run: the container's store holds the records of other tests too. */
	private String from;

	@BeforeClass
	public void start() throws Exception {
		// Must be set before the client context is created, because the context reads it to reach
		// the container.
		System.setProperty("registryUrl", SharedContainer.url() + "serviceRegistry_httpinvoker");
		GenericXmlApplicationContext client = new GenericXmlApplicationContext("classpath:oaiserver/oaiserver-store.xml");
		// The client context exists only to write the fixture records. The finally closes it even
		// when the wait or the writes fail.
		try {
			StatefulStore store = client.getBean(StatefulStore.class);
			// the registry reads the container every 10 s
			for (int attempt = 0;; attempt++) {
				try {
					store.listRecords(new YRecordConditions(), 1);
					break;
				} catch (IllegalStateException e) {
					if (attempt == 30) {
						throw e;
					}
					Thread.sleep(1000);
				}
			}
			// Waiting past a whole second means records written earlier fall in an earlier second
			// than from, because the datestamps carry no fractions.
			Thread.sleep(1100);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			// OAI datestamps are UTC with a Z. Formatting in the local zone would shift from by
			// the zone offset.
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			from = format.format(new Date());
			// The 102 records are written between beginBatch and commitBatch.
			store.beginBatch();
			// a record of another service (no element), listed last: the OAI listings pass over it
			store.addRecord(new YRecordId("oai.test.profile"));
			store.attachPart(new YRecordId("oai.test.profile"), PartType.SOURCE, "profile", "<profile/>");
			// 101 elements make one full page of 100 and a second page holding one record.
			for (int i = 0; i < 101; i++) {
				String id = "oai.test.element." + i;
				store.addRecord(new YRecordId(id));
				store.attachPart(new YRecordId(id), PartType.SOURCE, "metadata/bwmeta",
						BwmetaIndexUtils.YElementToBwmeta(new YElement(id).addName(new YName("Title " + i))));
			}
			store.commitBatch();
		} finally {
			client.close();
		}
		int port;
		// Port 0 lets the operating system choose a free port. The socket is closed again so that
		// Jetty can bind to that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = WebAppStarter.start(String.valueOf(port), ".", "026_oaiserver");
		base = "http://localhost:" + port + "/oai?verb=";
	}

	/**
	 * alwaysRun stops the server even when setup or a test failed.
	 */
	@AfterClass(alwaysRun = true)
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void answersTheVerbsOverTheStore() throws Exception {
		// The granularity is seconds, which matches the pattern used to format from.
		assertTrue(get("Identify").contains("<granularity>YYYY-MM-DDThh:mm:ssZ</granularity>"));
		String formats = get("ListMetadataFormats&identifier=oai.test.element.7");
		assertTrue(formats.contains("<metadataPrefix>oai_dc</metadataPrefix>") && formats.contains("<metadataPrefix>bwmeta</metadataPrefix>"));
		assertTrue(get("ListSets").contains("code=\"noSetHierarchy\""));

		// Without from, the listing would also include records of other tests kept in the same
		// store.
		String page = get("ListRecords&metadataPrefix=oai_dc&from=" + from);
		assertEquals(count(page, "<record>"), 100);
		String token = group(page, "<resumptionToken>([^<]+)</resumptionToken>");
		String last = get("ListRecords&resumptionToken=" + token);
		assertEquals(count(last, "<record>"), 1);
		// An empty resumptionToken element marks the last page of a listing.
		assertTrue(last.contains("<resumptionToken/>"));
		String all = page + last;
		// Each of the 101 titles must appear once the two pages are joined, so no element is lost
		// between the pages.
		for (int i = 0; i < 101; i++) {
			assertTrue(all.contains("<dc:title>Title " + i + "</dc:title>"), "element " + i);
		}

		page = get("ListIdentifiers&metadataPrefix=bwmeta&from=" + from);
		assertEquals(count(page, "<header>"), 100);
		last = get("ListIdentifiers&resumptionToken=" + group(page, "<resumptionToken>([^<]+)</resumptionToken>"));
		assertEquals(count(last, "<header>"), 1);

		// urn:bwmeta:2.1 is the schema string that the bwmeta crosswalk declares.
		String record = get("GetRecord&metadataPrefix=bwmeta&identifier=oai.test.element.5");
		assertTrue(record.contains("<identifier>oai.test.element.5</identifier>") && record.contains("urn:bwmeta:2.1"));
	}

	@Test
	public void importersHarvesterReadsTheRecords() throws Exception {
		ExtendedOaiPmhServer harvester = new ExtendedOaiPmhServer(base.substring(0, base.indexOf('?')));
		harvester.setDocumentContentReader(new DefaultDocumentContentReader());
		List<Record> records = harvester.listRecords("oai_dc", from, null, null).asList();
		// The expected count is 100, the size of one page.
		assertEquals(records.size(), 100);
		OaiObjectSourceDocumentGenerator generator = new OaiObjectSourceDocumentGenerator();
		generator.setDatasetPrefix("oai");
		OaiObjectToDocumentSetNode node = new OaiObjectToDocumentSetNode();
		node.setImporterDocumentGenerator(generator);
		// node.process turns the harvested record into a document. Its first attachment holds the
		// Dublin Core XML as UTF-8 bytes.
		DocumentWithAttachments document = node.process(records.get(0));
		assertTrue(new String(document.getAttachments().iterator().next().getData(), "UTF-8").contains("<dc:title>Title "));
	}

	@Test
	public void reportsProtocolErrors() throws Exception {
		// Each request below breaks one protocol rule: an unknown verb, a missing metadataPrefix,
		// an unknown identifier, an unknown format, a from date in 2100 that matches no record,
		// and a malformed token.
		assertTrue(get("Harvest").contains("code=\"badVerb\""));
		assertTrue(get("GetRecord&identifier=oai.test.element.5").contains("code=\"badArgument\""));
		assertTrue(get("GetRecord&metadataPrefix=oai_dc&identifier=none").contains("code=\"idDoesNotExist\""));
		assertTrue(get("ListRecords&metadataPrefix=marc").contains("code=\"cannotDisseminateFormat\""));
		assertTrue(get("ListRecords&metadataPrefix=oai_dc&from=2100-01-01T00:00:00Z").contains("code=\"noRecordsMatch\""));
		assertTrue(get("ListRecords&resumptionToken=oai_dc!xyz").contains("code=\"badResumptionToken\""));
	}

	private String get(String query) throws Exception {
		return IOUtils.toString(new URL(base + query), "UTF-8");
	}

	private static int count(String s, String part) {
		// The limit of -1 keeps trailing empty strings, so an occurrence at the very end still
		// counts. For example, "a<r>b<r>" splits into a, b and an empty string, giving 3 - 1 = 2.
		// Pattern.quote makes the part match literally.
		return s.split(Pattern.quote(part), -1).length - 1;
	}

	private static String group(String s, String regex) {
		Matcher m = Pattern.compile(regex).matcher(s);
		// Fails the test with the regex as its message when nothing matches, instead of failing
		// later in group.
		assertTrue(m.find(), regex);
		return m.group(1);
	}
}
