/*
 * Plugs each deployed service's Spring context into the shared web layer: after a service loads,
 * every HandlerMapping bean in its context is added to the composite mapping and, when a converter
 * holder is set, every ModelConverter bean is added as well; before the service is destroyed the
 * same bean types are looked up again and removed. Before loading, the service id is stored as the
 * service's REST prefix in the deployment properties. Both lifecycle methods read the context from
 * the deployed-services holder, so it must already know the service id when they run.
 */
package pl.edu.sybeto.synat.container.deploy.processor;

import java.util.Collection;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.web.servlet.HandlerMapping;

import pl.edu.sybeto.synat.api.services.SpringContextServiceReference;
import pl.edu.sybeto.synat.common.ModelConverter;
import pl.edu.sybeto.synat.common.ModelConverterHolder;
import pl.edu.sybeto.synat.container.deploy.DeploymentContext;
import pl.edu.sybeto.synat.container.deploy.SynatServiceProcessor;
import pl.edu.sybeto.synat.container.model.DeployedServicesDataHolder;
import pl.edu.sybeto.synat.web.handler.CompositeHandlerMapping;

public class WebHandlerMappingServiceProcessor implements SynatServiceProcessor {

    private CompositeHandlerMapping compositeHandlerMapping;

    private DeployedServicesDataHolder deployedServicesData;

    private ModelConverterHolder modelConverterHolder;

    public void setCompositeHandlerMapping(CompositeHandlerMapping compositeHandlerMapping) {
        this.compositeHandlerMapping = compositeHandlerMapping;
    }

    public void setDeployedServicesData(DeployedServicesDataHolder deployedServicesData) {
        this.deployedServicesData = deployedServicesData;
    }

    /**
     * The holder is optional; if this setter is never called, converter registration and removal
     * are skipped in both lifecycle methods.
     */
    public void setMessageConverterHolder(ModelConverterHolder modelConverterHolder) {
        this.modelConverterHolder = modelConverterHolder;
    }

    @Override
    public void afterServiceLoaded(DeploymentContext deploymentContext) {
        SpringContextServiceReference serviceReference = deployedServicesData.getServiceReferenceById(deploymentContext.getServiceId());
        ApplicationContext newContext = serviceReference.getApplicationContext();
        // getBeansOfType looks only at beans defined in this context and not in its parents, so
        // mappings of a parent context are not added here.
        Map<String, HandlerMapping> handlerMappings = newContext.getBeansOfType(HandlerMapping.class);

        for (HandlerMapping handlerMapping : handlerMappings.values()) {
            compositeHandlerMapping.addHandlerMapping(handlerMapping);
        }
        // Converters are registered after the handler mappings, so a request reaching a new
        // mapping may run before its converters are in the holder.
        if (modelConverterHolder != null) {
            Collection<ModelConverter> converters = newContext.getBeansOfType(ModelConverter.class).values();
            for (ModelConverter modelConverter : converters) {
                modelConverterHolder.addConverter(modelConverter);
            }
        }

    }

    @Override
    public void beforeServiceDestroy(String serviceId) {
        SpringContextServiceReference serviceReference = deployedServicesData.getServiceReferenceById(serviceId);
        ApplicationContext newContext = serviceReference.getApplicationContext();
        // The beans are fetched again instead of being kept from load time, so removal matches the
        // added instances only when the context returns the same bean objects.
        Map<String, HandlerMapping> handlerMappings = newContext.getBeansOfType(HandlerMapping.class);
        for (HandlerMapping handlerMapping : handlerMappings.values()) {
            compositeHandlerMapping.removeHandlerMapping(handlerMapping);
        }
        if (modelConverterHolder != null) {
            for (ModelConverter modelConverter : newContext.getBeansOfType(ModelConverter.class).values()) {
                modelConverterHolder.removeConverter(modelConverter);
            }
        }

    }

    @Override
    public void beforeServiceLoaded(DeploymentContext deploymentContext) {
        String serviceId = deploymentContext.getServiceId();
        // The prefix is the id unchanged; for example, the id "search" gives the prefix "search".
        String serviceRestPrefix = serviceId;
        deploymentContext.getProperties().put("serviceRestPrefix", serviceRestPrefix);
    }

}
