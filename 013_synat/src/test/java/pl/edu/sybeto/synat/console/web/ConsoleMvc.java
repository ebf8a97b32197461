package pl.edu.sybeto.synat.console.web;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

import pl.edu.sybeto.synat.api.services.registry.RegistryManager;
import pl.edu.sybeto.synat.container.SharedContainer;

/**
 * The console's real web application (its web.xml contexts: root and dispatcher, with the security
 * filter chain) over MockMvc, reaching the shared container of the tests; built once a JVM.
 */
final class ConsoleMvc {

	private static XmlWebApplicationContext root;
	private static XmlWebApplicationContext servlet;
	private static MockMvc mvc;

	private ConsoleMvc() {
	}

	/**
	 * Synchronized so test classes running in parallel build the contexts only once.
	 */
	static synchronized MockMvc get() {
		if (mvc == null) {
			String url = SharedContainer.url();
			System.setProperty("integration.test.http.port", url.replaceAll(".*:(\\d+)/?$", "$1"));
			// the portal's database (licensing, user profiles) in memory, shared with the portal's job tests
			System.setProperty("console.db.url", "jdbc:hsqldb:mem:synat_portal;sql.syntax_pgs=true");
			// These properties must be set before refresh so the context files resolve them.
			System.setProperty("console.db.driver", "org.hsqldb.jdbc.JDBCDriver");
			System.setProperty("console.db.dialect", "org.hibernate.dialect.HSQLDialect");
			// The webapp path is relative, so tests must run from the directory that holds
			// 013_synat.
			MockServletContext servletContext = new MockServletContext("013_synat/src/main/webapp", new FileSystemResourceLoader());
			root = new XmlWebApplicationContext();
			root.setServletContext(servletContext);
			root.setConfigLocation("classpath:console/console-root.xml");
			root.refresh();
			// Registered as the root context before the dispatcher context is refreshed, so
			// lookups of the root through the servlet context find it.
			servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, root);
			servlet = new XmlWebApplicationContext();
			// As the parent, the root makes its beans visible to the controllers.
			servlet.setParent(root);
			servlet.setServletContext(servletContext);
			servlet.setConfigLocation("classpath:console/console-servlet.xml");
			servlet.refresh();
			// the container's registry reads the container every 10 s: wait for its first reading
			RegistryManager registry = root.getBean("registryManager", RegistryManager.class);
			// Waits at most 300 × 100 ms = 30 s, then goes on even if no service has been read.
			for (int i = 0; i < 300 && registry.findAllServices().isEmpty(); i++) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			// MockMvc does not read web.xml, so the security filter chain must be added here.
			// Without it no request would be checked or redirected to log-in.
			mvc = MockMvcBuilders.webAppContextSetup(servlet).addFilters(root.getBean("springSecurityFilterChain", Filter.class)).build();
		}
		return mvc;
	}

	/** A session logged in as an administrator with every console role (as the catalog's first administrator has). */
	static MockHttpSession admin() {
		List<GrantedAuthority> roles = new ArrayList<GrantedAuthority>();
		for (String role : new String[] { "ROLE_USER", "ROLE_MAIN_ADMIN", "ROLE_USER_ADMIN", "ROLE_USER_VIEW", "ROLE_STORE_ADMIN",
				"ROLE_STORE_VIEW", "ROLE_PROCESS_ADMIN", "ROLE_PROCESS_VIEW", "ROLE_LICENSE_ADMIN", "ROLE_LICENSE_VIEW" }) {
			roles.add(new SimpleGrantedAuthority(role));
		}
		MockHttpSession session = new MockHttpSession();
		SecurityContextImpl context = new SecurityContextImpl();
		context.setAuthentication(new UsernamePasswordAuthenticationToken("admin", "", roles));
		// Stored under the key the session repository reads, so each request with this session is
		// authenticated.
		session.setAttribute(HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY, context);
		return session;
	}

	/**
	 * Calls get() first so the contexts exist. The dispatcher context also sees root beans through
	 * its parent.
	 */
	static <T> T bean(Class<T> type) {
		get();
		return servlet.getBean(type);
	}
}
