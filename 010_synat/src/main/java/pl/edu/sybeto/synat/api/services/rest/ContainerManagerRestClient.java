/*
 * Implements ContainerManager over HTTP. Each method builds a path under the inherited baseUrl and
 * calls the inherited restTemplate, which converts request and response bodies. RestTemplate fills
 * placeholders such as {serviceId} from the trailing arguments in order, with URL encoding. Most
 * calls let RestTemplate exceptions reach the caller; only undeployService and restartContainer
 * turn failures into a false result.
 */
package pl.edu.sybeto.synat.api.services.rest;

import java.util.Collection;

import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpServerErrorException;

import pl.edu.sybeto.synat.api.services.container.ContainerManager;
import pl.edu.sybeto.synat.api.services.container.model.ContainerStatus;
import pl.edu.sybeto.synat.api.services.container.model.DeploymentResult;
import pl.edu.sybeto.synat.api.services.container.model.ResourceAction;
import pl.edu.sybeto.synat.api.services.container.model.ServiceDeployment;
import pl.edu.sybeto.synat.api.services.definition.BundleDefinition;
import pl.edu.sybeto.synat.api.services.definition.BundleDefinitionList;
import pl.edu.sybeto.synat.api.services.definition.ServiceDefinition;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceStatistic;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceStatisticList;
import pl.edu.sybeto.synat.services.remoting.api.http.ServiceRestClientBase;

/**
 * Simple client of service <tt>ContainerManager</tt>.
 * 
 */
public class ContainerManagerRestClient extends ServiceRestClientBase implements ContainerManager {

	// ------------------------------------------------------------------------
	// public methods
	// ------------------------------------------------------------------------

	@Override
	public DeploymentResult deployNewService(ServiceDeployment deployment) {

		String url = baseUrl + "/container/deployNewService";

		// The response body may be null when the server sends no content; it is returned as is.
		ResponseEntity<DeploymentResult> e = restTemplate.postForEntity(url, deployment, DeploymentResult.class);

		return e.getBody();
	}

	@Override
	public boolean undeployService(String serviceId) {

		String url = baseUrl + "/container/undeploy/{serviceId}";

		// Any exception, including connection failures and 4xx or 5xx responses, is reported as
		// false, and the cause is not kept.
		try {
            restTemplate.delete(url, serviceId);

        } catch (Exception e) {
			return false;
		}

		return true;
	}

	@Override
	public void manageResource(String serviceId, ResourceAction action) {

		String url = baseUrl + "/container/resources/{serviceId}/action/{action}";

        // The action is sent as its enum constant name, so the server must use the same names. The
        // request body is empty and the returned Location is discarded.
        restTemplate.postForLocation(url, null, serviceId, action.name());

	}

	@Override
	public Collection<BundleDefinition> findAllBundleDefinitions() {

		String url = baseUrl + "/container/info/bundles";

		// This read is sent as a POST with no body rather than a GET, so the verb must stay as the
		// server endpoint expects.
		ResponseEntity<BundleDefinitionList> e = restTemplate.postForEntity(url, null,
		        BundleDefinitionList.class);

		BundleDefinitionList bundleDefinitionList = e.getBody();

		// A missing body gives null rather than an empty collection.
		return bundleDefinitionList == null ? null : bundleDefinitionList.getBundles();
	}

	@Override
	public ServiceDeployment getServiceDeploymentByServiceId(String serviceId) {

		String url = baseUrl + "/container/info/deployment/{serviceId}";

		ResponseEntity<ServiceDeployment> e = restTemplate.getForEntity(url, ServiceDeployment.class, serviceId);
		return e.getBody();
	}

	@Override
	public ServiceDefinition getServiceDefinitionByServiceId(String serviceId) {

		String url = baseUrl + "/container/info/definition/{serviceId}";

		// This is also a POST with no body, unlike the neighbouring GET-based reads.
		ResponseEntity<ServiceDefinition> e = restTemplate.postForEntity(url, null, ServiceDefinition.class, serviceId);

		return e.getBody();
	}

	@Override
	public DeploymentResult redeployService(String serviceId) {

		String url = baseUrl + "/container/redeploy/{serviceId}";

		// Redeployment is triggered by a GET request.
		return restTemplate.getForObject(url, DeploymentResult.class, serviceId);
	}

	@Override
	public ServiceStatistic getLastStatisticByServiceId(String serviceId) {

		String url = baseUrl + "/container/info/laststats/{serviceId}";

		return restTemplate.getForObject(url, ServiceStatistic.class, serviceId);
	}

	@Override
	public ServiceStatistic getGlobalStatisticByServiceId(String serviceId) {

		String url = baseUrl + "/container/info/globalstats/{serviceId}";

		return restTemplate.getForObject(url, ServiceStatistic.class, serviceId);
	}

	@Override
	public ContainerStatus getContainerStatus() {

		String url = baseUrl + "/container/info/status";

		return restTemplate.getForObject(url, ContainerStatus.class);
	}

	@Override
	public boolean restartContainer() {

		String url = baseUrl + "/container/restart";

		// The restart is requested with HTTP DELETE on the restart path.
		try {
            restTemplate.delete(url);
			return true;
		} catch (HttpServerErrorException exce) {
			return false;
		}

	}

	@Override
	public ServiceStatistic[] readLastStatisticSummary() {

		String url = baseUrl + "/container/info/lastsummary";

		ServiceStatisticList serviceStatisticList = restTemplate.getForObject(url, ServiceStatisticList.class);

		// As in readGlobalStatisticSummary, a null wrapper yields null, not an empty array.
		return serviceStatisticList == null ? null : serviceStatisticList.getStatistics();
	}

	@Override
	public ServiceStatistic[] readGlobalStatisticSummary() {

		String url = baseUrl + "/container/info/globalsummary";

		ServiceStatisticList serviceStatisticList = restTemplate.getForObject(url, ServiceStatisticList.class);

		return serviceStatisticList == null ? null : serviceStatisticList.getStatistics();

	}

}
