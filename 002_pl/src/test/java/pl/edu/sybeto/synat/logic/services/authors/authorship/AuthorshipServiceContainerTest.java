/*
 * Checks the container's authorship-service end to end. A claim on author 0 of a document carries
 * no conflict, and an admin confirms it. A query for assigned authorships of that document then
 * returns the claimant. A second user's claim of the same author comes back with the conflict
 * reason for an author assigned to another user. Setup polls the container's registry until the
 * JMS broker is listed.
 */
package pl.edu.sybeto.synat.logic.services.authors.authorship;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.registry.ServiceRegistry;

import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.Authorship;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipConflictReason;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipQuery;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipResult;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipStatus;

/**
 * Claiming and reviewing authorships: the container's authorship-service, found through the registry, keeps a
 * claim and its confirmation; a second user's claim of the same author is a conflict.
 */
public class AuthorshipServiceContainerTest {

	@BeforeClass
	public void waitForEventBus() throws InterruptedException {
		// the service reports its events through the container's own registry, which reads the container every 10 s
		HttpInvokerProxyFactoryBean containerRegistry = new HttpInvokerProxyFactoryBean();
		containerRegistry.setServiceInterface(ServiceRegistry.class);
		containerRegistry.setServiceUrl(SharedContainer.url() + "serviceRegistry_httpinvoker");
		containerRegistry.afterPropertiesSet();
		// At most 60 checks, 500 ms apart, about 30 s. If the broker never appears, the test still
		// runs.
		for (int i = 0; i < 60 && ((ServiceRegistry) containerRegistry.getObject()).lookupService("synat-jms-broker", null, null,
				new String[] { "jms" }) == null; i++) {
			Thread.sleep(500);
		}
	}

	@Test
	public void claimIsConfirmedAndConflictsWithAnotherUser() {
		AuthorshipService service = SharedContainer.registry().getService("authorship-service", AuthorshipService.class).getService();

		// Claims author number 0 of doc-authorship-1, which is the same author that other-user
		// claims below.
		AuthorshipResult<Authorship> claim = service.requestAuthorship("claiming-user", "doc-authorship-1", 0, "Jan Lis", "author", "mine");
		assertNull(claim.getConflictReason());
		// Confirmation uses the id of the authorship that the claim returned.
		service.confirmAuthorship("admin", "ok", claim.getResult().getId());

		AuthorshipQuery query = new AuthorshipQuery();
		query.setDocumentId("doc-authorship-1");
		// Only ASSIGNED authorships are asked for, so the confirmed claim is expected to be in
		// that state.
		query.getStatuses().add(AuthorshipStatus.ASSIGNED);
		assertEquals(service.fetchAuthorships(query).getResult().get(0).getUserId(), "claiming-user");
		assertEquals(service.requestAuthorship("other-user", "doc-authorship-1", 0, "Jan Lis", "author", "me too").getConflictReason(),
				AuthorshipConflictReason.ASSIGNED_TO_OTHER_USER);
	}
}
