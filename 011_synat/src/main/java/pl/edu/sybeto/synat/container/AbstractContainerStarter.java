package pl.edu.sybeto.synat.container;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

import pl.edu.sybeto.synat.api.services.ServiceState;
import pl.edu.sybeto.synat.api.services.container.model.ContainerStatus;
import pl.edu.sybeto.synat.api.services.container.model.DeploymentResult;
import pl.edu.sybeto.synat.api.services.container.model.ServiceDeployment;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistry;

/**
 * Common part of the container starters: where the ports may be set, waiting for the started
 * container to deploy its services, and deploying more through its REST API.
 */
public abstract class AbstractContainerStarter {

	/**
	 * Optional properties file with the integration.test.* ports.
	 */
	public static final Resource[] PROPERTIES_LOCATIONS = { new ClassPathResource("integration-test.properties") };

	/**
	 * 120000 ms = 2 minutes. Polling every 500 ms gives about 240 status requests before giving
	 * up.
	 */
	public static final long STATUS_TIMEOUT_MILLIS = 120000;

	private static final long STATUS_POLL_MILLIS = 500;

	private static final String REGISTRY_SERVICE_ID = "serviceRegistry";

	private static final Logger logger = LoggerFactory.getLogger(AbstractContainerStarter.class);

	private final RestTemplate restTemplate = new RestTemplate();

	protected abstract int getHttpPort();

	public abstract int getRmiPort();

	public abstract Integer getRegistryRmiPort();

	public abstract void setIntegrationTestsProjectPath(String integrationTestsProjectPath);

	public abstract void setWebcontainerProjectRelativePath(String webcontainerProjectRelativePath);

	/**
	 * Sets the path of the container's web project (the folder holding src/main/webapp) as a
	 * whole.
	 */
	public void setContainerProjectPath(String containerProjectPath) {
		// The container path is taken whole, so the integration-tests project path is emptied
		// first.
		setIntegrationTestsProjectPath("");
		setWebcontainerProjectRelativePath(containerProjectPath);
	}

	protected String getContainerUrl() {
		return "http://localhost:" + getHttpPort();
	}

	/**
	 * Waits until the container answers its status, no service is starting any more and its registry
	 * (when it deploys one) has read it. Throws IllegalStateException when that does not happen within
	 * STATUS_TIMEOUT_MILLIS.
	 */
	protected void waitForContainerStatusInitialized() {
		long deadline = System.currentTimeMillis() + STATUS_TIMEOUT_MILLIS;
		String url = getContainerUrl() + "/container/info/status";
		while (true) {
			try {
				ContainerStatus status = restTemplate.getForObject(url, ContainerStatus.class);
				// A missing status, or any service still STARTING, means not ready, and polling
				// goes on.
				if (status != null && !status.getServiceStates().containsValue(ServiceState.STARTING) && registryHasRead(status)) {
					logger.info("Container initialized, services: {}", status.getServiceStates());
					return;
				}
			} catch (RestClientException | RemoteAccessException e) {
				logger.debug("Container not ready yet: {}", e.getMessage());
			}
			// The deadline is checked only after an attempt, so at least one request is always
			// made.
			if (System.currentTimeMillis() > deadline) {
				throw new IllegalStateException("Container at " + url + " not initialized within " + STATUS_TIMEOUT_MILLIS + " ms");
			}
			try {
				Thread.sleep(STATUS_POLL_MILLIS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so that callers still see it.
				Thread.currentThread().interrupt();
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * The registry finds itself once it has read the container, and so all services of the container.
	 */
	private boolean registryHasRead(ContainerStatus status) {
		// A registry that is not deployed, or not STARTED, gives nothing to wait for.
		if (status.getServiceStates().get(REGISTRY_SERVICE_ID) != ServiceState.STARTED) {
			return true;
		}
		HttpInvokerProxyFactoryBean registry = new HttpInvokerProxyFactoryBean();
		registry.setServiceInterface(ServiceRegistry.class);
		registry.setServiceUrl(getContainerUrl() + "/" + REGISTRY_SERVICE_ID + "_httpinvoker");
		registry.afterPropertiesSet();
		// The registry reads its own container. Finding its own httpinvoker export therefore means
		// it has read every service.
		return ((ServiceRegistry) registry.getObject()).lookupService(REGISTRY_SERVICE_ID, null, null, new String[] { "httpinvoker" }) != null;
	}

	/**
	 * Deploys one more service in the running container.
	 */
	public DeploymentResult deployFromDescriptor(ServiceDeployment serviceDeployment) {
		// A refused deployment comes back as an unsuccessful result, not as an error status.
		DeploymentResult result = restTemplate.postForObject(getContainerUrl() + "/container/deployNewService", serviceDeployment,
				DeploymentResult.class);
		logger.info("Deployment of {}: {}", serviceDeployment.getServiceId(), result);
		return result;
	}
}
