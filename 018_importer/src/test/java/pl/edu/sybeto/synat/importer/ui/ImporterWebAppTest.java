/*
 * Starts the importer web app's root and dispatcher XML contexts against the shared container and
 * logs in once through the Spring Security filter chain. Each test adds import definitions by
 * posting the definition form and starts imports, either from the start link or by registering a
 * trigger. It then polls the importRunner bean until the process ends and checks what reached the
 * container's store. System properties set before the contexts are built point them at the
 * container's registry and store, and at a fresh temporary folder for definitions and flows. All
 * tests share one session and one definition registry, and definitions are looked up by name, so
 * each test uses a name of its own. Servers that feed a test's data are started in that test and
 * stopped in its finally block.
 */
package pl.edu.sybeto.synat.importer.ui;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotEquals;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.jms.Connection;
import javax.jms.Session;
import javax.servlet.Filter;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.commons.io.IOUtils;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import com.sun.net.httpserver.HttpServer;

import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.IdGenerator;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.logic.importer.registry.ImportDefinitionRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.ImportInitiationRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportInitiationDefinition;
import pl.edu.sybeto.synat.logic.importer.runner.ImportRunner;
import pl.edu.sybeto.synat.logic.importer.runner.ImportStatus;
import com.sun.net.httpserver.HttpServer;

import standins.HttpExchanges;
import standins.clepsydra.ClepsydraApiStandIn;
import standins.ftp.FtpServerStandIn;
import standins.pwrepo.PWRepoStandIn;
import standins.youtube.YouTubeApiStandIn;

/**
 * The importer web app's real contexts (web.xml: root and dispatcher, with the log-in) over MockMvc,
 * on the shared container: after logging in, definitions are added from the form, their imports
 * started from the definition list, and the records land in the container's store.
 */
public class ImporterWebAppTest {

    /**
     * Parent of the dispatcher context; the helpers read the store, the registries and the runner
     * from it.
     */
    private XmlWebApplicationContext root;
    private XmlWebApplicationContext servlet;
    private MockMvc mvc;
    /**
     * Set once by the login loop and sent with every request; it stays null until a login
     * succeeds, which is what ends that loop.
     */
    private MockHttpSession session;

    @BeforeClass
    public void startAndLogIn() throws Exception {
        // These properties are set before the refresh calls below, so the contexts can see them
        // while they are built.
        String url = SharedContainer.url();
        System.setProperty("registryUrl", url + "serviceRegistry_httpinvoker");
        System.setProperty("importer.store.url", url + "Store");
        // A new temporary folder on each run, so no definitions or flows from an earlier run are
        // present.
        File work = Files.createTempDirectory("importer-test").toFile();
        System.setProperty("importer.definitions.file", new File(work, "definitions.xml").getPath());
        System.setProperty("importer.flows.dir", new File(work, "flows").getPath());
        // The web app folder is given relative to the working directory, like every sample path in
        // this class, so the tests must run from the folder that holds 018_importer.
        MockServletContext servletContext = new MockServletContext("018_importer/src/main/webapp", new FileSystemResourceLoader());
        root = new XmlWebApplicationContext();
        root.setServletContext(servletContext);
        root.setConfigLocation("classpath:importer/importer-root.xml");
        root.refresh();
        // Registers root the way ContextLoaderListener would, so code that looks up the root web
        // context finds it.
        servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, root);
        servlet = new XmlWebApplicationContext();
        // The dispatcher context is a child of root, so its controllers can use the root's beans.
        servlet.setParent(root);
        servlet.setServletContext(servletContext);
        servlet.setConfigLocation("classpath:importer/importer-servlet.xml");
        servlet.refresh();
        // The security filter chain from root wraps every request, so pages need the logged-in
        // session, as in the deployed app.
        mvc = MockMvcBuilders.webAppContextSetup(servlet).addFilters(root.getBean("springSecurityFilterChain", Filter.class)).build();

