/*
 * Exposes a service over Spring's HTTP invoker protocol: registerService builds a URL from the
 * service and protocol name, creates a connection descriptor, proxies the service, wraps it in an
 * exporter and registers that as a request handler under the URL. The exporter is built with the
 * service's own class loader, and stateful services get an extra wrapper from the exporter
 * factory. Request bodies are read through a stream that resolves only class names matching an
 * allow-list pattern. unregister removes the handler from the inherited dynamic handler mapping.
 */
package pl.edu.sybeto.synat.container.exporter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter;
import org.springframework.remoting.rmi.CodebaseAwareObjectInputStream;
import org.springframework.util.ClassUtils;
import org.springframework.web.HttpRequestHandler;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.container.model.ServiceAccess;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.container.model.InternalConnectionDeploymentResult;

public class HttpInvokerSynatServiceExporter extends BaseHttpExporter
{

    private static final String[] SUPPORTED_PROTOCOLS = new String[] { "httpinvoker" };

    public HttpInvokerSynatServiceExporter() {
        super();
    }

    @Override
    public InternalConnectionDeploymentResult registerService(Service service, ServiceAccess serviceAccess, Class<?
            extends Service> serviceInterface, Map<String, String> serviceFeatures)
    {
        // calculating URL of service
        String urlName = generateUrlName(service, "httpinvoker");
        URI location = createUri(urlName);
        
        // Starts empty; the same map is passed to proxyServiceForExport after the descriptor has
        // been created.
        Map<String, String> protocolFeatures = new HashMap<String, String>();
        ConnectionDescriptor connectionDescriptor = new ConnectionDescriptor(location,
                "httpinvoker", protocolFeatures);
        
        // Read from the service features; createExporter uses it to decide whether the exporter
        // gets a stateful wrapper.
        boolean stateful = isStateful(serviceFeatures);
        
        Service proxiedService = proxyServiceForExport(service, serviceAccess, protocolFeatures);

        // creating HttpInvoker exporter from service
        HttpRequestHandler exporter = createExporter(proxiedService, serviceInterface, stateful);

        // registerExporter ties the handler to urlName and returns the result that unregister
        // later receives.
        return registerExporter(exporter, urlName, connectionDescriptor);
    }

    /**
     * If given service is stateful wraps exporter in a stateful wrapper.
     * 
     * @param service
     * @param serviceInterface
     * @param stateful
     */
    private HttpRequestHandler createExporter(Service service, Class<? extends Service> serviceInterface, boolean stateful) {
        
        ClassLoader classLoader = service.getClass().getClassLoader();
        // overrideThreadContextClassLoader returns the previous loader only when it actually
        // switched it and null otherwise, so the finally block restores the thread's loader only
        // after a real switch.
        ClassLoader originalClassLoader = ClassUtils.overrideThreadContextClassLoader(classLoader);
        HttpInvokerServiceExporter exporter = null;
        try {
            exporter = new AllowListHttpInvokerServiceExporter();
        } finally {
            if (originalClassLoader != null) {
                Thread.currentThread().setContextClassLoader(originalClassLoader);
            }
        }
        exporter.setService(service);
        exporter.setServiceInterface(serviceInterface);
        // createObjectInputStream passes this loader to the deserializing stream, so the classes
        // in a request resolve against the service's loader.
        exporter.setBeanClassLoader(classLoader);
        // Must run after the service and interface are set, because it builds the proxy through
        // which incoming invocations are dispatched.
        exporter.afterPropertiesSet();
        if (stateful) {
            return exporterFactory.createWrapper(exporter);
        } else {
            return exporter;
        }
    }

    /**
     * Reads only the classes that the services' calls carry (the platform's model, java.*, Guava
     * collections, the remote invocation itself, primitives and arrays of these); any other class in
     * a request body is refused with an {@link InvalidClassException}.
     */
    public static class AllowListHttpInvokerServiceExporter extends HttpInvokerServiceExporter {

        private static final Pattern ALLOWED_CLASSES = Pattern.compile(
                "(\\[+L)?(java|pl\\.edu\\.sybeto|com\\.google\\.common|org\\.springframework\\.remoting\\.support)\\..+|\\[+[ZBCSIJFD]|[a-z]+");

        @Override
        protected ObjectInputStream createObjectInputStream(InputStream is) throws IOException {
            return new CodebaseAwareObjectInputStream(is, getBeanClassLoader(), isAcceptProxyClasses()) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass classDesc) throws IOException, ClassNotFoundException {
                    // The check runs before super.resolveClass, so a refused name is rejected
                    // before any attempt is made to load it.
                    if (!ALLOWED_CLASSES.matcher(classDesc.getName()).matches()) {
                        throw new InvalidClassException(classDesc.getName(), "not a class of the services' calls");
                    }
                    return super.resolveClass(classDesc);
                }
            };
        }
    }

    @Override
    public String[] getSupportedProtocols() {
        // The single name matches the protocol string that registerService uses for the URL and
        // the descriptor.
        return SUPPORTED_PROTOCOLS;
    }

    @Override
    public void unregister(InternalConnectionDeploymentResult deployment) {
        unregisterExporterAsHandler(deployment, dynamicHandlerMapping);
    }

}
