/*
 * Runs against the services of the shared container: each test asks the registry for a client by
 * service id and drives one service end to end. The annotation tests store an annotation or an
 * attachment and read it back. The user catalog test starts a local Unity admin server on port
 * 7402, creates an entity through the REST admin client, then updates it and finds it through the
 * catalog. The profile tests cover the store, the people index and XML export and import. The
 * audit tests write entries and query them by module and level.
 */
package pl.edu.sybeto.synat.services.container;

import static org.testng.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.annotations.AnnotationService;
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationBody;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;
import pl.edu.sybeto.synat.api.services.audit.model.AuditQueryConditions;
import pl.edu.sybeto.synat.api.services.audit.AuditService;
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl;
import pl.edu.sybeto.synat.api.services.profile.ProfilePart;
import pl.edu.sybeto.synat.api.services.profile.ProfileService;
import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.usercatalog.model.UserData;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.services.usercatalog.unity.RESTAdminClientImpl;
import standins.unity.UnityAdminStandIn;

/**
 * The annotation, Unity user catalog, profile and audit services of the shared container, called through the clients that the
 * registry gives for their ids. The audit store needs the PostgreSQL of its README settings.
 */
public class AnnotationAuditServicesTest {

	/**
	 * Set once before any test runs; every service lookup goes through it.
	 */
	private ServiceRegistryFacadeImpl registry;

	@BeforeClass
	public void findRegistry() {
		registry = SharedContainer.registry();
	}

	/**
	 * Returns the service object from the registry's entry for the id, typed by the given
	 * interface.
	 */
	private <T extends Service> T service(String serviceId, Class<T> type) {
		return registry.getService(serviceId, type).getService();
	}

	@Test
	public void annotationServiceKeepsAnnotationWithBodyAndTags() {
		AnnotationService annotations = service("annotation-service", AnnotationService.class);
		Annotation annotation = new Annotation();
		annotation.setId("urn:ann:container-test");
		annotation.setState("new");
		annotation.setType("comment");
		annotation.setVisibility("public");
		annotation.setTags(Arrays.asList("storks"));
		AnnotationBody body = new AnnotationBody();
		body.setType("comment");
		body.setContent("Storks come back in spring.");
		annotation.setBody(body);

		annotations.addAnnotation(annotation, "bwmeta1.element.test", "user1");
		// getNewestAnnotationVersion gives a version wrapper, and the annotation is taken out of
		// it to compare body and tags.
		Annotation stored = annotations.getNewestAnnotationVersion("urn:ann:container-test").getAnnotation();

		assertEquals(stored.getBody().getContent(), "Storks come back in spring.");
		assertEquals(stored.getTags(), Arrays.asList("storks"));
	}

	@Test
	public void annotationAttachmentGoesAsStreamAndIsReadBack() throws Exception {
		AnnotationService annotations = service("annotation-service", AnnotationService.class);
		AnnotationBody body = new AnnotationBody();
		body.setType("comment");
		body.setContent("See the notes.");
		annotations.addAnnotation(new Annotation("urn:ann:attachment-test", "new", "public", "comment", body), "bwmeta1.element.test", "user1");

		// addAttachment returns the attachment's id, which getAttachment takes to give back the
		// content as a stream.
		String attachment = annotations.addAttachment("urn:ann:attachment-test", new ByteArrayInputStream("notes".getBytes("UTF-8")), "user1");

		assertEquals(IOUtils.toString(annotations.getAttachment(attachment), "UTF-8"), "notes");
	}

	@Test
	public void unityUserCatalogReadsAndUpdatesEntityOfIdentityServer() throws Exception {
		// Local Unity admin server on port 7402 with login admin/admin; it is stopped in finally
		// so a failing assertion does not leave it running.
		UnityAdminStandIn unity = new UnityAdminStandIn(7402, "admin", "admin");
		unity.start();
		try {
			RESTAdminClientImpl admin = new RESTAdminClientImpl();
			admin.setRestApiUrl("http://127.0.0.1:7402" + UnityAdminStandIn.BASE);
			admin.setLogin("admin");
			admin.setPassword("admin");
			// The value of the new entity's first identity is the persistent id that the catalog
			// methods below take.
			String persistent = admin.addEntity("ewa@example.org").getIdentities()[0].getValue();
			UserCatalog catalog = service("synat-user-catalog", UserCatalog.class);
			UserData update = new UserData();
			update.setUser(new User());
			update.getUser().getAttributes().put("name", "Ewa");
			update.getUser().getAttributes().put("surname", "Lis");

			// Name and surname go in through updateUserData and a second email through addEmail;
			// the lookup by that email then expects two emails on the user.
			catalog.updateUserData(persistent, update);
			catalog.addEmail(persistent, "ewa.lis@example.org");
			UserData loaded = catalog.loadUserByEmail("ewa.lis@example.org", null);

			assertEquals(loaded.getUser().getAttributes().get("name"), "Ewa");
			assertEquals(loaded.getUser().getEmails().size(), 2);
		} finally {
			unity.stop();
		}
	}