        // the registry reads the new container's services every 10 s: the user catalog may come later
        for (int i = 0; session == null; i++) {
            try {
                // A login counts only when it redirects to the definition list; the session is
                // taken from that login request.
                session = (MockHttpSession) mvc.perform(post("/j_spring_security_check").param("j_username", "admin").param("j_password", "admin"))
                        .andExpect(redirectedUrl("/definitionRegistry/list")).andReturn().getRequest().getSession();
            } catch (IllegalStateException e) {
                // Retried once a second after each IllegalStateException; the 31st failure (i
                // reaching 30) is rethrown, about half a minute in all.
                if (i == 30) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    @Test
    public void importOfBwmetaFolderStoresItsElements() throws Exception {
        // startAndWait has already asserted FINISHED; the tag "import:<processId>" ties the
        // sample's record to this very import.
        String processId = startAndWait(addSample("Folder", "bwmetaDirectory", "sourceDirectory", "bwmeta-folder").getName());
        Record record = root.getBean(StatelessStore.class).fetchRecord(new RecordId("bwmeta1.element.importer-sample-article-2"));
        assertTrue(record.getTags().contains("import:" + processId));
    }

    /** A definition is removed by the list's remove form, a POST; a GET of the remove address keeps it. */
    @Test
    public void definitionIsRemovedByPostOnly() throws Exception {
        String id = addSample("Removed", "bwmetaDirectory", "sourceDirectory", "bwmeta-folder").getId();
        // The response is ignored; the definition must still be found under the same id.
        mvc.perform(get("/definitionRegistry/" + id + "/remove").session(session));
        assertEquals(definition("Removed").getId(), id);
        mvc.perform(post("/definitionRegistry/" + id + "/remove").session(session));
        // After the POST, no definition in the registry may have that id.
        for (ImportDefinition definition : root.getBean(ImportDefinitionRegistry.class).fetchAll()) {
            assertNotEquals(definition.getId(), id);
        }
    }

    /**
     * A PW repository definition with the Passim converter, converting after the import: the Passim
     * record that the stand-in answers for the resource type "Article" is stored with its source part
     * and its BWMeta 2.1 conversion.
     */
    @Test
    public void pwrepoImportOfPassimRecordsIsConverted() throws Exception {
        // The source data is loaded before the local repository server starts, and its port is
        // read back with getPort.
        PWRepoStandIn pwrepo = new PWRepoStandIn(0);
        try (InputStream records = new FileInputStream("018_importer/src/test/resources/importer-samples/pwrepo/records.xml")) {
            pwrepo.addRecords(records);
        }
        pwrepo.start();
        try {
            // The query URL is a template whose braced names the data source fills in;
            // "triggerConversion" runs the conversion after the import, which waitForEnd with true
            // waits for.
            mvc.perform(post("/definitionRegistry/add").session(session).param("id", "").param("name", "Passim").param("dataSourceId", "pwrepo")
                    .param("dataConverterId", "passim").param("triggerConversion", "true")
                    .param("dataSourceConfiguration[queryUrl]", "http://localhost:" + pwrepo.getPort() + "/r?resourceType={resourceType}&query={query}&startIndex={startIndex}&endIndex={endIndex}")
                    .param("dataSourceConfiguration[pageSize]", "2").param("dataSourceConfiguration[resourceType]", "Article")
                    .param("dataSourceConfiguration[metadataType]", "passim").param("dataConverterConfiguration[sourcePath]", "metadata/passim")
                    .param("otherDataSourceConfiguration", "").param("otherDataConverterConfiguration", ""))
                    .andExpect(redirectedUrl("/definitionRegistry/list"));
            // startAndWait covers only the import; the conversion is awaited separately on the
            // next line.
            startAndWait("Passim");
            assertEquals(waitForEnd(definition("Passim"), true), StatusType.FINISHED);
            Record record = root.getBean(StatelessStore.class).fetchRecord(new RecordId("bwmeta1.element.passim-importer-passim-1"));
            // The "converted" tag and the metadata/2.1 part together show that the conversion
            // stored its output on the record.
            assertTrue(record.getTags().contains("converted"));
            assertTrue(record.getParts().containsKey("metadata/2.1"));
        } finally {
            pwrepo.stop();
        }
    }

    /**
     * An OAI-PMH import converted after the import: the converted records keep the import's tag
     * (the conversion stores under the source's id), and their BWMeta 2.1 holds the creators.
     */
    @Test
    public void oaiImportConvertedAfterwardsKeepsItsRecords() throws Exception {
        // The same prepared answer is sent for every request under /oai; port 0 lets the system
        // pick a free port, which is read back for the definition.
        final byte[] answer = Files.readAllBytes(Paths.get("018_importer/src/test/resources/importer-samples/oai/oai"));
        HttpServer oai = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        oai.createContext("/oai", exchange -> HttpExchanges.send(exchange, 200, "text/xml", answer));
        oai.start();
        try {
            mvc.perform(post("/definitionRegistry/add").session(session).param("id", "").param("name", "Oai").param("dataSourceId", "oaipmh")
                    .param("dataConverterId", "bwmeta").param("triggerConversion", "true")
                    .param("dataSourceConfiguration[sourceLocation]", "http://localhost:" + oai.getAddress().getPort() + "/oai")
                    .param("dataSourceConfiguration[metadataPrefix]", "oai_dc")
                    .param("otherDataSourceConfiguration", "").param("otherDataConverterConfiguration", ""))
                    .andExpect(redirectedUrl("/definitionRegistry/list"));
            String processId = startAndWait("Oai");
            assertEquals(waitForEnd(definition("Oai"), true), StatusType.FINISHED);
            // Counted after the conversion has ended, so records it rewrote must still carry the
            // import's tag.
            assertEquals(root.getBean(StatelessStore.class).countRecords(new RecordConditions().withTags("import:" + processId)), 2);
            // The converted BWMeta is read through the dataRepository bean and decoded as UTF-8
            // before the creator's name is looked for.
            byte[] bwmeta = root.getBean("dataRepository", DataRepository.class).fetchAttachment("bwmeta1.element.repo-oai:sample:1", "metadata/2.1").getData();
            assertTrue(new String(bwmeta, "UTF-8").contains("Nowak, Anna"));
        } finally {
            oai.stop(0);
        }
    }

    /**
     * A NUKAT import of the sample file: its journal without a publisher and its institution
     * authority record are stored too.
     */
    @Test
    public void nukatImportStoresJournalsWithoutPublisherAndInstitutions() throws Exception {
        // Both the journal element and the institution record must carry the import's tag.
        String processId = startAndWait(addSample("Nukat", "nukat", "sourceDirectory", "nukat-folder").getName());
        StatelessStore store = root.getBean(StatelessStore.class);
        assertTrue(store.fetchRecord(new RecordId("bwmeta1.element.nukat-vtls000404")).getTags().contains("import:" + processId));
        assertTrue(store.fetchRecord(new RecordId("bwmeta1.institution.nukat-vtls000505")).getTags().contains("import:" + processId));
    }

    /**
     * A Springer package of two articles with the "springer" converter, converting after the import:
     * the articles become BWMeta 2.1 records under the ids of the Springer parsers, and the conversion
     * steps run on them: contributor ids, the title's language detected, the abbreviated surname and
     * the dates taken from the Crossref stand-in (a folder served here), the journal's cover and
     * disciplines from the harvester's journal folder.
     */
    @Test
    public void springerPackageIsConvertedWithTheConversionSteps() throws Exception {
        Path samples = Paths.get("018_importer/src/test/resources/importer-samples");
        HttpServer crossref = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Maps each request path onto the samples' crossref folder: a request to /works/x reads
        // crossref/works/x. A file that exists is sent with status 200 and its length; otherwise
        // the status is 404 with length -1, meaning no body.
        crossref.createContext("/", exchange -> {
            Path file = samples.resolve("crossref" + exchange.getRequestURI().getPath());
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        crossref.start();
        String address = "http://127.0.0.1:" + crossref.getAddress().getPort();
        // The journal files carry a fixed local address, which is replaced in temporary copies by
        // this server's address, because its port is chosen only at run time.
        File journals = Files.createTempDirectory("journals").toFile();
        for (File journal : samples.resolve("journals").toFile().listFiles()) {
            Files.write(new File(journals, journal.getName()).toPath(),
                    new String(Files.readAllBytes(journal.toPath()), "UTF-8").replace("http://127.0.0.1:7120", address).getBytes("UTF-8"));
        }
        // Set after the contexts were built, so they matter only where read during the import;
        // both are cleared in the finally block so later tests do not see them.
        System.setProperty("crossref.url", address + "/works");
        System.setProperty("importer.harvesting.folder", journals.getPath());
        try {
            mvc.perform(post("/definitionRegistry/add").session(session).param("id", "").param("name", "Springer").param("dataSourceId", "springer")
                    .param("dataConverterId", "springer").param("triggerConversion", "true")
                    .param("dataSourceConfiguration[sourceDirectory]", samples.resolve("springer-conversion").toAbsolutePath().toString())
                    .param("otherDataSourceConfiguration", "").param("otherDataConverterConfiguration", ""))
                    .andExpect(redirectedUrl("/definitionRegistry/list"));
            startAndWait("Springer");
            assertEquals(waitForEnd(definition("Springer"), true), StatusType.FINISHED);
            StatelessStore store = root.getBean(StatelessStore.class);
            // The expected id is computed with IdGenerator from the same values, not written out
            // by hand.
            String article = metadata(store, "bwmeta1.element." + new IdGenerator().generateIdSuffix("Springer", "Journal of River Studies", null, "12",
                    "3", "s10002-021-0007-1", "7"));
            assertTrue(article.contains("<name lang=\"eng\" type=\"canonical\">Sediment transport in the lower reaches"));
            assertTrue(article.contains("<contributor role=\"author\" contributor-id=\"0\" institution=\"false\"><name lang=\"zxx\" type=\"canonical\">Jan K.</name><name lang=\"zxx\" type=\"surname\">Kowalski</name>"));
            assertTrue(article.contains("<date type=\"published\" year=\"2021\" month=\"9\" day=\"15\""));
            // The journal record gets its disciplines and its cover from the copied journal
            // folder.
            String journal = metadata(store, "bwmeta1.element.springer-10002");
            assertTrue(journal.contains("<category-ref classification=\"disciplines\" code=\"2.7.3\" />"));
            assertTrue(journal.contains("<file id=\"cover-"));
        } finally {
            crossref.stop(0);
            System.clearProperty("crossref.url");
            System.clearProperty("importer.harvesting.folder");
        }
    }

    /**
     * Two Springer packs whose journals (20001, 20002) each hold the folder ART=2024_3, the first one also
     * a malformed metadata file beside its good articles: each article folder is a source record of its
     * own, and the conversion reports the unreadable file and converts both ART=2024_3 articles.
     */
    @Test
    public void springerPacksKeepTheirArticlesApartAndPassOverABrokenFile() throws Exception {
        mvc.perform(post("/definitionRegistry/add").session(session).param("id", "").param("name", "SpringerPacks").param("dataSourceId", "springer")
                .param("dataConverterId", "springer").param("triggerConversion", "true")
                .param("dataSourceConfiguration[sourceDirectory]", Paths.get("018_importer/src/test/resources/importer-samples/springer-packs").toAbsolutePath().toString())
                .param("otherDataSourceConfiguration", "").param("otherDataConverterConfiguration", ""))
                .andExpect(redirectedUrl("/definitionRegistry/list"));
        String processId = startAndWait("SpringerPacks");
        StatelessStore store = root.getBean(StatelessStore.class);
        // Counted once the import ends and before the conversion is awaited: every article folder
        // is a source record of its own.
        assertEquals(store.countRecords(new RecordConditions().withTags("import:" + processId)), 4);
        // The conversion still finishes although one pack holds a malformed metadata file.
        assertEquals(waitForEnd(definition("SpringerPacks"), true), StatusType.FINISHED);
        // Both articles of folder ART=2024_3 are found, one under each journal, so the two packs
        // did not overwrite each other.
        assertTrue(metadata(store, "bwmeta1.element." + new IdGenerator().generateIdSuffix("Springer", "Journal of Flint Studies", null, "5", "3",
                "s20001-024-0003-1", "3")).contains("Flint mines of the Vistula valley"));
        assertTrue(metadata(store, "bwmeta1.element." + new IdGenerator().generateIdSuffix("Springer", "Journal of Amber Studies", null, "5", "3",
                "s20002-024-0003-1", "3")).contains("Amber trade on the Baltic coast"));
    }

    /**
     * Reads the record's metadata/2.1 part as UTF-8 text; the part must be a BinaryRecordPart, and
     * try-with-resources closes its stream.
     */
    private static String metadata(StatelessStore store, String id) throws Exception {
        Record record = store.fetchRecord(new RecordId(id));
        try (InputStream part = ((BinaryRecordPart) record.getPart("metadata/2.1")).getContentAsStream()) {
            return IOUtils.toString(part, "UTF-8");
        }
    }

    /** A CLEPSYDRA import over two pages of the API stand-in: each record's bwmeta element is stored. */
    @Test
    public void clepsydraImportStoresTheRecordsOfAllPages() throws Exception {
        ClepsydraApiStandIn clepsydra = new ClepsydraApiStandIn(0, 2);
        for (int i = 1; i <= 3; i++) {
            clepsydra.addRecord("c" + i, Files.readAllBytes(Paths.get("018_importer/src/test/resources/importer-samples/clepsydra/clepsydra-" + i + ".xml")));
        }
        // The records are added before the server starts.
        clepsydra.start();
        try {
            mvc.perform(post("/definitionRegistry/add").session(session).param("id", "").param("name", "Clepsydra").param("dataSourceId", "clepsydra")
                    .param("dataConverterId", "bwmeta").param("dataSourceConfiguration[clepsydraAddress]", "http://localhost:" + clepsydra.getPort())
                    .param("otherDataSourceConfiguration", "").param("otherDataConverterConfiguration", ""))
                    .andExpect(redirectedUrl("/definitionRegistry/list"));
            String processId = startAndWait("Clepsydra");
            Record record = root.getBean(StatelessStore.class).fetchRecord(new RecordId("bwmeta1.element.importer-clepsydra-3"));
            assertTrue(record.getTags().contains("import:" + processId));
        } finally {
            clepsydra.stop();
        }
    }

    /** A YouTube import from the API stand-in: the known video is stored as a video element. */
    @Test
    public void youtubeImportStoresTheVideoElement() throws Exception {
        YouTubeApiStandIn youtube = new YouTubeApiStandIn(0);
        // Only importerVid1 has data on the local server; the definition also lists an "unknown"
        // video, and the import is still expected to finish.
        youtube.addVideo("importerVid1", new String(Files.readAllBytes(Paths.get("018_importer/src/test/resources/importer-samples/youtube/importerVid1.json")), "UTF-8"));
        youtube.start();
        try {
            mvc.perform(post("/definitionRegistry/add").session(session).param("id", "").param("name", "YouTube").param("dataSourceId", "youtube")
                    .param("dataConverterId", "bwmeta").param("dataSourceConfiguration[videoUrls]", "https://www.youtube.com/watch?v=importerVid1 unknown")
                    .param("dataSourceConfiguration[apiKey]", "test-key").param("dataSourceConfiguration[apiRootUrl]", "http://localhost:" + youtube.getPort() + "/")
                    .param("otherDataSourceConfiguration", "").param("otherDataConverterConfiguration", ""))
                    .andExpect(redirectedUrl("/definitionRegistry/list"));
            String processId = startAndWait("YouTube");
            Record record = root.getBean(StatelessStore.class).fetchRecord(new RecordId("bwmeta1.element.youtube-importerVid1"));
            assertTrue(record.getTags().contains("import:" + processId));
        } finally {
            youtube.stop();
        }
    }

    /**
     * The FTP checker trigger, registered from its link: the pack put on the FTP server is fetched
     * into the local folder of a BWMeta directory definition, whose import then runs.
     */
    @Test
    public void ftpTriggerImportsTheFetchedPack() throws Exception {
        // The FTP home holds the sample pack, while the empty local folder is both the
        // definition's source and the trigger's working directory.
        File ftpHome = Files.createTempDirectory("ftp-home").toFile();
        File local = Files.createTempDirectory("ftp-local").toFile();
        Files.copy(Paths.get("018_importer/src/test/resources/importer-samples/bwmeta-folder/sample-pack.zip"), new File(ftpHome, "sample-pack.zip").toPath());
        // The fixed port and the user details must equal those in the trigger configuration posted
        // below.
        FtpServerStandIn ftp = new FtpServerStandIn(9654, ftpHome, "importer", "secret");
        ftp.start();
        try {
            // The response is not checked; definition("FtpFolder") fails with an AssertionError if
            // nothing was saved.
            mvc.perform(post("/definitionRegistry/add").session(session).param("id", "").param("name", "FtpFolder").param("dataSourceId", "bwmetaDirectory")
                    .param("dataConverterId", "bwmeta").param("dataSourceConfiguration[sourceDirectory]", local.getPath())
                    .param("otherDataSourceConfiguration", "").param("otherDataConverterConfiguration", ""));
            ImportDefinition definition = definition("FtpFolder");
            mvc.perform(post("/initDefinitionRegistry/add").session(session).param("id", "").param("name", "Ftp").param("triggeringPolicyId", "ftpChecker")
                    .param("importDefinitionId", definition.getId()).param("triggeringPolicyConfiguration[initDefinition]", "ftpTest")
                    .param("triggeringPolicyConfiguration[server]", "127.0.0.1").param("triggeringPolicyConfiguration[port]", "9654")
                    .param("triggeringPolicyConfiguration[userName]", "importer").param("triggeringPolicyConfiguration[userPassword]", "secret")
                    .param("triggeringPolicyConfiguration[remoteWorkingDirectory]", "/").param("triggeringPolicyConfiguration[workingDirectory]", local.getPath())
                    .param("otherTriggeringPolicyConfiguration", ""))
                    .andExpect(redirectedUrl("/initDefinitionRegistry/list"));
            String initiationId = null;
            // Finds the initiation's id by name; if none matches it stays null, and the register
            // address then reads "null".
            for (ImportInitiationDefinition initiation : root.getBean(ImportInitiationRegistry.class).fetchAll()) {
                if ("Ftp".equals(initiation.getName())) {
                    initiationId = initiation.getId();
                }
            }
            // Registering starts the trigger; the import it runs is then awaited through the
            // definition's import statuses.
            mvc.perform(get("/triggers/" + initiationId + "/register").session(session));
            StatusType status = waitForEnd(definition, false);
            // Unregistered before the assertions, so a failing check does not leave the trigger
            // running.
            mvc.perform(get("/triggers/" + initiationId + "/unregister").session(session));
            assertEquals(status, StatusType.FINISHED);
            // The pack must have been fetched into the local folder.
            assertTrue(new File(local, "sample-pack.zip").isFile());
        } finally {
            ftp.stop();
        }
    }

    /**
     * The queue trigger, registered from its link: a message put on its queue (an in-JVM broker
     * here) starts the import of the BWMeta directory definition, with the message's text.
     */
    @Test
    public void queueTriggerStartsTheImportForAMessage() throws Exception {
        ImportDefinition definition = addSample("Queued", "bwmetaDirectory", "sourceDirectory", "bwmeta-folder");
        // The vm transport gives an in-JVM broker with no persistence and no JMX; the trigger and
        // the producer below use the same URL, so they reach the same broker.
        String broker = "vm://importer-test?broker.persistent=false&broker.useJmx=false";
        mvc.perform(post("/initDefinitionRegistry/add").session(session).param("id", "").param("name", "Queue").param("triggeringPolicyId", "jmsQueue")
                .param("importDefinitionId", definition.getId()).param("triggeringPolicyConfiguration[initDefinition]", "queueTest")
                .param("triggeringPolicyConfiguration[brokerUrl]", broker).param("triggeringPolicyConfiguration[queueName]", "importer.test")
                .param("otherTriggeringPolicyConfiguration", ""))
                .andExpect(redirectedUrl("/initDefinitionRegistry/list"));
        String initiationId = null;
        for (ImportInitiationDefinition initiation : root.getBean(ImportInitiationRegistry.class).fetchAll()) {
            if ("Queue".equals(initiation.getName())) {
                initiationId = initiation.getId();
            }
        }
        mvc.perform(get("/triggers/" + initiationId + "/register").session(session));
        // Sending needs no connection start; the connection is closed in finally even if the send
        // fails.
        Connection connection = new ActiveMQConnectionFactory(broker).createConnection();
        try {
            // A session without transactions, so the message is sent at once instead of waiting
            // for a commit.
            Session jms = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            jms.createProducer(jms.createQueue("importer.test")).send(jms.createTextMessage("new pack"));
        } finally {
            connection.close();
        }
        // Waits for the import that the message started.
        StatusType status = waitForEnd(definition, false);
        mvc.perform(get("/triggers/" + initiationId + "/unregister").session(session));
        assertEquals(status, StatusType.FINISHED);
    }

    /** A yadda repository import: the catalog's objects (the sample folder) become source documents. */
    @Test
    public void yaddaImportStoresTheCatalogObjects() throws Exception {
        // For the yadda source the folder goes in the "descriptorLocation" property.
        String processId = startAndWait(addSample("Yadda", "yadda", "descriptorLocation", "yadda").getName());
        Record record = root.getBean(StatelessStore.class).fetchRecord(new RecordId("bwmeta1.element.importer-yadda-2"));
        assertTrue(record.getTags().contains("import:" + processId));
        // The record keeps the catalog's BWMETA2 part as a source document.
        assertTrue(record.getParts().containsKey("catalog/BWMETA2"));
    }

    /** The yadda catalog trigger, registered from its link: the objects it finds are imported. */
    @Test
    public void yaddaCatalogTriggerImportsTheObjectsItFinds() throws Exception {
        ImportDefinition definition = addSample("YaddaTriggered", "yadda", "descriptorLocation", "yadda");
        // Read back from the saved definition, so the trigger watches the same folder the
        // definition imports.
        String folder = definition.getDataSourceConfiguration().getProperty("descriptorLocation");
        // Given an explicit id, so the register and unregister addresses are known without a
        // lookup by name.
        mvc.perform(post("/initDefinitionRegistry/add").session(session).param("id", "yaddaTrigger").param("name", "YaddaCatalog")
                .param("triggeringPolicyId", "yaddaCatalog").param("importDefinitionId", definition.getId())
                .param("triggeringPolicyConfiguration[initDefinition]", "yaddaTrigger").param("triggeringPolicyConfiguration[descriptorLocation]", folder)
                .param("otherTriggeringPolicyConfiguration", ""))
                .andExpect(redirectedUrl("/initDefinitionRegistry/list"));
        mvc.perform(get("/triggers/yaddaTrigger/register").session(session));
        StatusType status = waitForEnd(definition, false);
        mvc.perform(get("/triggers/yaddaTrigger/unregister").session(session));
        assertEquals(status, StatusType.FINISHED);
    }

    /** Waits for the first import (or conversion) of the definition to end; its status. */
    private StatusType waitForEnd(ImportDefinition definition, boolean conversion) throws Exception {
        // Polls every 100 ms, at most 300 times (about 30 s), and stops once the first status has
        // ended; after the last poll it returns that status whether or not it has ended.
        ImportRunner runner = root.getBean("importRunner", ImportRunner.class);
        List<ImportStatus> statuses = null;
        // Only the first entry of the list is checked.
        for (int i = 0; i < 300 && (statuses == null || statuses.isEmpty() || !statuses.get(0).getStatus().isEnded()); i++) {
            Thread.sleep(100);
            statuses = conversion ? runner.getConversionStatuses(definition.getId()) : runner.getImportStatuses(definition.getId());
        }
        return statuses.get(0).getStatus();
    }

    /**
     * Returns the first definition with this name and throws AssertionError if there is none,
     * which is why every test gives its definitions distinct names.
     */
    private ImportDefinition definition(String name) {
        for (ImportDefinition definition : root.getBean(ImportDefinitionRegistry.class).fetchAll()) {
            if (name.equals(definition.getName())) {
                return definition;
            }
        }
        throw new AssertionError("no definition " + name);
    }

    /** Adds a definition of the data source over a sample folder (the property its path); the definition. */
    private ImportDefinition addSample(String name, String dataSourceId, String property, String sample) throws Exception {
        // An absolute path under the test samples; the property differs by source, for example
        // sourceDirectory or descriptorLocation.
        String folder = Paths.get("018_importer/src/test/resources/importer-samples/" + sample).toAbsolutePath().toString();
        mvc.perform(post("/definitionRegistry/add").session(session).param("id", "").param("name", name).param("dataSourceId", dataSourceId)
                .param("dataConverterId", "bwmeta").param("dataSourceConfiguration[" + property + "]", folder)
                .param("otherDataSourceConfiguration", "").param("otherDataConverterConfiguration", ""))
                .andExpect(redirectedUrl("/definitionRegistry/list"));
        // Looked up by name after saving, because the form's redirect does not carry the new id.
        return definition(name);
    }

    /** Starts the import of the definition from its link and waits for it to finish; its process id. */
    private String startAndWait(String name) throws Exception {
        ImportDefinition definition = definition(name);
        // The start link is a GET with the definition's id; the process it starts is then found
        // through importRunner.
        mvc.perform(get("/processes/" + definition.getId() + "/startImport").session(session));
        ImportRunner runner = root.getBean("importRunner", ImportRunner.class);
        ImportStatus status = null;
        String processId = null;
        // Polls every 100 ms, at most 300 times, taking the definition's first listed process; the
        // status stays null until a process appears.
        for (int i = 0; i < 300 && (status == null || !status.getStatus().isEnded()); i++) {
            Thread.sleep(100);
            List<String> processes = runner.listImportProcesses().get(definition.getId());
            processId = processes == null ? null : processes.get(0);
            status = processId == null ? null : runner.getStatus(processId);
        }
        // Asserted here, so callers always get the id of a finished import, the one used in the
        // "import:<id>" tags.
        assertEquals(status.getStatus(), StatusType.FINISHED);
        return processId;
    }

    /**
     * alwaysRun closes the contexts even after a failed setup or test; the null checks cover a
     * setup that failed before creating them, and the child context closes before root.
     */
    @AfterClass(alwaysRun = true)
    public void close() {
        if (servlet != null) {
            servlet.close();
        }
        if (root != null) {
            root.close();
        }
    }
}
