/*
 * Exports a service over Hessian. registerService derives the url name and URI, proxies the
 * service with the base class's advice, and builds a Hessian request handler for the given
 * interface. It wraps that handler when the service features mark it stateful, then registers it
 * under the url name. unregister removes the handler again, using the name recorded in the
 * deployment result.
 */
package pl.edu.sybeto.synat.container.exporter;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.springframework.remoting.caucho.HessianServiceExporter;
import org.springframework.util.ClassUtils;
import org.springframework.web.HttpRequestHandler;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.container.model.ServiceAccess;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.container.model.InternalConnectionDeploymentResult;

public class HessianSynatServiceExporter extends BaseHttpExporter {
	private static final String[] SUPPORTED_PROTOCOLS = new String[] {
			"hessian" };

	@Override
	public InternalConnectionDeploymentResult registerService(Service service,
			ServiceAccess serviceAccess,
			Class<? extends Service> serviceInterface,
			Map<String, String> serviceFeatures) {
		String urlName = generateUrlName(service,
				"hessian");
		URI location = createUri(urlName);
		Map<String, String> protocolFeatures = new HashMap<String, String>();
		ConnectionDescriptor connectionDescriptor = new ConnectionDescriptor(
				location,
				"hessian",
				protocolFeatures);

		boolean stateful = isStateful(serviceFeatures);

		// The streaming URL, if any, is added to protocolFeatures here, after the map was handed
		// to the descriptor.
		Service proxiedService = proxyServiceForExport(service, serviceAccess,
				protocolFeatures);

		HttpRequestHandler exporter = createExporter(proxiedService,
				serviceInterface, stateful);
		return registerExporter(exporter, urlName, connectionDescriptor);
	}

	@Override
	public String[] getSupportedProtocols() {
		return SUPPORTED_PROTOCOLS;
	}

	/**
	 * If given service is stateful wraps exporter in a stateful wrapper.
	 * 
	 * @param stateful
	 */
	private HttpRequestHandler createExporter(Service service,
			Class<? extends Service> serviceInterface, boolean stateful) {
		ClassLoader classLoader = service.getClass().getClassLoader();
		// Hessian's exporter is constructed with the service's class loader as the thread context
		// loader; Spring returns the previous loader only when it actually replaced it, hence the
		// null check before restoring.
		ClassLoader originalClassLoader = ClassUtils
				.overrideThreadContextClassLoader(classLoader);
		HessianServiceExporter exporter = null;
		try {
			exporter = new HessianServiceExporter();
		} finally {
			if (originalClassLoader != null) {
				Thread.currentThread().setContextClassLoader(originalClassLoader);
			}
		}
		exporter.setService(service);
		exporter.setServiceInterface(serviceInterface);
		exporter.setBeanClassLoader(classLoader);
		// Must follow the setters, since it checks them and prepares the exporter from the
		// configured service and interface.
		exporter.afterPropertiesSet();
		if (stateful) {
			// Stateful services need exporterFactory to have been injected.
			return exporterFactory.createWrapper(exporter);
		} else {
			return exporter;
		}
	}

	@Override
	public void unregister(InternalConnectionDeploymentResult deployment) {
		unregisterExporterAsHandler(deployment, dynamicHandlerMapping);
	}
}
