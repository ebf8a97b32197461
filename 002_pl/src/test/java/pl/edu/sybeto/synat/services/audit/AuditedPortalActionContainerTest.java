/*
 * Runs an audited controller call inside a context loaded from a test XML file and checks that an
 * entry reaches the audit service of the shared container. The audit, user catalog and person
 * finder services come from the container's registry. They are registered as singletons before the
 * XML is loaded, so its beans can use them. The call is expected to fail, and the audit entry is
 * expected even so.
 */
package pl.edu.sybeto.synat.services.audit;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.ui.ExtendedModelMap;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.neo4j.people.util.PersonFinder;
import pl.edu.sybeto.synat.api.services.audit.AuditService;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;
import pl.edu.sybeto.synat.api.services.audit.model.AuditQueryConditions;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl;
import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.portal.web.person.ContributorController;

/**
 * Portal actions marked @Audited: an audited controller call of the portal, wrapped by the audit post-processor,
 * leaves an entry with the request's data in the container's audit-service (needs the audit store's PostgreSQL).
 */
public class AuditedPortalActionContainerTest {

	@Test
	public void auditedContributorPageReachesAuditStore() {
		ServiceRegistryFacadeImpl registry = SharedContainer.registry();
		AuditService auditService = registry.getService("audit-service", AuditService.class).getService();
		GenericXmlApplicationContext context = new GenericXmlApplicationContext();
		// Registered before load and refresh, so beans defined in the XML can refer to these
		// names.
		context.getBeanFactory().registerSingleton("auditService", auditService);
		context.getBeanFactory().registerSingleton("userCatalog", registry.getService("UserCatalog", UserCatalog.class).getService());
		context.getBeanFactory().registerSingleton("personFinder", registry.getService("person-finder", PersonFinder.class).getService());
		context.load("classpath:pl/edu/sybeto/synat/services/audit/portal-audit-test.xml");
		context.refresh();
		// The query window starts one second before the call, which keeps out entries from much
		// earlier runs.
		Date since = new Date(System.currentTimeMillis() - 1000);
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/contributor/audited-doc#c0");
		// Binds the mock request to the current thread for the audit to read, and unbinds it in
		// the finally block so no other test sees it.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		try {
			// no person is known for the contribution: the controller turns to its search, which this context lacks
			context.getBean(ContributorController.class).redirectToPersonTab("audited-doc#c0", new ExtendedModelMap(), request, Locale.ENGLISH);
		} catch (RuntimeException expected) {
		} finally {
			RequestContextHolder.resetRequestAttributes();
			context.close();
		}

		AuditQueryConditions conditions = new AuditQueryConditions();
		conditions.setServiceId("ContributorController");
		conditions.setSince(since);
		// Takes the first of up to ten entries for this service since the start of the window.
		AuditEntry entry = auditService.queryAudit(conditions, 10).getItems().get(0);
		assertEquals(entry.getEventType(), "redirectToPersonTab");
		// The arguments should include the request URL in this form; on failure the message lists
		// the recorded arguments.
		assertTrue(Arrays.asList(entry.getArgs()).contains("[url=http://localhost/contributor/audited-doc#c0]"), Arrays.toString(entry.getArgs()));
	}
}
