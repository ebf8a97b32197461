/*
 * Forwards each RegistryManager call to a remote registry manager proxy, built lazily from the
 * injected ServiceManagerDescriptor through JmxServiceManagerProxyFactory.
 * setRegistryManagerDescriptor, which fills the RegistryManagerDescriptorHolder role, only stores
 * the descriptor. The proxy is created on the first delegated call through getRegistryManager and
 * initRegistryManager, then reused for every later call. Both the proxy factory and the descriptor
 * must be set before that first call.
 */
package pl.edu.sybeto.synat.api.services.connector.registry;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;
import pl.edu.sybeto.synat.api.services.container.model.ServiceManagerDescriptor;
import pl.edu.sybeto.synat.api.services.registry.RegistryManager;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;
import pl.edu.sybeto.synat.services.registry.proxy.JmxServiceManagerProxyFactory;

/**
 * Registry Manager which delegates service invocations to other RegistryManager that is remote (using JMX). This class is build to be local access
 * point for all clients (such as connectors), but it <b>MUST</b> have {@link ServiceManagerDescriptor} injected into it.
 * 
 */
public class RegistryManagerFacade implements RegistryManager, RegistryManagerDescriptorHolder {
    /**
     * Stays null until a proxy is built successfully. Once set it is never rebuilt, so a
     * descriptor set afterwards has no effect.
     */
    private RegistryManager registryManager;

    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    private ServiceManagerDescriptor registryManagerDescriptor;

    private JmxServiceManagerProxyFactory managerProxyFactory;

    public void setManagerProxyFactory(JmxServiceManagerProxyFactory managerProxyFactory) {
        this.managerProxyFactory = managerProxyFactory;
    }

    /**
     * While the manager is still null, every call retries initialisation, so a descriptor supplied
     * later is picked up. If the manager is still null after that, the call fails with
     * IllegalStateException.
     */
    private RegistryManager getRegistryManager() {
        if (registryManager == null) {
            initRegistryManager();
            if (this.registryManager == null) {
                logger.warn("registry manager descriptor was not defined!");
                throw new IllegalStateException("No registry manager defined");
            }
        }
        return this.registryManager;
    }

    private void initRegistryManager() {
        if (registryManagerDescriptor != null) {
            // If createProxy returns null, the cast yields null without error, and
            // getRegistryManager still throws IllegalStateException.
            Object proxy = managerProxyFactory.createProxy(registryManagerDescriptor);
            try {
                registryManager = RegistryManager.class.cast(proxy);
            } catch (ClassCastException e) {
                // A proxy of the wrong type is logged and swallowed, which leaves the manager
                // null, so getRegistryManager reports it as undefined.
                logger.error("Incorrect registryManagerDescriptor: {}", registryManagerDescriptor);
            }
        }
    }

    /**
     * Each method below goes through getRegistryManager, so any of them can trigger the lazy build
     * or throw IllegalStateException.
     */
    @Override
    public List<ServiceInformation> findAllServices() {
        return getRegistryManager().findAllServices();
    }

    @Override
    public List<ServiceInformation> findAllServicesForContainer(String containerName) {
        return getRegistryManager().findAllServicesForContainer(containerName);
    }

    @Override
    public List<ServiceManagerDescriptor> findServiceManagerDescriptorById(String serviceGlobalId) {
        return getRegistryManager().findServiceManagerDescriptorById(serviceGlobalId);
    }

    @Override
    public Map<String, Collection<String>> findAllAliases() {
        return getRegistryManager().findAllAliases();
    }

    @Override
    public Collection<String> findAllAliasesForService(String serviceGlobalId) {
        return getRegistryManager().findAllAliasesForService(serviceGlobalId);
    }

    @Override
    public void addContainer(ServiceDescriptor containerDescriptor) {
        getRegistryManager().addContainer(containerDescriptor);
    }

    @Override
    public void removeContainer(String containerName) {
        getRegistryManager().removeContainer(containerName);
    }

    @Override
    public List<ServiceDescriptor> findAllContainers() {
        return getRegistryManager().findAllContainers();

    }

    @Override
    public void setRegistryManagerDescriptor(ServiceManagerDescriptor registryManagerDescriptor) {
        this.registryManagerDescriptor = registryManagerDescriptor;
    }

    @Override
    public List<ServiceManagerDescriptor> findContainerManagersByContainerName(String containerId) {
        return getRegistryManager().findContainerManagersByContainerName(containerId);
    }

    @Override
    public List<ServiceManagerDescriptor> findContainerManagersByServiceId(String serviceGlobalId) {
        return getRegistryManager().findContainerManagersByServiceId(serviceGlobalId);
    }

}
