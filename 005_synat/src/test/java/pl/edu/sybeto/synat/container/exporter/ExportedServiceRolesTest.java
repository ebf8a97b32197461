/*
 * Exercises HttpInvokerSynatServiceExporter in two ways. The first proxies a service directly with
 * security enabled and changes the shared user's roles between calls. It checks that a method
 * needing a role is refused until the user holds that role for the service id. The second
 * registers the service over HTTP invoker and captures the request handler the exporter registers.
 * It then posts serialized RemoteInvocation objects to that handler, expecting a String argument
 * to be answered and a LinkedMultiValueMap argument to be rejected while reading.
 */
package pl.edu.sybeto.synat.container.exporter;

import static org.testng.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.remoting.support.RemoteInvocation;
import org.springframework.remoting.support.RemoteInvocationResult;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.HttpRequestHandler;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.container.model.ServiceAccess;
import pl.edu.sybeto.synat.api.services.security.ServiceSecurityContext;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationToken;
import pl.edu.sybeto.synat.api.services.security.exception.ServiceSecurityException;
import pl.edu.sybeto.synat.api.services.security.user.ServiceUser;
import pl.edu.sybeto.synat.api.services.security.user.ServiceUserRole;
import pl.edu.sybeto.synat.web.handler.DynamicHandlerMapping;
import pl.edu.sybeto.synat.integration.tests.services.security.DummySecurityService;
import pl.edu.sybeto.synat.integration.tests.services.security.DummySecurityServiceImpl;

/**
 * With service security on, a service as its exports give it checks the role that a method
 * requires (@RequiresServiceRole) against the roles of the calling user for that service.
 */
public class ExportedServiceRolesTest {

	/**
	 * Both tests share this user. The security context wraps this same object in a new token on
	 * every call, so setRoles after the proxy is built changes what the next call is checked
	 * against.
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
				return new ServiceUserAuthenticationToken(user, null);
			}
		});
		DummySecurityService exported = (DummySecurityService) exporter.proxyServiceForExport(service, new ServiceAccess(),
				new HashMap<String, String>());

		// With only READ for Dummy_Security_Service, trace must pass and echo must throw
		// ServiceSecurityException; with only ECHO, echo passes.
		user.setRoles(Collections.singleton(new ServiceUserRole("READ", "Dummy_Security_Service")));
		assertEquals(exported.trace("hi", 0), "hi");
		try {
			exported.echo("hi");
			throw new AssertionError("echo called without role ECHO");
		} catch (ServiceSecurityException e) {
			// refused
		}
		user.setRoles(Collections.singleton(new ServiceUserRole("ECHO", "Dummy_Security_Service")));
		assertEquals(exported.echo("hi"), "hi");
	}

	@Test
	public void httpInvokerExportReadsServiceCallsButRefusesOtherClasses() throws Exception {
		DummySecurityServiceImpl service = new DummySecurityServiceImpl();
		service.setServiceId("Dummy_Security_Service");
		HttpInvokerSynatServiceExporter exporter = new HttpInvokerSynatServiceExporter();
		exporter.setExportConfig(new ExportConfig() {
			public int getRmiRegistryPort() {
				return 0;
			}

			public String getHostName() {
				return "localhost";
			}

			public int getHttpPort() {
				return 8180;
			}

			public String getHttpContext() {
				return "";
			}

			public String getServiceName() {
				return null;
			}
		});
		// A one-element array lets the anonymous DynamicHandlerMapping store the handler the
		// exporter registers, which the test then calls directly.
		final HttpRequestHandler[] handler = new HttpRequestHandler[1];
		exporter.setDynamicHandlerMapping(new DynamicHandlerMapping() {
			public Object unregisterRemoteExporter(String urlPath) {
				return handler[0];
			}

			public void registerNewRemoteExporter(String urlPath, HttpRequestHandler exporter) {
				handler[0] = exporter;
			}
		});
		exporter.registerService(service, new ServiceAccess(), DummySecurityService.class, new HashMap<String, String>());

		MockHttpServletResponse response = invoke(handler[0], new RemoteInvocation("echo", new Class<?>[] { String.class }, new Object[] { "hi" }));
		// The response body is a Java-serialized RemoteInvocationResult whose value is the echoed
		// argument.
		assertEquals(((RemoteInvocationResult) new ObjectInputStream(new ByteArrayInputStream(response.getContentAsByteArray()))
				.readObject()).getValue(), "hi");
		try {
			// The parameter types still say String, but the serialized argument is a
			// LinkedMultiValueMap. The test expects handleRequest itself to throw
			// InvalidClassException rather than return an error result.
			invoke(handler[0], new RemoteInvocation("echo", new Class<?>[] { String.class }, new Object[] { new LinkedMultiValueMap<String, String>() }));
			throw new AssertionError("a class outside the services' messages was read");
		} catch (InvalidClassException e) {
			// refused
		}
	}

	/**
	 * Serializes the invocation into a POST body, the form an HTTP invoker client sends, and runs
	 * the handler on mock servlet objects. It returns the response for the caller to decode.
	 */
	private MockHttpServletResponse invoke(HttpRequestHandler handler, RemoteInvocation invocation) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(body);
		out.writeObject(invocation);
		out.close();
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/Dummy_Security_Service_httpinvoker");
		request.setContent(body.toByteArray());
		MockHttpServletResponse response = new MockHttpServletResponse();
		handler.handleRequest(request, response);
		return response;
	}
}
