/*
 * Checks that the web handler mapping processor registers the model converters found in a deployed
 * service's Spring context with the message converter holder. It also checks that the processor
 * removes them again when that service is destroyed. One dynamic proxy implements the services
 * data holder, the service reference and the composite handler mapping at once, answering only the
 * calls the processor makes.
 */
package pl.edu.sybeto.synat.container.deploy.processor;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.springframework.context.support.StaticApplicationContext;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.SpringContextServiceReference;
import pl.edu.sybeto.synat.common.IdentifiersList;
import pl.edu.sybeto.synat.common.ModelConvertingHttpMessageConverter;
import pl.edu.sybeto.synat.container.deploy.DeploymentContext;
import pl.edu.sybeto.synat.container.model.DeployedServicesDataHolder;
import pl.edu.sybeto.synat.services.index.solr.model.protobuf.IdentifiersListModelConverter;
import pl.edu.sybeto.synat.web.handler.CompositeHandlerMapping;

public class WebHandlerMappingServiceProcessorTest {

	@Test
	public void undeployedServiceTakesItsModelConvertersAlong() {
		final StaticApplicationContext context = new StaticApplicationContext();
		context.registerSingleton("converter", IdentifiersListModelConverter.class);
		context.refresh();
		// the deployed service's data and the handler mappings, as far as the processor asks them
		InvocationHandler handler = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				// getApplicationContext yields the context holding the converter bean, and
				// getServiceReferenceById yields the proxy itself so that it serves as the
				// reference. Every other call returns null, which holds only as long as the
				// processor calls nothing that returns a primitive.
				return method.getName().equals("getApplicationContext") ? context
						: method.getName().equals("getServiceReferenceById") ? proxy : null;
			}
		};
		Object services = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DeployedServicesDataHolder.class,
				SpringContextServiceReference.class, CompositeHandlerMapping.class }, handler);
		ModelConvertingHttpMessageConverter holder = new ModelConvertingHttpMessageConverter();
		WebHandlerMappingServiceProcessor processor = new WebHandlerMappingServiceProcessor();
		processor.setDeployedServicesData((DeployedServicesDataHolder) services);
		processor.setCompositeHandlerMapping((CompositeHandlerMapping) services);
		processor.setMessageConverterHolder(holder);

		processor.afterServiceLoaded(new DeploymentContext("Index", new HashMap<String, String>()));
		// canRead with a null media type depends on the class alone, so it shows whether a
		// converter for IdentifiersList is registered.
		assertTrue(holder.canRead(IdentifiersList.class, null));
		processor.beforeServiceDestroy("Index");
		assertFalse(holder.canRead(IdentifiersList.class, null));
	}
}
