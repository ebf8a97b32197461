/*
 * End-to-end test of an OAI-PMH import. It serves a fixed ListRecords reply from an HTTP server on
 * this machine and builds the importer Spring context with an in-memory definition DAO and a file
 * flow register put in first. It then saves a definition through the registry and starts it with
 * the runner. The test polls the process status until it leaves STARTING and RUNNING and requires
 * FINISHED. It then checks the stored source document and polls the import summary until it leaves
 * INCOMPLETE. Both polls sleep 100 ms per round, so a hung import fails the test instead of
 * blocking it.
 */
package pl.edu.sybeto.synat.importer.core.runner.impl;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.support.GenericXmlApplicationContext;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import com.sun.net.httpserver.HttpServer;

import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.importer.core.dao.ImportDefinitionDao;
import pl.edu.sybeto.synat.importer.core.io.ImportSummaryRepository;
import pl.edu.sybeto.synat.importer.core.model.ImportState;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;
import pl.edu.sybeto.synat.importer.integration.mock.MemoryBasedDataRepository;
import pl.edu.sybeto.synat.logic.importer.registry.ImportDefinitionRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;
import pl.edu.sybeto.synat.logic.importer.runner.ImportRunner;
import pl.edu.sybeto.synat.logic.importer.runner.ImportStatus;
import pl.edu.sybeto.synat.services.process.flow.FileFlowRegister;

/**
 * An import definition saved as the importer UI saves it and started by its runner: the process
 * manager runs the OAI-PMH data source's retrieval flow against a server on this machine, and the
 * harvested record ends up as a source document of the definition, its import summary finished.
 */
public class OaiImportThroughProcessManagerTest {

    /**
     * A single-record reply with a Dublin Core title and no resumption token, so under OAI-PMH the
     * list is complete. The handler below sends it for every request to /oai, whatever query the
     * data source adds.
     */
    private static final String LIST_RECORDS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<OAI-PMH xmlns=\"http://www.openarchives.org/OAI/2.0/\"><responseDate>2020-01-01T00:00:00Z</responseDate>"
            + "<request verb=\"ListRecords\">http://127.0.0.1/oai</request><ListRecords>"
            + "<record><header><identifier>oai:repo:1/2</identifier><datestamp>2020-01-01</datestamp></header>"
            + "<metadata><oai_dc:dc xmlns:oai_dc=\"http://www.openarchives.org/OAI/2.0/oai_dc/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
            + "<dc:title>Harvested title</dc:title></oai_dc:dc></metadata></record>"
            + "</ListRecords></OAI-PMH>";

    /**
     * A new server and context are made for each test in setUp and closed in tearDown.
     */
    private HttpServer server;
    private GenericXmlApplicationContext context;

    @BeforeMethod
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back when it builds the
        // source location; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/oai", exchange -> {
            byte[] body = LIST_RECORDS.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=UTF-8");
            // The body is encoded before the headers go out, so its exact byte length can be sent
            // as a fixed content length.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the response stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        context = new GenericXmlApplicationContext();
        // Both singletons are put into the bean factory before the XML is loaded and refreshed, so
        // they already exist when refresh creates the context's beans.
        context.getBeanFactory().registerSingleton("importDefinitionDao", new MapDao());
        context.getBeanFactory().registerSingleton("flowRegister",
                new FileFlowRegister(Files.createTempDirectory("flows").toString()));
        context.load("classpath:importer/importer-context.xml");
        context.refresh();
    }

    @AfterMethod
    public void tearDown() {
        // The context is closed first, so its beans shut down before the server they may still be
        // calling goes away.
        context.close();
        server.stop(0);
    }

    @Test
    public void startedImportStoresHarvestedRecordsAsSourceDocuments() throws Exception {
        ImportDefinition definition = new ImportDefinition();
        // The id is left empty; MapDao.saveImportDefinition assigns "def1" to the first definition
        // it saves.
        definition.setId("");
        definition.setName("Repository");
        definition.setDataSourceId("oaipmh");
        definition.getDataSourceConfiguration().setProperty("sourceLocation",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/oai");
        definition.getDataSourceConfiguration().setProperty("metadataPrefix", "oai_dc");
        ImportDefinitionRegistry registry = context.getBean(ImportDefinitionRegistry.class);
        registry.saveDefinition(definition);
        List<ImportDefinition> stored = registry.fetchAll();
        assertEquals(stored.size(), 1);

        ImportRunner runner = context.getBean(ImportRunner.class);
        // The definition is read back from the registry by its stored id, so the runner gets what
        // was saved rather than the local object.
        String processId = runner.startImport(registry.fetchDefinition(stored.get(0).getId()));
        ImportStatus status = runner.getStatus(processId);
        // At most 300 rounds of 100 ms, about 30 seconds, before the FINISHED assertion is checked
        // anyway.
        for (int i = 0; i < 300 && (status.getStatus() == StatusType.STARTING || status.getStatus() == StatusType.RUNNING); i++) {
            Thread.sleep(100);
            status = runner.getStatus(processId);
        }
        assertEquals(status.getStatus(), StatusType.FINISHED);

        // The expected id contains the record identifier with its slash replaced by a hyphen.
        SourceImportDocument document = (SourceImportDocument) context.getBean(MemoryBasedDataRepository.class)
                .fetchDocument("bwmeta1.element.repo-oai:repo:1-2");
        assertNotNull(document);
        // The document must carry the id the DAO gave the definition under "definitionId".
        assertEquals(document.getSourceIdentifiers().get("definitionId"), stored.get(0).getId());
        // The runner maps each definition id to its import process ids; this definition has run
        // once, so the first entry is that import.
        String importId = runner.listImportProcesses().get(stored.get(0).getId()).get(0);
        // the summary is closed by the job listener, which may run just after the status reads finished
        ImportSummaryRepository summaries = context.getBean("importSummaryRepository", ImportSummaryRepository.class);
        // At most 50 rounds of 100 ms, about 5 seconds.
        for (int i = 0; i < 50 && summaries.fetchImportSymmary(importId).getState() == ImportState.INCOMPLETE; i++) {
            Thread.sleep(100);
        }
        assertEquals(summaries.fetchImportSymmary(importId).getState(), ImportState.FINISHED);
    }

    /** Definitions kept in a map (the first commit's DAO keeps them in a configuration store). */
    private static class MapDao implements ImportDefinitionDao {

        /**
         * A LinkedHashMap keeps insertion order, so listImportDefinitions returns definitions in
         * the order they were saved.
         */
        private final Map<String, ImportDefinition> definitions = new LinkedHashMap<String, ImportDefinition>();

        public void saveImportDefinition(ImportDefinition definition) {
            // The id is derived from the current count: the first save gets "def1" and the second
            // "def2".
            definition.setId("def" + (definitions.size() + 1));
            definitions.put(definition.getId(), definition);
        }

        /**
         * Replaces the entry under the definition's id, or adds it if that id is absent.
         */
        public void updateImportDefinition(ImportDefinition definition) {
            definitions.put(definition.getId(), definition);
        }

        public void removeImportDefinition(ImportDefinition definition) {
            definitions.remove(definition.getId());
        }

        public List<ImportDefinition> listImportDefinitions() {
            // Returns a copy, so callers cannot change the map through the list.
            return new ArrayList<ImportDefinition>(definitions.values());
        }

        public ImportDefinition readImportDefinition(String definitionId) {
            // Returns null for an unknown id.
            return definitions.get(definitionId);
        }
    }
}
