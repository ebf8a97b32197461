/*
 * Fluent builder for a ServiceDeployment: each with/and call mutates one shared deployment and
 * returns the builder, and deploy() passes it to the container starter, so deploy must come last.
 */
package pl.edu.sybeto.synat.container;

import pl.edu.sybeto.synat.api.services.container.model.ServiceAccess;
import pl.edu.sybeto.synat.api.services.container.model.ServiceDeployment;
import pl.edu.sybeto.synat.api.services.container.model.ServiceInstance;

public class ServiceDeploymentBuilder {

    private final AbstractContainerStarter containerStarter;

    private ServiceDeployment serviceDeployment;

    public ServiceDeploymentBuilder(AbstractContainerStarter abstractContainerStarter) {
        this.containerStarter = abstractContainerStarter;
        serviceDeployment = new ServiceDeployment();
        // The instance exists from the start, so withProperty can put into its properties without
        // a null check.
        serviceDeployment.setServiceInstance(new ServiceInstance());
    }

    public ServiceDeploymentBuilder withId(String serviceId) {
        serviceDeployment.setServiceId(serviceId);
        return this;
    }

    public ServiceDeploymentBuilder withServiceContext(String serviceContext) {
        // The service context is stored only as the "configuration" instance property.
        return withProperty("configuration", serviceContext);
    }

    public ServiceDeploymentBuilder withProperty(String key, String value) {
        serviceDeployment.getServiceInstance().getProperties().put(key, value);
        return this;
    }

    /**
     * Each call appends a new access, so repeating a protocol adds a duplicate.
     */
    public ServiceDeploymentBuilder andExportBy(String protocol) {
        ServiceAccess serviceAccess = new ServiceAccess();
        serviceAccess.setProtocol(protocol);
        serviceDeployment.getServiceAccesses().add(serviceAccess);
        return this;
    }

    public void deploy() {
        // The same object is passed on every call, so later builder calls still change it.
        containerStarter.deployFromDescriptor(serviceDeployment);
    }
}
