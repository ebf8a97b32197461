/*
 * Runs MetadataExportController through MockMvc over a real MongoDbStore backed by an in-memory
 * MongoServer. Each test method gets a fresh server and store holding one record with its bwmeta
 * source part, loaded from a test resource in one batch. The portal facade reads from the store
 * and asks RequestLicenseResolvingService for access. That service reads tags through a second,
 * logic-level facade over the same store, and reads the user from the Spring Security context.
 * tearDown clears that context and stops the server.
 */
package pl.edu.sybeto.synat.portal.web.resources;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.io.IOUtils;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import pl.edu.sybeto.synat.api.services.store.Store.PartType;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.common.mongodb.connection.MongoDbConnector;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.AccessViolationException;
import pl.edu.sybeto.synat.logic.services.user.model.PortalUserDetails;
import pl.edu.sybeto.synat.logic.user.managment.impl.PortalUserAuthenticationService;
import pl.edu.sybeto.synat.portal.services.export.metadata.MetadataExportService;
import pl.edu.sybeto.synat.portal.services.export.metadata.impl.BibtexExport;
import pl.edu.sybeto.synat.portal.services.store.impl.StoreRepositoryFacade;
import pl.edu.sybeto.synat.logic.services.licensing.impl.RequestLicenseResolvingService;
import pl.edu.sybeto.synat.services.store.mongodb.StatelessMongoDbStore;
import pl.edu.sybeto.synat.services.store.mongodb.MongoDbStore;
import pl.edu.sybeto.synat.services.store.mongodb.api.BatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.BatchCompressorImpl;
import pl.edu.sybeto.synat.services.store.mongodb.tools.ConditionsConverterImpl;
import pl.edu.sybeto.synat.services.store.mongodb.tools.TokenConverterImpl;
import pl.edu.sybeto.synat.services.store.mongodb.tools.YRecordConverterImpl;

/**
 * An element in the record store is downloaded as BibTeX through /metadataExport/{id}/{type}, read by the
 * portal's store repository facade; a private element only by its maker.
 */
public class MetadataExportControllerJobTest {

	/**
	 * Record id, also used as the name of the XML resource loaded in setUp.
	 */
	private static final String ID = "bwmeta1.element.010cddd4-8a38-3152-90f7-cc6e50e2af4e";

	private MongoServer server;
	private MongoDbStore store;
	private StoreRepositoryFacade facade;
	private MockMvc mvc;

	@BeforeMethod
	public void setUp() throws Exception {
		server = new MongoServer(new MemoryBackend());
		// Port 0 lets the system pick a free port; the connector reads the actual port back
		// through getLocalAddress.
		server.bind("127.0.0.1", 0);
		store = new MongoDbStore();
		store.setConnector(new MongoDbConnector("127.0.0.1", server.getLocalAddress().getPort(), "store", "records"));
		store.setYRecordConverter(new YRecordConverterImpl());
		store.setTokenConverter(new TokenConverterImpl());
		store.setConditionsConverter(new ConditionsConverterImpl());
		store.setBatchCompressor(new BatchCompressorImpl());
		store.setBatch(new ArrayList<BatchProperties<? extends Object>>());
		// The record and its source part are added inside one batch, which is closed by
		// commitBatch before any read.
		store.beginBatch();
		store.addRecord(new YRecordId(ID));
		// The part is named "metadata/bwmeta-2.1", the same name fetchContent asks for later, and
		// it is read from the classpath as UTF-8.
		store.attachPart(new YRecordId(ID), PartType.SOURCE, "metadata/bwmeta-2.1", IOUtils.toString(getClass()
				.getResourceAsStream("/pl/edu/sybeto/synat/portal/web/resources/details/" + ID + ".xml"), "UTF-8"));
		store.commitBatch();

		facade = new StoreRepositoryFacade();
		facade.setStore(store);
		// the portal's licence check: an untagged record is open
		RequestLicenseResolvingService licences = new RequestLicenseResolvingService();
		// Fully qualified because it shares its simple name with the imported portal facade.
		pl.edu.sybeto.synat.logic.services.repository.impl.StoreRepositoryFacade logicFacade = new pl.edu.sybeto.synat.logic.services.repository.impl.StoreRepositoryFacade();
		// Built on the same store, so tags that a test adds later are expected to be seen by the
		// licence check.
		logicFacade.setStore(new StatelessMongoDbStore(store));
		licences.setRepositoryFacade(logicFacade);
		licences.setAuthenticationService(new PortalUserAuthenticationService());
		facade.setLicenseResolvingService(licences);
		// No Spring container runs here, so afterPropertiesSet is called by hand, after all
		// setters.
		facade.afterPropertiesSet();
		BibtexExport bibtex = new BibtexExport();
		// "bibtex" is the {type} path segment that the requests use.
		bibtex.setIdentifier("bibtex");
		MetadataExportController controller = new MetadataExportController();
		controller.setRepositoryFacade(facade);
		controller.setMetadataFormats(Collections.<MetadataExportService> singletonList(bibtex));
		controller.afterPropertiesSet();
		// standaloneSetup serves just this controller, with no application context.
		mvc = MockMvcBuilders.standaloneSetup(controller).build();
	}

