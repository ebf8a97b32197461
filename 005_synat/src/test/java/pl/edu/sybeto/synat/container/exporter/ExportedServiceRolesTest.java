package pl.edu.sybeto.synat.container.exporter;

import static org.testng.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.container.model.ServiceAccess;
import pl.edu.sybeto.synat.api.services.security.ServiceSecurityContext;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationToken;
import pl.edu.sybeto.synat.api.services.security.exception.ServiceSecurityException;
import pl.edu.sybeto.synat.api.services.security.user.ServiceUser;
import pl.edu.sybeto.synat.api.services.security.user.ServiceUserRole;
import pl.edu.sybeto.synat.integration.tests.services.security.DummySecurityService;
import pl.edu.sybeto.synat.integration.tests.services.security.DummySecurityServiceImpl;

/**
 * With service security on, a service as its exports give it checks the role that a method
 * requires (@RequiresServiceRole) against the roles of the calling user for that service.
 */
public class ExportedServiceRolesTest {

	/**
	 * One user object sits in every token, so setting its roles below changes what the exporter
	 * sees on the next call.
	 */
	private final ServiceUser user = new ServiceUser(new User("container", "secret", new ArrayList<GrantedAuthority>()));

	@Test
	public void exportedServiceRefusesMethodWithoutTheUsersRole() {
		DummySecurityServiceImpl service = new DummySecurityServiceImpl();
		service.setServiceId("Dummy_Security_Service");
		HttpInvokerSynatServiceExporter exporter = new HttpInvokerSynatServiceExporter();
		exporter.setServiceSecurityContext(new ServiceSecurityContext() {
			public boolean isSecurityEnabled() {
				return true;
			}

			public ServiceUserAuthenticationToken getToken() {
				// A new token on each call, always with the same user and a null second argument.
				return new ServiceUserAuthenticationToken(user, null);
			}
		});
		DummySecurityService exported = (DummySecurityService) exporter.proxyServiceForExport(service, new ServiceAccess(),
				new HashMap<String, String>());

		// READ on this service lets trace through but not echo.
		user.setRoles(Collections.singleton(new ServiceUserRole("READ", "Dummy_Security_Service")));
		assertEquals(exported.trace("hi", 0), "hi");
		try {
			exported.echo("hi");
			// Reached only if echo was not refused.
			throw new AssertionError("echo called without role ECHO");
		} catch (ServiceSecurityException e) {
			// refused
		}
		// Replaces the roles rather than adding to them: with ECHO alone, echo passes.
		user.setRoles(Collections.singleton(new ServiceUserRole("ECHO", "Dummy_Security_Service")));
		assertEquals(exported.echo("hi"), "hi");
	}
}
