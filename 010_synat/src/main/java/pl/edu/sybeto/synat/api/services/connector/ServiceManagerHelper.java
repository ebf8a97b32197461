/*
 * Resolves a service's global id, or a container name, to manager descriptors through the registry
 * manager. It then uses the JMX proxy factory to read a manager's MBean info, read an attribute,
 * call an operation, or build a typed ContainerManager proxy. Both collaborators are injected by
 * setters and must be set before any lookup. Each lookup takes the first descriptor whose manager
 * type matches exactly and throws ManagerNotFoundException when none does. Nothing is cached, so
 * every call asks the registry again.
 */
package pl.edu.sybeto.synat.api.services.connector;

import java.util.List;

import javax.management.MBeanInfo;

import pl.edu.sybeto.synat.api.services.container.ContainerManager;
import pl.edu.sybeto.synat.api.services.container.model.ServiceManagerDescriptor;
import pl.edu.sybeto.synat.api.services.registry.RegistryManager;
import pl.edu.sybeto.synat.services.registry.proxy.JmxServiceManagerProxyFactory;

/**
 * Finds the managers (MBeans) of services and containers through the registry manager and works
 * them through JMX. Services are named by their global id ("serviceId@containerName"), managers by
 * their type.
 */
public class ServiceManagerHelper {

	private RegistryManager registryManager;

	private JmxServiceManagerProxyFactory managerProxyFactory;

	public void setRegistryManager(RegistryManager registryManager) {
		this.registryManager = registryManager;
	}

	public void setManagerProxyFactory(JmxServiceManagerProxyFactory managerProxyFactory) {
		this.managerProxyFactory = managerProxyFactory;
	}

	public List<ServiceManagerDescriptor> findManagersById(String serviceGlobalId) {
		return registryManager.findServiceManagerDescriptorById(serviceGlobalId);
	}

	/**
	 * The descriptor is resolved again on each call, and the manager type must equal the
	 * descriptor's type string exactly.
	 */
	public MBeanInfo findManagerInfoByIdAndType(String serviceGlobalId, String managerType) {
		return managerProxyFactory.getMBeanInfo(findManager(serviceGlobalId, managerType));
	}

	public Object getManagerAttribute(String serviceGlobalId, String managerType, String attributeName) {
		return managerProxyFactory.getAttribute(findManager(serviceGlobalId, managerType), attributeName);
	}

	public Object invokeManagerOperation(String serviceGlobalId, String managerType, String operationName, Object[] params,
			String[] signature) {
		// params and signature pass through unchanged; as with JMX invoke, signature names the
		// parameter types in the same order as params.
		return managerProxyFactory.invokeOperation(findManager(serviceGlobalId, managerType), operationName, params, signature);
	}

	/**
	 * The manager of the container that holds the service.
	 */
	public ContainerManager findContainerManagerByServiceId(String serviceGlobalId) {
		return findContainerManager(registryManager.findContainerManagersByServiceId(serviceGlobalId), serviceGlobalId);
	}

	public ContainerManager findContainerManagerByContainerName(String containerName) {
		return findContainerManager(registryManager.findContainerManagersByContainerName(containerName), containerName);
	}

	/**
	 * Shared by both container lookups; name is used only in the error message. An empty
	 * descriptor list goes straight to the exception.
	 */
	private ContainerManager findContainerManager(List<ServiceManagerDescriptor> descriptors, String name) {
		for (ServiceManagerDescriptor descriptor : descriptors) {
			// the container's other managers (e.g. the platform's MXBeans) are typed by object name, not interface
			if (ContainerManager.class.getName().equals(descriptor.getManagerType())) {
				// Only the descriptor typed with ContainerManager's class name is turned into a
				// proxy and cast to that interface.
				return (ContainerManager) managerProxyFactory.createProxy(descriptor);
			}
		}
		throw new ManagerNotFoundException("No container manager found for {}", name);
	}

	private ServiceManagerDescriptor findManager(String serviceGlobalId, String managerType) {
		for (ServiceManagerDescriptor descriptor : findManagersById(serviceGlobalId)) {
			// Calling equals on managerType means a null type fails with a NullPointerException as
			// soon as there is a descriptor to compare.
			if (managerType.equals(descriptor.getManagerType())) {
				return descriptor;
			}
		}
		throw new ManagerNotFoundException("No manager of type {} found for service {}", managerType, serviceGlobalId);
	}
}
