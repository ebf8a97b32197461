/*
 * Both tests pass the server's port to CasServerRunner.start() through the cas.http.port system
 * property. One test starts the server on a free port and checks login, role lookup, ticket
 * validation and both refusals through CasAuthenticationService. The other holds the port open, so
 * the start must fail. Each test clears the property in a finally block, so later tests do not
 * inherit it.
 */
package pl.edu.sybeto.synat.cas;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.net.ServerSocket;

import org.springframework.beans.BeansException;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationToken;
import pl.edu.sybeto.synat.api.services.security.exception.ServiceSecurityException;
import pl.edu.sybeto.synat.api.services.security.user.ServiceUserRole;
import pl.edu.sybeto.synat.services.security.CasAuthenticationService;

/**
 * The CAS login server as its runner starts it: the user catalog is seeded after the start; a
 * user logs on with the password it holds and gets a service ticket that validates to the user's roles.
 */
public class CasServerRunnerTest {

	@Test
	public void grantsAndValidatesTicketsOfCatalogUsers() throws Exception {
		int port;
		// Port 0 lets the operating system pick a free port. The socket closes at the end of the
		// try, so the server can bind the same port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Set before start(), so the context created there can read it.
		System.setProperty("cas.http.port", String.valueOf(port));
		ClassPathXmlApplicationContext context = CasServerRunner.start();
		try {
			CasAuthenticationService authentication = new CasAuthenticationService();
			authentication.setCasServerUrlPrefix("http://localhost:" + port + "/cas");

			// The token carries both the user and a service ticket. Validating that ticket's value
			// must lead back to the same user, alice.
			ServiceUserAuthenticationToken token = authentication.login("alice", "alice-secret");
			assertEquals(token.getServiceUser().getUsername(), "alice");
			assertTrue(token.getServiceUser().getRoles().contains(new ServiceUserRole("ECHO", "Dummy_Security_Service")));
			assertEquals(authentication.validate(token.getServiceUserTicket().getTicketValue()).getServiceUser().getUsername(), "alice");

			try {
				authentication.login("alice", "wrong");
				// This AssertionError is not a ServiceSecurityException, so it escapes the catch
				// below and fails the test if the call succeeds.
				throw new AssertionError("wrong password accepted");
			} catch (ServiceSecurityException e) {
				// refused
			}
			try {
				authentication.validate("no-such-ticket");
				throw new AssertionError("unknown ticket accepted");
			} catch (ServiceSecurityException e) {
				// refused
			}
		} finally {
			// Closing in finally runs even when an assertion fails, so the started context does
			// not outlive the test.
			context.close();
			System.clearProperty("cas.http.port");
		}
	}

	@Test
	public void aStartOnAPortInUseFails() throws Exception {
		// The socket stays bound for the whole try, so the port is taken while start() runs. The
		// expected failure arrives as a BeansException from creating the context. close() runs
		// only if the start wrongly succeeds.
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("cas.http.port", String.valueOf(socket.getLocalPort()));
			try {
				CasServerRunner.start().close();
				throw new AssertionError("start on a port in use reported success");
			} catch (BeansException e) {
				// refused
			} finally {
				System.clearProperty("cas.http.port");
			}
		}
	}
}
