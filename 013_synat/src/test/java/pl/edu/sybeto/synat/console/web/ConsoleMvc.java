package pl.edu.sybeto.synat.console.web;

import javax.servlet.Filter;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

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

	static synchronized MockMvc get() {
		if (mvc == null) {
			String url = SharedContainer.url();
			System.setProperty("integration.test.http.port", url.replaceAll(".*:(\\d+)/?$", "$1"));
			MockServletContext servletContext = new MockServletContext("013_synat/src/main/webapp", new FileSystemResourceLoader());
			root = new XmlWebApplicationContext();
			root.setServletContext(servletContext);
			root.setConfigLocation("classpath:console/console-root.xml");
			root.refresh();
			servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, root);
			servlet = new XmlWebApplicationContext();
			servlet.setParent(root);
			servlet.setServletContext(servletContext);
			servlet.setConfigLocation("classpath:console/console-servlet.xml");
			servlet.refresh();
			mvc = MockMvcBuilders.webAppContextSetup(servlet).addFilters(root.getBean("springSecurityFilterChain", Filter.class)).build();
		}
		return mvc;
	}

	static <T> T bean(Class<T> type) {
		get();
		return servlet.getBean(type);
	}
}
