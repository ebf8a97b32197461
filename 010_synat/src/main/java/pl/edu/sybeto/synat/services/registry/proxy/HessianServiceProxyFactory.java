/*
 * Builds Hessian client proxies for services that offer the "hessian" protocol. buildProxy wires a
 * Spring HessianProxyFactoryBean to a new HessianProxyFactory, created with the calling thread's
 * context class loader, whose connections come from a StatefulHessianConnectionFactory. It then
 * wraps the resulting proxy with HTTP interceptors for the connection descriptor. Startup fails
 * unless both collaborators are injected.
 */
package pl.edu.sybeto.synat.services.registry.proxy;

import com.caucho.hessian.client.HessianConnectionFactory;
import com.caucho.hessian.client.HessianProxyFactory;

import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.remoting.caucho.HessianProxyFactoryBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.connector.registry.ServiceProxyFactory;
import pl.edu.sybeto.synat.api.services.registry.ServiceProxy;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.api.services.security.ServiceSecurityContext;
import pl.edu.sybeto.synat.services.registry.proxy.interceptors.ClientInterceptorUtil;
import pl.edu.sybeto.synat.services.registry.proxy.statefull.StatefulHessianConnectionFactory;

/**
 * Module managing servicelocator calls.
 *
 */
public class HessianServiceProxyFactory implements ServiceProxyFactory, InitializingBean {
    private ClientInterceptorUtil clientInterceptorUtil;
    private ServiceSecurityContext serviceSecurityContext;

    public void setClientInterceptorUtil(ClientInterceptorUtil clientInterceptorUtil) {
        this.clientInterceptorUtil = clientInterceptorUtil;
    }

    public void setServiceSecurityContext(ServiceSecurityContext serviceSecurityContext) {
        this.serviceSecurityContext = serviceSecurityContext;
    }

    @Override
    public <T> ServiceProxy<T> buildProxy(ConnectionDescriptor connectionDescriptor, Class<T> localInterface, String serviceId, Map<String, String> serviceFeatures) {
        HessianProxyFactoryBean proxyFactoryBean = new HessianProxyFactoryBean();
        proxyFactoryBean.setServiceInterface(localInterface);
        proxyFactoryBean.setServiceUrl(connectionDescriptor.getLocation().toString());
        // The connection factory and the Hessian factory point at each other; both links are set
        // before the bean is initialised.
        HessianConnectionFactory factory = new StatefulHessianConnectionFactory();
        // Classes are resolved with the caller's context class loader at build time.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        HessianProxyFactory proxyFactory = new HessianProxyFactory(classLoader);
        factory.setHessianProxyFactory(proxyFactory);
        proxyFactory.setConnectionFactory(factory);
        proxyFactoryBean.setProxyFactory(proxyFactory);
        // The bean is not container-managed, so it must be initialised by hand before getObject
        // returns the proxy.
        proxyFactoryBean.afterPropertiesSet();
        @SuppressWarnings("unchecked")
        T service = (T) clientInterceptorUtil.addHttpInterceptors(proxyFactoryBean.getObject(), connectionDescriptor);
        // No remover is given, so nothing extra is released when this proxy is removed.
        return new ServiceProxy<T>(service, serviceFeatures, null);
    }

    private static final String[] PROTOCOLS = new String[]{"hessian"};

    @Override
    public String[] getProtocols() {
        return PROTOCOLS;
    }

    @Override
    public <T> boolean isApplicable(ConnectionDescriptor connectionDescriptor, Class<T> serviceInterface, String serviceId) {
        return true;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(clientInterceptorUtil, "clientInterceptorUtil required");
        Assert.notNull(serviceSecurityContext, "securityContext required");
    }

}
