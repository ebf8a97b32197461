/*
 * Shared base for service exporters: it wraps a service in a Spring AOP proxy that carries
 * optional streaming, statistics and security advice, and it reads the stateful flag from service
 * features. Collaborators are injected through setters, and any left null switches its advice off.
 * The export config must be set before streaming is enabled, because the streaming URL is built
 * from it. proxyServiceForExport both returns the service to expose and writes protocol features
 * into the caller's map, so callers pass the same map they give to their connection descriptor.
 */
package pl.edu.sybeto.synat.container.exporter;

import java.util.Map;

import org.springframework.aop.framework.ProxyFactory;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.container.model.ServiceAccess;
import pl.edu.sybeto.synat.api.services.security.ServiceSecurityContext;
import pl.edu.sybeto.synat.services.remoting.api.UrlUtil;
import pl.edu.sybeto.synat.services.remoting.http.proxy.HostStreamingResourceInterceptor;
import pl.edu.sybeto.synat.services.security.ServiceSecurityProxyInterceptor;
import pl.edu.sybeto.synat.services.stats.StatisticListener;
import pl.edu.sybeto.synat.services.stats.StatisticListenerFactory;
import pl.edu.sybeto.synat.services.stats.impl.StatisticServiceInvocationInterceptor;

public abstract class BaseExporter {

    /**
     * Host, port and context used to build the streaming URL; read only when streaming advice is
     * added.
     */
    private ExportConfig exportConfig;

    private HostStreamingResourceInterceptor streamingInterceptor;
    
    private StatisticListenerFactory statisticListenerFactory;

    private ServiceSecurityContext serviceSecurityContext;

    public void setExportConfig(ExportConfig exportConfig) {
        this.exportConfig = exportConfig;
    }

    protected ExportConfig getExportConfig() {
        return exportConfig;
    }

    public void setStreamingInterceptor(HostStreamingResourceInterceptor streamingInterceptor) {
        this.streamingInterceptor = streamingInterceptor;
    }
    
    
    public void setStatisticListenerFactory(StatisticListenerFactory statisticListenerFactory) {
        this.statisticListenerFactory = statisticListenerFactory;
    }

    public void setServiceSecurityContext(ServiceSecurityContext serviceSecurityContext) {
        this.serviceSecurityContext = serviceSecurityContext;
    }



    protected Service proxyServiceForExport(Service service, ServiceAccess serviceAccess, Map<String, String> protocolFeatures) {
        // Streaming is opt-in per service access: only the exact, case-sensitive value "true"
        // enables it, so a missing key or "TRUE" leaves it off.
        String supportStreaming = serviceAccess.getProperties().get("supportStreaming");
        ProxyFactory proxyFactory = new ProxyFactory(service);
        if (streamingInterceptor != null && "true".equals(supportStreaming)) {
            // we need to announce remote interceptor URL in deployment result
            protocolFeatures.put("streamingUrl", getStreamingUrl());
            proxyFactory.addAdvice(streamingInterceptor);
        }
        if(statisticListenerFactory != null){
            StatisticListener statisticListener = statisticListenerFactory.createListener(service.getServiceId(), serviceAccess.getProtocol());
            StatisticServiceInvocationInterceptor interceptor = new StatisticServiceInvocationInterceptor(statisticListener);
            proxyFactory.addAdvice(interceptor);
        }
        // Security advice is added after streaming and statistics, so it runs innermost in the
        // proxy's chain, after the other two have seen the call.
        if (serviceSecurityContext != null && serviceSecurityContext.isSecurityEnabled()) {
            // last: it checks the method's service role and calls the service itself
            proxyFactory.addAdvice(new ServiceSecurityProxyInterceptor(service, serviceSecurityContext));
        }
        // Each addAdvice call adds one advisor, so a zero count means no collaborator applied, and
        // the original service is returned unwrapped rather than through an empty proxy.
        boolean serviceProxied = proxyFactory.getAdvisors().length > 0;
        if (serviceProxied) {
            // The proxy is created in the service class's own class loader, where its interfaces
            // are visible, rather than in the caller's.
            ClassLoader classLoader = (service.getClass()).getClassLoader();
            return (Service)proxyFactory.getProxy(classLoader);
        } else {
            return service;
        }
    }

    private String getStreamingUrl() {
        // building streaming url
        StringBuilder url = new StringBuilder("http://");
        url.append(exportConfig.getHostName()).append(":").append(exportConfig.getHttpPort());
        UrlUtil.appendWithSingleSlash(url, exportConfig.getHttpContext());
        return url.toString();
    }

    protected boolean isStateful(Map<String, String> serviceFeatures) {
        String stateFullProtoperty = serviceFeatures.get("stateful");
        boolean result;
        // Only the exact string "true" counts; a missing key, "false" or "True" all give false.
        if (stateFullProtoperty != null && "true".equals(stateFullProtoperty)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    } 
}