	@Test
	public void profileServiceKeepsProfileInStoreAndPeopleIndex() throws Exception {
		ProfileService profiles = service("synat-profile", ProfileService.class);
		String userId = "profile-test-" + java.util.UUID.randomUUID();

		// the container's registry, through which the service finds the store, reads the container
		// every 10 s: the store may be missing from it just after the start
		long deadline = System.currentTimeMillis() + 30000;
		boolean added;
		// Calls addUserProfile once a second while it throws IllegalStateException; after 30 s the
		// last exception is rethrown.
		while (true) {
			try {
				added = profiles.addUserProfile(userId);
				break;
			} catch (IllegalStateException e) {
				if (System.currentTimeMillis() > deadline) {
					throw e;
				}
				Thread.sleep(1000);
			}
		}

		assertEquals(added, true);
		// A second add for the same id returns false, so the first true shows a new profile was
		// made.
		assertEquals(profiles.addUserProfile(userId), false);
		assertEquals(profiles.getUserProfile(userId) != null, true);

		// its profile event puts it into the people index (flow profileIndexing)
		FulltextIndexService people = service("PeopleIndex", FulltextIndexService.class);
		// Only the hit count of this query on the id field is read.
		FulltextSearchQuery query = new FulltextSearchQuery(0, 1, new ResultsFormat(), new FieldCriterion("id", userId, SearchOperator.AND));
		ProfilePart avatar = new ProfilePart();
		avatar.setType("avatar");
		avatar.setContent(new byte[] { 1 });
		// Polls for up to 60 s. At i = 9, 19, 29, 39, 49 and 59 it adds the avatar part, which is
		// six resends at most.
		for (int i = 0; i < 60 && people.performSearch(query).getCount() == 0; i++) {
			// the listener binds to the broker a few seconds after the container starts: a change reports it again
			if (i % 10 == 9) {
				profiles.addProfilePart(userId, avatar);
			}
			Thread.sleep(1000);
		}
		assertEquals(people.performSearch(query).getCount(), 1);
	}

	/**
	 * TestNG runs this after the indexing test and skips it if that test fails; this test has no
	 * retry loop of its own.
	 */
	@Test(dependsOnMethods = "profileServiceKeepsProfileInStoreAndPeopleIndex")
	public void profileExportedAsXmlIsImportedUnderAnotherId() throws Exception {
		ProfileService profiles = service("synat-profile", ProfileService.class);
		String userId = "export-test-" + java.util.UUID.randomUUID();
		profiles.addUserProfile(userId);
		profiles.addProfilePart(userId, new ProfilePart("interests", "graphs".getBytes("UTF-8")));

		// Exports the profile as an xml string under the original id and imports that string under
		// id + "-copy"; reading the part back from the copy checks the content arrived.
		profiles.importUserProfile(userId + "-copy", "xml", profiles.exportUserProfile(userId, "xml"));

		assertEquals(new String(profiles.getProfilePart(userId + "-copy", "interests").getContent(), "UTF-8"), "graphs");
	}

	@Test
	public void auditStoreKeepsEntryWithArguments() {
		AuditService audit = service("audit-service", AuditService.class);
		// the database outlives the run: a module of this run only
		String module = "test-" + java.util.UUID.randomUUID();
		// audit returns the event id, which is compared with the stored entry; the two trailing
		// strings are the entry's arguments.
		String eventId = audit.audit(AuditEntry.Level.INFO, module, "render", "id1", "id2");
		AuditQueryConditions conditions = new AuditQueryConditions();
		conditions.setServiceId(module);

		// Takes the first of up to 10 entries; the module name is new, so only this entry matches.
		AuditEntry entry = audit.queryAudit(conditions, 10).getItems().get(0);

		assertEquals(entry.getEventId(), eventId);
		assertEquals(entry.getArgs(), new String[] { "id1", "id2" });
	}

	@Test
	public void auditQueryByLowestLevelGivesEntriesOfHigherLevelsToo() {
		AuditService audit = service("audit-service", AuditService.class);
		String module = "test-" + java.util.UUID.randomUUID();
		audit.audit(AuditEntry.Level.DEBUG, module, "render");
		audit.audit(AuditEntry.Level.INFO, module, "render");
		audit.audit(AuditEntry.Level.ERROR, module, "render");
		AuditQueryConditions conditions = new AuditQueryConditions();
		conditions.setServiceId(module);
		// With INFO as the lowest level, the DEBUG entry is left out and INFO and ERROR remain,
		// giving 2.
		conditions.setLowestLevel(AuditEntry.Level.INFO);

		assertEquals(audit.queryAudit(conditions, 10).getItems().size(), 2);
	}
}
