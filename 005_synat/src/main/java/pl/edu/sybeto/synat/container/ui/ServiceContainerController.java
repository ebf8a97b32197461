/*
 * Exposes container management over HTTP under /container: each handler passes path variables or a
 * JSON body straight to the ContainerManager or ServiceContainer it was given and turns the result
 * into a response body or status code. Both collaborators arrive through setters and must be set
 * before requests arrive, since the handlers dereference them without checks. Write operations
 * (deploy, undeploy, redeploy, resource actions, restart) map boolean results or a not-found
 * exception to HTTP statuses. The /container/info endpoints return model objects, first wrapping
 * lists and arrays into carrier objects.
 */
package pl.edu.sybeto.synat.container.ui;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

import pl.edu.sybeto.synat.api.services.container.ContainerManager;
import pl.edu.sybeto.synat.api.services.container.ServiceContainer;
import pl.edu.sybeto.synat.api.services.container.exception.ServiceInstanceNotFoundException;
import pl.edu.sybeto.synat.api.services.container.model.ContainerInformation;
import pl.edu.sybeto.synat.api.services.container.model.ContainerStatus;
import pl.edu.sybeto.synat.api.services.container.model.DeploymentResult;
import pl.edu.sybeto.synat.api.services.container.model.ResourceAction;
import pl.edu.sybeto.synat.api.services.container.model.ServiceDeployment;
import pl.edu.sybeto.synat.api.services.definition.BundleDefinitionList;
import pl.edu.sybeto.synat.api.services.definition.ServiceDefinition;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceStatistic;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceStatisticList;

/**
 * REST controller for Service Container UI.
 */
@Controller
public class ServiceContainerController {
	
	/**
	 * Source of every handler's result except allServices; null until setContainerManager is
	 * called.
	 */
	private ContainerManager containerManager;
	
	public void setContainerManager(ContainerManager containerManager) {
		this.containerManager = containerManager;
	}
	
	/**
	 * The request body is bound to ServiceDeployment, and the DeploymentResult is returned as the
	 * body with the default status 200.
	 */
	@RequestMapping(value = "/container/deployNewService", method = RequestMethod.POST)
	public @ResponseBody DeploymentResult deployNewService(@RequestBody ServiceDeployment serviceDeployment) {
		return containerManager.deployNewService(serviceDeployment);
	}

	/**
	 * The .+ pattern keeps the whole path segment as the id, so an id with dots such as a.b.c is
	 * not cut at the last dot as if it were a file extension.
	 */
	@RequestMapping(value = "/container/undeploy/{serviceId:.+}", method = RequestMethod.DELETE)
	public ResponseEntity<?> undeployService(@PathVariable("serviceId") String serviceId) {

		boolean successful = containerManager.undeployService(serviceId);

		HttpStatus httpStatus;

		// A false result is read as an unknown service: true gives 204 with no body, false gives
		// 404.
		if (successful) {
			httpStatus = HttpStatus.NO_CONTENT;
		} else {
			httpStatus = HttpStatus.NOT_FOUND;
		}

		return new ResponseEntity<Object>(httpStatus);
	}
	
	@RequestMapping(value = "/container/redeploy/{serviceId}", method = RequestMethod.GET)
	public @ResponseBody ResponseEntity<DeploymentResult> redeployService(@PathVariable("serviceId") String serviceId) {
		// Only ServiceInstanceNotFoundException becomes a 404 with an empty body; any other
		// exception propagates out of the handler.
		try {
			DeploymentResult result = containerManager.redeployService(serviceId);
			return new ResponseEntity<DeploymentResult>(result, HttpStatus.OK);
		} catch(ServiceInstanceNotFoundException e) {
			return new ResponseEntity<DeploymentResult>(HttpStatus.NOT_FOUND);
		}
	}