	@AfterMethod
	public void tearDown() {
		// SecurityContextHolder keeps the signed-in user per thread by default, so clearing it
		// keeps a user from carrying over into the next test.
		SecurityContextHolder.clearContext();
		server.shutdownNow();
	}

	@Test
	public void exportsStoredElementAsBibtex() throws Exception {
		MockHttpServletResponse response = mvc.perform(get("/metadataExport/" + ID + "/bibtex")).andReturn().getResponse();

		assertEquals(response.getContentType(), "text/plain; charset=UTF-8");
		// The body is passed as the failure message so a mismatch shows what was returned.
		assertTrue(response.getContentAsString().startsWith("@article{Lee2001,\n"), response.getContentAsString());
		assertTrue(response.getContentAsString().contains("\tdoi = {10.1023/A:1010918518726},\n"));
		// No Content-Disposition header is expected at all.
		assertEquals(response.getHeader("Content-Disposition"), null);
	}

	@Test
	public void privateElementOpensToItsMakerOnly() throws Exception {
		store.beginBatch();
		// Tags the record as private, created by user 17, with a creation timestamp.
		store.addTags(new YRecordId(ID), "licensingPolicy:private", "createdByUser:17", "createdByUserTimestamp:1");
		store.commitBatch();

		// As the creator, both the HTTP export and the direct fetchContent are expected to
		// succeed; the content name is the part name without its "metadata/" prefix.
		signIn("17");
		assertTrue(mvc.perform(get("/metadataExport/" + ID + "/bibtex")).andReturn().getResponse().getContentAsString().startsWith("@article{"));
		assertEquals(facade.fetchContent(ID, "metadata/bwmeta-2.1").getContantName(), "bwmeta-2.1");
		// "18" is another user and null is nobody; each must get AccessViolationException from
		// both facade calls. fail throws an AssertionError, which the catch blocks do not swallow.
		for (String other : new String[] { "18", null }) {
			signIn(other);
			try {
				facade.fetchElementMetadata(ID);
				fail("metadata shown to " + other);
			} catch (AccessViolationException e) {
			}
			try {
				facade.fetchContent(ID, "metadata/bwmeta-2.1");
				fail("content given to " + other);
			} catch (AccessViolationException e) {
			}
		}
	}

	/** The signed-in portal user of the catalog id, or nobody. */
	private void signIn(String userId) {
		// Clearing first means a null id leaves no authentication at all.
		SecurityContextHolder.clearContext();
		if (userId != null) {
			// The catalog id goes in as the third constructor argument, which this test expects
			// the createdByUser tag to be matched against; the password is empty and there are no
			// authorities.
			PortalUserDetails user = new PortalUserDetails("user" + userId, "", userId, true, true, true, true, Collections.<GrantedAuthority> emptyList());
			SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
		}
	}
}
