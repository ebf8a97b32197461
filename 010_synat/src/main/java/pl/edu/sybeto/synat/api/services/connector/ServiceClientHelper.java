/*
 * Builds a proxy for a remote service. It fills a SynatServiceInfo with the business interface,
 * service id, the shared registry and optional protocols, then hands it to a
 * SynatServiceProxyInterceptor together with the instance cache. No event publisher is passed to
 * the interceptor.
 */
package pl.edu.sybeto.synat.api.services.connector;

import net.sf.ehcache.Ehcache;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacade;

public class ServiceClientHelper {

    private final ServiceRegistryFacade registryFacade;

    private Ehcache instanceCache;

    public ServiceClientHelper(ServiceRegistryFacade registryFacade) {
        this.registryFacade = registryFacade;
    }

    public <T extends Service> T createServiceClient(Class<T> businessInterface, String serviceId, String ... protocols) {
        SynatServiceInfo<T> serviceInfo = new SynatServiceInfo<T>();
        serviceInfo.setBusinessInterface(businessInterface);
        serviceInfo.setServiceId(serviceId);
        serviceInfo.setServiceRegistry(registryFacade);
        // A null or empty protocol list leaves the info's protocols untouched.
        if (protocols!=null && protocols.length>0) {
            serviceInfo.setProtocols(protocols);
        }

        SynatServiceProxyInterceptor<T> proxyInterceptor = new SynatServiceProxyInterceptor<T>(serviceInfo);
        proxyInterceptor.setServiceInstanceCache(instanceCache);

        return proxyInterceptor.createProxy();

    }

    public void setInstanceCache(Ehcache instanceCache) {
        this.instanceCache = instanceCache;
    }

}
