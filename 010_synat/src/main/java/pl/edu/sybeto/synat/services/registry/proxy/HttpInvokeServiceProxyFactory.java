/*
 * Builds Spring HTTP invoker proxies for services offering the "httpinvoker" protocol. buildProxy
 * reads the service's stateful feature through BaseProxyFactory, picks a session-aware or plain
 * request executor around a new HTTP client and the security context, and hands it to an
 * HttpInvokerProxyFactoryBean. The bean is initialised by hand and its proxy wrapped with HTTP
 * interceptors for the connection descriptor. Every descriptor is accepted.
 */
package pl.edu.sybeto.synat.services.registry.proxy;

import java.util.Map;

import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;
import org.springframework.beans.factory.BeanClassLoaderAware;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

import pl.edu.sybeto.synat.api.services.connector.registry.ServiceProxyFactory;
import pl.edu.sybeto.synat.api.services.registry.ServiceProxy;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.api.services.security.ServiceSecurityContext;
import pl.edu.sybeto.synat.services.registry.proxy.interceptors.ClientInterceptorUtil;
import pl.edu.sybeto.synat.services.registry.proxy.security.DefaultHttpInvokerRequestExecutor;
import pl.edu.sybeto.synat.services.registry.proxy.statefull.SessionInvokerRequestExecutor;

/**
 * Module managing servicelocator calls.
 *
 *
 */
public class HttpInvokeServiceProxyFactory extends BaseProxyFactory implements ServiceProxyFactory {

    private static final String[] PROTOCOLS = new String[] { "httpinvoker" };

    private ClientInterceptorUtil clientInterceptorUtil;
    private HttpClientParams httpClientParams;
    private HttpConnectionManager httpConnectionManager;
    private ServiceSecurityContext serviceSecurityContext;

    @Override
    public String[] getProtocols() {
        return PROTOCOLS;
    }

    public void setClientInterceptorUtil(ClientInterceptorUtil clientInterceptorUtil) {
        this.clientInterceptorUtil = clientInterceptorUtil;
    }

    public void setHttpClientParams(HttpClientParams httpClientParams) {
        this.httpClientParams = httpClientParams;
    }

    public void setHttpConnectionManager(HttpConnectionManager httpConnectionManager) {
        this.httpConnectionManager = httpConnectionManager;
    }

    public void setServiceSecurityContext(ServiceSecurityContext serviceSecurityContext) {
        this.serviceSecurityContext = serviceSecurityContext;
    }

    @Override
    public <T> ServiceProxy<T> buildProxy(ConnectionDescriptor connectionDescriptor, Class<T> localInterface, String serviceId, Map<String, String> serviceFeatures) {
        // For example, features {"stateful": "true"} select SessionInvokerRequestExecutor; a
        // missing entry selects the plain executor.
        boolean stateful = isStateful(serviceFeatures);

        HttpInvokerProxyFactoryBean proxyFactoryBean = new HttpInvokerProxyFactoryBean();
        proxyFactoryBean.setServiceInterface(localInterface);
        proxyFactoryBean.setServiceUrl(connectionDescriptor.getLocation().toString());
        // Each proxy gets its own HttpClient.
        HttpClient httpClient = createHttpClient();
        DefaultHttpInvokerRequestExecutor executor;
        if (stateful) {
            executor = new SessionInvokerRequestExecutor(httpClient,serviceSecurityContext);
        } else {
            executor = new DefaultHttpInvokerRequestExecutor(httpClient,serviceSecurityContext);
        }
        // nastawiamy na proper classloader
        if (executor instanceof BeanClassLoaderAware) {
            // Only executors that implement BeanClassLoaderAware get the caller's context class
            // loader, used to resolve classes in returned results.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            ((BeanClassLoaderAware) executor).setBeanClassLoader(classLoader);
        }
        proxyFactoryBean.setHttpInvokerRequestExecutor(executor);
        // Must follow setting the executor, since initialisation builds the proxy from the
        // configured bean.
        proxyFactoryBean.afterPropertiesSet();
        // add HTTP stuff
        @SuppressWarnings("unchecked")
        T service = (T) clientInterceptorUtil.addHttpInterceptors(proxyFactoryBean.getObject(), connectionDescriptor);

        // No remover is given, so nothing is released when this proxy is removed.
        return new ServiceProxy<T>(service, serviceFeatures, null);
    }

    /**
     * Uses a client with default settings; the client is not closed by anything in this class.
     */
    private HttpClient createHttpClient() {
        return HttpClients.createDefault();

    }

    @Override
    public <T> boolean isApplicable(ConnectionDescriptor connectionDescriptor, Class<T> serviceInterface, String serviceId) {
        return true;
    }

}
