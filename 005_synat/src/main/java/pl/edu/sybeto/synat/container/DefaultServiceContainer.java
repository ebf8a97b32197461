/*
 * Deploys, exports, undeploys and reports services inside a Spring application context. When the
 * container's own context refreshes with nothing deployed, it reads the configured service list,
 * sorts it by priority and deploys each entry. For each service, the processor hooks run around
 * loading, the service factory builds the service, the lifecycle manager starts it, and a matching
 * exporter registers it for each access protocol. The deployments map, kept in deployment order,
 * is reused for redeploy, status and reverse-order shutdown. The deployed and exported data
 * holders keep references, states, descriptors and export results, and every change to the
 * deployments map happens inside a synchronized method.
 */
package pl.edu.sybeto.synat.container;

import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.util.ClassUtils;

import pl.edu.sybeto.synat.api.services.LocalService;
import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.ServiceState;
import pl.edu.sybeto.synat.api.services.SpringContextServiceFactory;
import pl.edu.sybeto.synat.api.services.SpringContextServiceReference;
import pl.edu.sybeto.synat.api.services.configuration.ConfigurationFactory;
import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;
import pl.edu.sybeto.synat.api.services.container.ContainerManager;
import pl.edu.sybeto.synat.api.services.container.LocalServiceContainer;
import pl.edu.sybeto.synat.api.services.container.exception.ServiceInstanceNotFoundException;
import pl.edu.sybeto.synat.api.services.container.model.ContainerInformation;
import pl.edu.sybeto.synat.api.services.container.model.ContainerStatus;
import pl.edu.sybeto.synat.api.services.container.model.DeploymentResult;
import pl.edu.sybeto.synat.api.services.container.model.ResourceAction;
import pl.edu.sybeto.synat.api.services.container.model.ServiceAccess;
import pl.edu.sybeto.synat.api.services.container.model.ServiceDeployment;
import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;
import pl.edu.sybeto.synat.api.services.container.model.ServiceInstance;
import pl.edu.sybeto.synat.api.services.definition.BundleDefinition;
import pl.edu.sybeto.synat.api.services.definition.ServiceDefinition;
import pl.edu.sybeto.synat.api.services.definition.ServiceProperty;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceStatistic;
import pl.edu.sybeto.synat.container.deploy.DeploymentContext;
import pl.edu.sybeto.synat.container.deploy.SynatServiceProcessor;
import pl.edu.sybeto.synat.container.deploy.builder.XmlSpringContextServiceFactory;
import pl.edu.sybeto.synat.container.exporter.ServiceExporter;
import pl.edu.sybeto.synat.container.lifecycle.ServiceLifecycleManager;
import pl.edu.sybeto.synat.container.model.DeployedServicesDataHolder;
import pl.edu.sybeto.synat.container.model.ExportedServicesDataHolder;
import pl.edu.sybeto.synat.container.model.InternalConnectionDeploymentResult;
import pl.edu.sybeto.synat.services.stats.impl.InMemoryStatisticListenerFactory;

/**
 * The service container: deploys the services named in the container configuration
 * ("container.deployment.service") when its context has started, and others on request; starts
 * them through the lifecycle manager, exports them by the protocols of their deployment, and
 * tells what is deployed, in which state, and how it is used.
 */
