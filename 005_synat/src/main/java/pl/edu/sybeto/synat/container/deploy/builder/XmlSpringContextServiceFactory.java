/*
 * Builds one Spring child context for each service from an XML file on the class path and returns
 * it wrapped in a ContextServiceReference, whose destroy stops and closes that context. The
 * general properties, the service's own properties and its id are merged into one Properties
 * object. That object supplies both the XML location and the values a placeholder configurer
 * writes into the bean definitions. The context is created without refreshing, so the configurer
 * can be registered before any bean is built. After refresh, the service bean is chosen by name or
 * by type.
 */
package pl.edu.sybeto.synat.container.deploy.builder;

import java.util.Map;
import java.util.Properties;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import pl.edu.sybeto.synat.api.services.LocalService;
import pl.edu.sybeto.synat.api.services.ServiceCreationException;
import pl.edu.sybeto.synat.api.services.SpringContextServiceFactory;
import pl.edu.sybeto.synat.api.services.SpringContextServiceReference;

/**
 * Creates each service from the Spring XML named by its "configuration" property, as a child of
 * the container's context. The properties (and serviceId) fill the ${...} placeholders of the XML.
 * The service is the bean named by "serviceBeanName", or the one LocalService bean of the XML.
 */
public class XmlSpringContextServiceFactory implements SpringContextServiceFactory, ApplicationContextAware {

	public static final String CONFIGURATION_PROPERTY = "configuration";

	public static final String SERVICE_BEAN_NAME_PROPERTY = "serviceBeanName";

	private ApplicationContext parentContext;

	@Override
	public SpringContextServiceReference create(String serviceId, Map<String, String> serviceProperties, Map<String, String> generalProperties) {
		Properties properties = new Properties();
		// Later puts win, so a service property overrides a general property of the same key, and
		// the service id overrides any "serviceId" key given in either map.
		properties.putAll(generalProperties);
		properties.putAll(serviceProperties);
		properties.put("serviceId", serviceId);
		String location = properties.getProperty(CONFIGURATION_PROPERTY);
		// Checked before any context exists, so a missing location leaves nothing to close.
		if (location == null) {
			throw new ServiceCreationException("No '{}' property for service '{}'", CONFIGURATION_PROPERTY, serviceId);
		}
		PropertyPlaceholderConfigurer placeholderConfigurer = new PropertyPlaceholderConfigurer();
		placeholderConfigurer.setProperties(properties);
		// The false argument defers loading, which lets the placeholder configurer be added first;
		// without it, the ${...} values would be parsed before they could be replaced.
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(new String[] { location }, false, parentContext);
		context.setDisplayName(serviceId);
		context.addBeanFactoryPostProcessor(placeholderConfigurer);
		// Builds every bean of the XML; an exception from a bad file or an unresolved placeholder
		// propagates from here.
		context.refresh();
		String beanName = properties.getProperty(SERVICE_BEAN_NAME_PROPERTY);
		if (beanName == null) {
			String[] names = context.getBeanNamesForType(LocalService.class);
			// Zero or several LocalService beans are both rejected, and the refreshed context is
			// closed first so its beans are not left running.
			if (names.length != 1) {
				context.close();
				throw new ServiceCreationException("Expected one LocalService bean in '{}', found {}", location, names.length);
			}
			beanName = names[0];
		}
		return new ContextServiceReference(context, beanName);
	}

	@Override
	public void destroyFactory() {
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		// Set by Spring because the factory is ApplicationContextAware; its beans are visible to
		// every service context built by create.
		this.parentContext = applicationContext;
	}
}