	@RequestMapping(value = "/container/resources/{serviceId}/action/{action}", method = RequestMethod.POST)
	@ResponseStatus(value = HttpStatus.OK)
	public void manageResources(@PathVariable("serviceId") String serviceId,
			@PathVariable("action") ResourceAction action) {
		// TODO: access?
		// TODO: logging
		containerManager.manageResource(serviceId, action);
	}
	
	// container info
	
	private ServiceContainer serviceContainer;
	
	/**
	 * Only allServices reads this collaborator, and it is set separately from containerManager.
	 */
	public void setServiceContainer(ServiceContainer serviceContainer) {
		this.serviceContainer = serviceContainer;
	}
	
	@RequestMapping(value = "/container/info/container", method = RequestMethod.GET)
	public @ResponseBody ContainerInformation allServices() {
		return this.serviceContainer.getContainerInformation();
	}
	
	// POST too: the REST client (ContainerManagerRestClient) asks by POST
	@RequestMapping(value = "/container/info/bundles", method = { RequestMethod.GET, RequestMethod.POST })
	public @ResponseBody BundleDefinitionList bundles() {
		// The bundle definitions are wrapped in a BundleDefinitionList so the body is a single
		// object rather than a bare collection.
		BundleDefinitionList list = new BundleDefinitionList();
		list.setBundles(containerManager.findAllBundleDefinitions());
		return list;
	}
	
	@RequestMapping(value = "/container/info/deployment/{serviceId:.+}", method = RequestMethod.GET)
	public @ResponseBody ServiceDeployment serviceDeployment(@PathVariable("serviceId") String serviceId) {
		return containerManager.getServiceDeploymentByServiceId(serviceId);
	}
	
	@RequestMapping(value = "/container/info/definition/{serviceId:.+}", method = RequestMethod.GET)
	public @ResponseBody ServiceDefinition serviceDefinition(@PathVariable("serviceId") String serviceId) {
		return containerManager.getServiceDefinitionByServiceId(serviceId);
	}
	
	@RequestMapping(value = "/container/info/laststats/{serviceId:.+}", method = RequestMethod.GET)
	public @ResponseBody ServiceStatistic localServiceStatistic(@PathVariable("serviceId") String serviceId) {
		return containerManager.getLastStatisticByServiceId(serviceId);
	}
	
	@RequestMapping(value = "/container/info/lastsummary", method = RequestMethod.GET)
	public @ResponseBody ServiceStatisticList lastStatisticSummary() {
		// The statistic array is wrapped in a ServiceStatisticList; the global summary below is
		// wrapped the same way.
		ServiceStatistic[] statisticSummary = containerManager.readLastStatisticSummary();
		return new ServiceStatisticList(statisticSummary);
	}
	
	@RequestMapping(value = "/container/info/status", method = RequestMethod.GET)
	public @ResponseBody ContainerStatus getContainerStatus() {
		return containerManager.getContainerStatus();
	}

	@RequestMapping(value = "/container/info/globalsummary", method = RequestMethod.GET)
	public @ResponseBody ServiceStatisticList globalStatisticSummary() {
		ServiceStatistic[] statisticSummary = containerManager.readGlobalStatisticSummary();
		return new ServiceStatisticList(statisticSummary);
	}
	
	@RequestMapping(value = "/container/info/globalstats/{serviceId:.+}", method = RequestMethod.GET)
	public @ResponseBody ServiceStatistic globalServiceStatistic(@PathVariable("serviceId") String serviceId) {
		return containerManager.getGlobalStatisticByServiceId(serviceId);
	}

	@RequestMapping(value = "/container/restart", method = RequestMethod.DELETE)
	public ResponseEntity<?> restart() {
		
		boolean successful = containerManager.restartContainer();

		HttpStatus httpStatus;

		// Unlike undeploy, a false result here means the restart failed, so it maps to 500 rather
		// than 404; success gives 204.
		if (successful) {
			httpStatus = HttpStatus.NO_CONTENT;
		} else {
			httpStatus = HttpStatus.INTERNAL_SERVER_ERROR;
		}

		return new ResponseEntity<Object>(httpStatus);
	}
	
}