@ManagedResource(description = "Service container")
public class DefaultServiceContainer implements ContainerManager, LocalServiceContainer, ApplicationContextAware,
		ApplicationListener<ContextRefreshedEvent>, DisposableBean {

	private static final Logger logger = LoggerFactory.getLogger(DefaultServiceContainer.class);

	/**
	 * Used when the container configuration has no name; it also becomes the bundle id of
	 * configured deployments.
	 */
	public static final String DEFAULT_CONTAINER_NAME = "TestContainer";

	/**
	 * Instance properties named here are copied into the descriptor's features and passed to
	 * exporters; any other property is not taken.
	 */
	private static final String[] FEATURE_PROPERTIES = { "stateful" };

	private ConfigurationFactory configurationFactory;

	private SpringContextServiceFactory serviceFactory;

	private ServiceLifecycleManager lifecycleManager;

	private DeployedServicesDataHolder deployedServicesData;

	private ExportedServicesDataHolder exportedServicesData;

	private SynatServiceProcessor serviceProcessor;

	/**
	 * Empty until injected, so findExporter throws for every protocol if no exporters are set.
	 */
	private List<ServiceExporter> exporters = Collections.emptyList();

	private InMemoryStatisticListenerFactory statistics;

	private ApplicationContext applicationContext;

	/**
	 * Maps each service id to the deployment it came from, in insertion order. restartContainer
	 * and destroy walk it backwards, so services are undeployed in reverse order of deployment.
	 */
	private final Map<String, ServiceDeployment> deployments = new LinkedHashMap<String, ServiceDeployment>();

	public void setConfigurationFactory(ConfigurationFactory configurationFactory) {
		this.configurationFactory = configurationFactory;
	}

	public void setServiceFactory(SpringContextServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
	}

	public void setLifecycleManager(ServiceLifecycleManager lifecycleManager) {
		this.lifecycleManager = lifecycleManager;
	}

	public void setDeployedServicesData(DeployedServicesDataHolder deployedServicesData) {
		this.deployedServicesData = deployedServicesData;
	}

	public void setExportedServicesData(ExportedServicesDataHolder exportedServicesData) {
		this.exportedServicesData = exportedServicesData;
	}

	public void setServiceProcessor(SynatServiceProcessor serviceProcessor) {
		this.serviceProcessor = serviceProcessor;
	}

	public void setExporters(List<ServiceExporter> exporters) {
		this.exporters = exporters;
	}

	public void setStatistics(InMemoryStatisticListenerFactory statistics) {
		this.statistics = statistics;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	/**
	 * Child contexts (the services', the dispatcher's) publish their refresh here too; only the
	 * container's own start deploys the configured services.
	 */
	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		// Comparing by identity with the container's own context filters out child-context events.
		// The isEmpty check keeps a second refresh from deploying the configured services again.
		if (event.getApplicationContext() == applicationContext && deployments.isEmpty()) {
			deployConfiguredServices();
		}
	}

	private boolean deployConfiguredServices() {
		// Keeps going after a failure so the remaining services are still tried, and returns false
		// if any one of them failed.
		boolean successful = true;
		for (ServiceDeployment deployment : readConfiguredDeployments()) {
			DeploymentResult result = deployNewService(deployment);
			if (!result.isSuccessful()) {
				logger.error("Service {} not deployed: {}", deployment.getServiceId(), result.getErrorDesciption());
				successful = false;
			}
		}
		return successful;
	}

	/**
	 * Each "service" of the deployment section gives one deployment: serviceId, priority (lower
	 * first), local, configuration (the service's Spring XML), property ("key=value") and
	 * protocol (one export each).
	 */
	private List<ServiceDeployment> readConfiguredDeployments() {
		ConfigurationNode deployment = configurationFactory.retrieveConfiguration("container.deployment");
		List<ServiceDeployment> result = new ArrayList<ServiceDeployment>();
		// The number of serviceId entries sets how many service entries are read; each entry is
		// then addressed by index, as service(0)., service(1). and so on.
		int count = deployment.getList("service.serviceId").size();
		for (int i = 0; i < count; i++) {
			String prefix = "service(" + i + ").";
			ServiceDeployment serviceDeployment = new ServiceDeployment();
			serviceDeployment.setServiceId(deployment.getString(prefix + "serviceId"));
			// of the definition that findAllBundleDefinitions lists for it
			serviceDeployment.setBundleId(getContainerName());
			// The definition id equals the service id, matching the definitions that
			// findAllBundleDefinitions builds.
			serviceDeployment.setServiceDefinitionId(serviceDeployment.getServiceId());
			// A missing priority counts as 0. A non-numeric one throws NumberFormatException and
			// stops the whole read.
			serviceDeployment.setServicePriority(Integer.parseInt(deployment.getString(prefix + "priority", "0")));
			ServiceInstance instance = new ServiceInstance();
			instance.setLocalService(deployment.getBoolean(prefix + "local", false));
			instance.getProperties().putAll(keyValues(deployment.getList(prefix + "property")));
			String configuration = deployment.getString(prefix + "configuration", null);
			if (configuration != null) {
				// Put in after the property entries, so the configuration entry overrides a
				// property entry with the factory's configuration key.
				instance.getProperties().put(XmlSpringContextServiceFactory.CONFIGURATION_PROPERTY, configuration);
			}
			serviceDeployment.setServiceInstance(instance);
			for (String protocol : deployment.getList(prefix + "protocol")) {
				ServiceAccess access = new ServiceAccess();
				access.setProtocol(protocol);
				// the exporters read supportStreaming from the access, the configuration sets it on the service
				if (instance.getProperties().containsKey("supportStreaming")) {
					access.getProperties().put("supportStreaming", instance.getProperties().get("supportStreaming"));
				}
				serviceDeployment.getServiceAccesses().add(access);
			}
			result.add(serviceDeployment);
		}
		// Collections.sort is stable, so services of equal priority keep their configuration
		// order. For example, priorities 5, 0, 5 deploy as the second entry, then the first, then
		// the third.
		Collections.sort(result, new Comparator<ServiceDeployment>() {
			@Override
			public int compare(ServiceDeployment a, ServiceDeployment b) {
				return Integer.compare(a.getServicePriority(), b.getServicePriority());
			}
		});
		return result;
	}

	private Map<String, String> keyValues(List<String> entries) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (String entry : entries) {
			// Splits at the first =, so a value may itself contain =. For example, "a = b=c" gives
			// key a and value b=c, while "=x" (index 0) and "novalue" (index -1) are skipped. A
			// repeated key keeps its first position but takes the last value.
			int index = entry.indexOf('=');
			if (index > 0) {
				result.put(entry.substring(0, index).trim(), entry.substring(index + 1).trim());
			}
		}
		return result;
	}

	private Map<String, String> defaultProperties() {
		// Passed to the service factory alongside each deployment's own properties.
		return keyValues(configurationFactory.retrieveConfiguration("container.deployment").getList("default-property"));
	}

	@ManagedOperation
	@Override
	public synchronized DeploymentResult deployNewService(ServiceDeployment deployment) {
		String serviceId = deployment.getServiceId();
		// The early failures here leave every state untouched.
		if (serviceId == null) {
			return new DeploymentResult("No service id");
		}
		// Duplicates are detected through the data holder, not through the deployments map.
		if (deployedServicesData.isServiceDeployed(serviceId)) {
			return new DeploymentResult("Service " + serviceId + " is already deployed");
		}
		logger.info("Deploying service {}", serviceId);
		// A missing instance is replaced by a fresh one, so the steps below never see null.
		ServiceInstance instance = deployment.getServiceInstance() != null ? deployment.getServiceInstance() : new ServiceInstance();
		DeploymentContext deploymentContext = new DeploymentContext(serviceId, instance.getProperties());
		try {
			serviceProcessor.beforeServiceLoaded(deploymentContext);
			// The factory takes its properties from the context after beforeServiceLoaded has run
			// on it, so that hook must come first.
			SpringContextServiceReference reference = serviceFactory.create(serviceId, deploymentContext.getProperties(), defaultProperties());
			// Registered before the steps that can fail later, so the catch block can mark the
			// service STOPPED_ERROR instead of losing it.
			deployedServicesData.addNewService(serviceId, reference, instance.isLocalService());
			// Recorded before the start, so a service that fails to start can still be redeployed
			// or found in the status by its id.
			deployments.put(serviceId, deployment);
			LocalService service = reference.getLocalService();
			// The id must be set before the descriptor is built, because createDescriptor reads it
			// back from the service.
			service.setServiceId(serviceId);
			deployedServicesData.setServiceDescriptor(serviceId, createDescriptor(service, instance));
			serviceProcessor.afterServiceLoaded(deploymentContext);
			// A state other than STARTED does not stop the deployment: the service is still
			// exported in that state, and only the result reports failure.
			ServiceState state = lifecycleManager.startService(service);
			deployedServicesData.setServiceState(serviceId, state);
			exportService(service, deployment, features(instance));
			logger.info("Service {} deployed in state {}", serviceId, state);
			DeploymentResult result = new DeploymentResult();
			result.setSuccessful(state == ServiceState.STARTED);
			return result;
		} catch (RuntimeException | LinkageError e) {
			// a LinkageError: e.g. an exporter's library that cannot initialize on this JVM
			logger.error("Deployment of service " + serviceId + " failed", e);
			// True only when the failure came after addNewService; an earlier failure leaves
			// nothing behind but the log entry.
			if (deployedServicesData.isServiceDeployed(serviceId)) {
				deployedServicesData.setServiceState(serviceId, ServiceState.STOPPED_ERROR);
			}
			// The error description is the exception's class name followed by its message.
			return new DeploymentResult(e.toString());
		}
	}

	private ServiceDescriptor createDescriptor(LocalService service, ServiceInstance instance) {
		ServiceDescriptor descriptor = new ServiceDescriptor();
		descriptor.setServiceId(service.getServiceId());
		descriptor.setType(service.getServiceType());
		descriptor.setVersion(service.getVersion());
		descriptor.setFeatures(features(instance));
		return descriptor;
	}

	private Map<String, String> features(ServiceInstance instance) {
		Map<String, String> features = new HashMap<String, String>();
		for (String name : FEATURE_PROPERTIES) {
			// Only keys that are present are copied, so a missing feature is absent from the map
			// rather than null.
			if (instance.getProperties().containsKey(name)) {
				features.put(name, instance.getProperties().get(name));
			}
		}
		return features;
	}

	private void exportService(LocalService service, ServiceDeployment deployment, Map<String, String> features) {
		// Resolved once and used for all protocols of the deployment.
		Class<? extends Service> serviceInterface = findServiceInterface(service);
		for (ServiceAccess access : deployment.getServiceAccesses()) {
			// An unknown protocol throws here. deployNewService turns that into a failed result,
			// and the exports already made for earlier protocols stay in place.
			ServiceExporter exporter = findExporter(access.getProtocol());
			InternalConnectionDeploymentResult result = exporter.registerService(service, access, serviceInterface, features);
			// Exports without a connection descriptor are logged but not stored.
			if (result.getConnectionDescriptor() != null) {
				exportedServicesData.addNewConnectionDeploymentResult(service.getServiceId(), result);
			}
			logger.info("Service {} exported by {}: {}", service.getServiceId(), access.getProtocol(), result.getConnectionDescriptor());
		}
	}

	private ServiceExporter findExporter(String protocol) {
		// The first match wins in injection order, so when two exporters claim a protocol, the
		// earlier one is used.
		for (ServiceExporter exporter : exporters) {
			for (String supported : exporter.getSupportedProtocols()) {
				if (supported.equals(protocol)) {
					return exporter;
				}
			}
		}
		throw new IllegalArgumentException("No exporter for protocol " + protocol);
	}

	/**
	 * The service's business interface: the first interface of its class that extends Service and
	 * is not one of the platform's own.
	 */
	@SuppressWarnings("unchecked")
	private Class<? extends Service> findServiceInterface(LocalService service) {
		// Walks the interfaces of the class and its superclasses, taking the first one that
		// qualifies, and falls back to Service itself when only the platform's interfaces are
		// found.
		for (Class<?> candidate : ClassUtils.getAllInterfacesForClass(service.getClass())) {
			if (Service.class.isAssignableFrom(candidate) && candidate != Service.class && candidate != LocalService.class) {
				return (Class<? extends Service>) candidate;
			}
		}
		return Service.class;
	}

	@ManagedOperation
	@Override
	public synchronized boolean undeployService(String serviceId) {
		// Unknown ids return false without touching the deployments map.
		if (!deployedServicesData.isServiceDeployed(serviceId)) {
			return false;
		}
		logger.info("Undeploying service {}", serviceId);
		SpringContextServiceReference reference = deployedServicesData.getServiceReferenceById(serviceId);
		try {
			serviceProcessor.beforeServiceDestroy(serviceId);
			// Iterates over a copy, so unregistering cannot disturb the loop over the holder's
			// protocol list.
			for (String protocol : new ArrayList<String>(deployedServicesData.getExportedProtocols(serviceId))) {
				InternalConnectionDeploymentResult result = exportedServicesData.getConnectionDeploymentResult(serviceId, protocol);
				result.getServiceRegistrator().unregister(result);
			}
			// Without a reference there is nothing to stop or destroy, but the data is still
			// removed below.
			if (reference != null) {
				// Passes the last recorded state along with the service to the lifecycle manager.
				lifecycleManager.stopService(reference.getLocalService(), deployedServicesData.getServiceState(serviceId));
				reference.destroy();
			}
		} finally {
			// Runs even when a hook, an unregister call or the stop throws, so the id is freed for
			// a new deployment; the exception still reaches the caller.
			deployedServicesData.removeServiceData(serviceId);
			deployments.remove(serviceId);
		}
		return true;
	}

	@ManagedOperation
	@Override
	public synchronized DeploymentResult redeployService(String serviceId) {
		// Redeploys from the recorded deployment, not from the configuration, so a service
		// deployed on request comes back with the same settings.
		ServiceDeployment deployment = deployments.get(serviceId);
		if (deployment == null) {
			// An unknown id throws here, whereas undeployService returns false for it.
			throw new ServiceInstanceNotFoundException(serviceId);
		}
		undeployService(serviceId);
		// Reached only if undeployService did not throw; on an exception the old data is already
		// cleared and no new deployment is tried.
		return deployNewService(deployment);
	}

	@ManagedOperation
	@Override
	public void manageResource(String serviceId, ResourceAction action) {
		// Throws ServiceInstanceNotFoundException for an id that is not deployed.
		lifecycleManager.callResourceAction(getLocalService(serviceId), action);
	}

	/**
	 * The web container loads services from its class path: one bundle, named as the container, with a
	 * definition for each configured service (its id), whose properties default to the service's own
	 * ("configuration", its Spring XML, required), so that a service can be deployed anew from it.
	 */
	@ManagedOperation
	@Override
	public Collection<BundleDefinition> findAllBundleDefinitions() {
		BundleDefinition bundle = new BundleDefinition();
		bundle.setBundleId(getContainerName());
		// Built from the configuration on each call, so it lists the configured services whether
		// or not they are deployed now.
		for (ServiceDeployment deployment : readConfiguredDeployments()) {
			ServiceDefinition definition = new ServiceDefinition();
			definition.setServiceDefinitionId(deployment.getServiceId());
			definition.setName(deployment.getServiceId());
			for (Map.Entry<String, String> entry : deployment.getServiceInstance().getProperties().entrySet()) {
				ServiceProperty property = new ServiceProperty();
				property.setName(entry.getKey());
				property.setDefaultValue(entry.getValue());
				// Only the configuration property is marked required; every property's configured
				// value becomes its default.
				property.setRequired(XmlSpringContextServiceFactory.CONFIGURATION_PROPERTY.equals(entry.getKey()));
				definition.getProperties().add(property);
			}
			bundle.getServiceDefinitions().add(definition);
		}
		// Always exactly one bundle.
		return Collections.<BundleDefinition> singletonList(bundle);
	}

	@ManagedOperation
	@Override
	public ServiceDeployment getServiceDeploymentByServiceId(String serviceId) {
		return deployments.get(serviceId);
	}

	@ManagedOperation
	@Override
	public ServiceDefinition getServiceDefinitionByServiceId(String serviceId) {
		ServiceDeployment deployment = deployments.get(serviceId);
		if (deployment == null) {
			return null;
		}
		ServiceDefinition definition = new ServiceDefinition();
		definition.setServiceDefinitionId(deployment.getServiceDefinitionId());
		// Named by the live service's type, unlike the bundle definitions, which use the service
		// id.
		definition.setName(getLocalService(serviceId).getServiceType());
		// the properties of the bundle definition it was deployed from, so that it can be deployed anew
		for (ServiceDefinition bundled : findAllBundleDefinitions().iterator().next().getServiceDefinitions()) {
			if (bundled.getServiceDefinitionId().equals(deployment.getServiceDefinitionId())) {
				definition.getProperties().addAll(bundled.getProperties());
			}
		}
		return definition;
	}

	@ManagedOperation
	@Override
	public ServiceStatistic getLastStatisticByServiceId(String serviceId) {
		return statistics.getLastStatistic(serviceId);
	}

	@ManagedOperation
	@Override
	public ServiceStatistic getGlobalStatisticByServiceId(String serviceId) {
		return statistics.getGlobalStatistic(serviceId);
	}

	@ManagedOperation
	@Override
	public ServiceStatistic[] readLastStatisticSummary() {
		return statistics.readLastSummary();
	}

	@ManagedOperation
	@Override
	public ServiceStatistic[] readGlobalStatisticSummary() {
		return statistics.readGlobalSummary();
	}

	@ManagedOperation
	@Override
	public synchronized ContainerStatus getContainerStatus() {
		ContainerStatus status = new ContainerStatus();
		// Covers every recorded deployment, including those that failed to start, in deployment
		// order.
		for (String serviceId : deployments.keySet()) {
			status.getServiceStates().put(serviceId, deployedServicesData.getServiceState(serviceId));
		}
		return status;
	}

	/**
	 * Undeploys every service and deploys the configured ones again.
	 */
	@ManagedOperation
	@Override
	public synchronized boolean restartContainer() {
		List<String> serviceIds = new ArrayList<String>(deployments.keySet());
		// Reversed so that services deployed later, which have higher priority numbers, are
		// undeployed first.
		Collections.reverse(serviceIds);
		for (String serviceId : serviceIds) {
			// An exception from any undeploy aborts the restart before anything is deployed again.
			undeployService(serviceId);
		}
		// Deploys from the configuration, so services that were deployed only on request are not
		// restored.
		return deployConfiguredServices();
	}

	@Override
	public synchronized ContainerInformation getContainerInformation() {
		ContainerInformation information = new ContainerInformation();
		// Built from the data holder's descriptors rather than from the deployments map.
		for (ServiceDescriptor descriptor : deployedServicesData.getAllServiceDescriptor()) {
			ServiceInformation serviceInformation = new ServiceInformation();
			serviceInformation.setDescriptor(descriptor);
			serviceInformation.setState(deployedServicesData.getServiceState(descriptor.getServiceId()));
			serviceInformation.setManagerDescriptors(deployedServicesData.getManagerDescriptors(descriptor.getServiceId()));
			information.getServiceInformations().add(serviceInformation);
		}
		information.setContainerManagerDescriptors(deployedServicesData.getContainerMmanagers());
		return information;
	}

	private LocalService getLocalService(String serviceId) {
		if (!deployedServicesData.isServiceDeployed(serviceId)) {
			throw new ServiceInstanceNotFoundException(serviceId);
		}
		return deployedServicesData.getServiceReferenceById(serviceId).getLocalService();
	}

	@Override
	public String getContainerName() {
		// Read again on each call, falling back to TestContainer when no name is configured.
		return configurationFactory.retrieveConfiguration("container").getString("name", DEFAULT_CONTAINER_NAME);
	}

	@Override
	public synchronized void destroy() {
		// Unlike restartContainer, each failure is logged and the remaining services are still
		// undeployed, so shutdown reaches every recorded service.
		List<String> serviceIds = new ArrayList<String>(deployments.keySet());
		Collections.reverse(serviceIds);
		for (String serviceId : serviceIds) {
			try {
				undeployService(serviceId);
			} catch (RuntimeException e) {
				logger.warn("Undeploying " + serviceId + " failed", e);
			}
		}
	}
}
