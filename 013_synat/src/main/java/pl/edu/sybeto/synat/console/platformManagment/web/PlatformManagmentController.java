package pl.edu.sybeto.synat.console.platformManagment.web;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.api.services.connector.ManagerNotFoundException;
import pl.edu.sybeto.synat.api.services.connector.ServiceManagerHelper;
import pl.edu.sybeto.synat.api.services.container.ContainerManager;
import pl.edu.sybeto.synat.api.services.container.model.DeploymentResult;
import pl.edu.sybeto.synat.api.services.container.model.ResourceAction;
import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;
import pl.edu.sybeto.synat.api.services.registry.RegistryManager;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.console.platformManagment.model.AttributeDetails;
import pl.edu.sybeto.synat.console.platformManagment.model.MonitorOptions;
import pl.edu.sybeto.synat.console.platformManagment.model.ServiceDetails;
import pl.edu.sybeto.synat.console.platformManagment.model.ServiceManagerDetails;
import pl.edu.sybeto.synat.console.platformManagment.model.ServiceSortField;
import pl.edu.sybeto.synat.console.platformManagment.service.PlatformManagmentService;
import pl.edu.sybeto.synat.console.platformManagment.service.impl.PlatformManagmentServiceImpl;

/**
 * 
 * This controller handles all operations on Service (Container) list, and one service. Additionally provides actions like redeployment and resource manegement.
 * 
 */
@Controller
@Secured("ROLE_MAIN_ADMIN")
public class PlatformManagmentController {

	/**
	 * Logs each resource action run by manageResources.
	 */
	protected Logger logger = LoggerFactory.getLogger(PlatformManagmentController.class);

	// registry of containers and their services
	private RegistryManager registryManager;

	// helper for container operations
	private ServiceManagerHelper serviceManagerHelper;
	// service for platform operations
	private PlatformManagmentService platformManagmentService;
	
	/**
	 * Used when firstResult or maxResults is missing from the request.
	 */
	private static final int DEFAULT_FIRST_RESULT = 0;
	private static final int DEFAULT_MAX_RESULTS = 20;

	/**
	 * List all container's services. Reads parameter form request: - to sort table: field and order (asc/desc) - to paginate table: firstResult and maxResults - pagination attributes are also added to
	 * model (+ totalCount (total number on serivces item in registry))
	 * 
	 * @param model
	 *            Springs model object
	 * @param request
	 *            servlet request
	 * @return view name
	 */
	@RequestMapping(value = "/services", method = RequestMethod.GET)
	public String listServices(Model model, HttpServletRequest request) {

		// Get paginations parameters
		int firstResult = ServletRequestUtils.getIntParameter(request, "firstResult", DEFAULT_FIRST_RESULT);
		// Unlike Integer.parseInt, ServletRequestUtils with a default never throws. A missing or
		// non-numeric value yields the default, for example 20 for maxResults.
		int maxResults =  ServletRequestUtils.getIntParameter(request, "maxResults", DEFAULT_MAX_RESULTS);
		
		// sorting parameters
		boolean isAscending = ServletRequestUtils.getBooleanParameter(request, "order", true);
		// GLOBAL_ID is passed as the fallback field for a missing or unknown "field" parameter. A
		// missing "order" parameter means ascending.
		ServiceSortField sortField = ServiceSortField.fromString(request.getParameter("field"), ServiceSortField.GLOBAL_ID);

		// get services details
		CountableResult<ServiceDetails> servicesDetails = platformManagmentService.listServices(firstResult, maxResults, sortField, isAscending);

		// The services list, total count, paging and sort state are all put in the model so the
		// view can render the table and its controls.
		model.addAttribute("services", servicesDetails.getItems());
		// pagination and order parameters are also added to model
		model.addAttribute("totalCount", servicesDetails.getTotalCount());
		model.addAttribute("firstResult", firstResult);
		model.addAttribute("maxResults", maxResults);
		model.addAttribute("order", isAscending);
		// The field name of the resolved sort field is echoed back, not the raw request parameter.
		model.addAttribute("sortField", sortField.getFieldName());
		model.addAttribute("urlPrefix", "/services");

		return "console.platform.services";

	}

	
	/**
	 * Invoke particular action (selectable on list view) on Resource and redirects to Service list. Action are defined by ResourceAction class.
	 * 
	 * @param model
	 *            spring model
	 * @param request
	 *            servlet
	 * 
	 * @return redirect to list
	 */
	@RequestMapping(value = "/services/action", method = RequestMethod.POST)
	public String manageResources(Model model, HttpServletRequest request) {

		// serviceId and serviceGlobalId are read as parallel arrays: the i-th entries describe the
		// same service, so both must come in the same order. The loop runs over the global-id
		// array.
		String[] resourcesIds = request.getParameterValues("serviceId");
		// global ids are required for finding container managers
		String[] resourcesGlobalIds = request.getParameterValues("serviceGlobalId");
		// one action is selected on select box
		String actionName = request.getParameter("operation");
		// A missing or unknown action name gives an empty array. Container managers are still
		// looked up, but no action is run.
		ResourceAction[] operations = transformToResourceAction(actionName);

		// if there are selected resources run action
		if (resourcesGlobalIds != null && resourcesIds != null) {
			for (int i = 0; i < resourcesGlobalIds.length; i++) {
				// resourceGlobalId are required for finding container manager
				ContainerManager containerManager = findContainerManager(resourcesGlobalIds[i]);
				if (containerManager == null) {
					logger.warn("container manager for service {} not found", resourcesGlobalIds[i]);
					continue;
				}
				// every operation has to be run
				for (ResourceAction action : operations) {
					// Actions run in array order for each resource, so "reinitialize" drops before
					// it initializes.
					logger.info("running action {} on resource {}", action.name(), resourcesIds[i]);
					containerManager.manageResource(resourcesIds[i], action);
				}
			}
		}

		return "redirect:/services";

	}

	/**
	 * Invoke redeploy operation for selected services. Returns page with redeployment results for every service
	 * 
	 * @param model
	 *            spring model
	 * @param request
	 *            servlet request. Contains serviceId and serviceGlobalId
	 * 
	 * @return view name
	 */
	@RequestMapping(value = "/services/redeploy", method = RequestMethod.POST)
	public String redeployResources(Model model, HttpServletRequest request) {

		// redeploy is based on common method for redeploy and undeploy
		return deploymentAction(model, request, new CallbackDeployAction() {

			// Returns the container's own DeploymentResult, including its error description.
			@Override
			public DeploymentResult call(ContainerManager containerManager, String serviceId) {
				// this callback returns object with information about result of
				// the operation
				DeploymentResult deploymentResult = containerManager.redeployService(serviceId);
				return deploymentResult;
			}
		});
	}

	/**
	 * Invoke undeploy operation for selected services. Returns page with redeployment results for every service
	 * 
	 * @param model
	 *            spring model
	 * @param request
	 *            servlet request. Contains serviceId and serviceGlobalId
	 * 
	 * @return view name
	 */
	@RequestMapping(value = "/services/undeploy", method = RequestMethod.POST)
	public String undeployResources(Model model, HttpServletRequest request) {

		// undeploy is based on common method for redeploy and undeploy
		return deploymentAction(model, request, new CallbackDeployAction() {

			// undeployService reports only a boolean, so it is wrapped in a DeploymentResult with
			// an empty error description to match the redeploy result shape.
			@Override
			public DeploymentResult call(ContainerManager containerManager, String serviceId) {
				// this callback return object with information abot result of
				// the operation. Undeploy returns only a success flag
				DeploymentResult deploymentResult = new DeploymentResult();
				boolean undeployResult = containerManager.undeployService(serviceId);
				deploymentResult.setSuccessful(undeployResult);
				deploymentResult.setErrorDesciption("");
				return deploymentResult;
			}
		});
	}

	/**
	 * Common method for deployment action. Callback is method for particular action. Results of the action for every resource are added to
	 * model
	 * 
	 * @param model
	 *            Spring model
	 * @param request
	 *            servlet request
	 * @param callback
	 *            method execute for every resource
	 * @return view with redeployment results
	 */
	private String deploymentAction(Model model, HttpServletRequest request, CallbackDeployAction callback) {

		// Uses the same parallel serviceId and serviceGlobalId arrays as manageResources.
		String[] resourcesIds = request.getParameterValues("serviceId");
		// global ids are required for finding container managers
		String[] resourcesGlobalIds = request.getParameterValues("serviceGlobalId");

		// Results are keyed by global id. A global id repeated in the request keeps only its last
		// result, and HashMap gives no display order.
		Map<String, DeploymentResult> results = new HashMap<String, DeploymentResult>();

		// action for every selected resource
		if (resourcesGlobalIds != null && resourcesIds != null) {
			for (int i = 0; i < resourcesGlobalIds.length; i++) {
				// get container for resource
				ContainerManager containerManager = findContainerManager(resourcesGlobalIds[i]);

				DeploymentResult deploymentResult;
				// A service without a container manager gets a failure result carrying a "not
				// found" message. The remaining services are still processed.
				if (containerManager != null) {
					// run callback action and get result
					deploymentResult = callback.call(containerManager, resourcesIds[i]);
				} else {
					// create DeploymentResult with log message
					deploymentResult = new DeploymentResult("Service [" + resourcesGlobalIds[i] + "] not found.");
				}
				// add result to map results
				results.put(resourcesGlobalIds[i], deploymentResult);
			}
		}

		// With no services selected, the view gets an empty results map.
		model.addAttribute("deployResults", results);
		model.addAttribute("backUrl", "/services");

		return "console.platform.services.redeploy.results";
	}

	/**
	 * The container manager of the service, or null when none is found.
	 */
	private ContainerManager findContainerManager(String serviceGlobalId) {
		try {
			return serviceManagerHelper.findContainerManagerByServiceId(serviceGlobalId);
		} catch (ManagerNotFoundException e) {
			return null;
		}
	}

	/**
	 * Convert string value to ResourceAction
	 * 
	 * @param actionName
	 *            action name (initialize, reinitialize ...)
	 * @return array of ResourceAction
	 */
	private ResourceAction[] transformToResourceAction(String actionName) {
		// Action names are case-sensitive. A null actionName matches none of them.
		if ("initialize".equals(actionName)) {
			return new ResourceAction[] { ResourceAction.INITIALIZE };
		} else if ("upgrade".equals(actionName)) {
			return new ResourceAction[] { ResourceAction.UPGRADE };

		} else if ("drop".equals(actionName)) {
			return new ResourceAction[] { ResourceAction.DROP };

		} else if ("reinitialize".equals(actionName)) {
			// Order matters: DROP runs before INITIALIZE, and the caller runs the array in order.
			return new ResourceAction[] { ResourceAction.DROP, ResourceAction.INITIALIZE };

		}
		return new ResourceAction[] {};

	}

	/**
	 * Edit configuration of service. Basically, currently, the method redirects to container managment (the same functionality as edit in container
	 * managment's services list)
	 * 
	 * @param model
	 *            Spring model
	 * @param serviceGlobalId
	 *            service's global id
	 * 
	 * @return view name
	 */
	@RequestMapping("/services/{serviceGlobalId:.+}/edit")
	public String editService(Model model, @PathVariable String serviceGlobalId) {
		// Both ids stay null until a service matches. The loop does not stop at the first match,
		// so the last container holding that global id wins.
		String containerId = null;
		String serviceId = null;
		// the only what we have in global id of particular service. Service id
		// is completely another matter
		List<ServiceDescriptor> containers = registryManager.findAllContainers();
		for (ServiceDescriptor container : containers) {
			String cId = container.getServiceId();
			List<ServiceInformation> serviceList = registryManager.findAllServicesForContainer(cId);
			// A container whose service list is null is skipped.
			if (serviceList != null) {
				for (ServiceInformation serviceInformation : serviceList) {
					if (serviceInformation.getDescriptor().getGlobalId().equals(serviceGlobalId)) {
						serviceId = serviceInformation.getDescriptor().getServiceId();
						containerId = cId;
					}
				}
			}
		}

		// Redirects to the container management edit page using the container-local service id,
		// not the global id.
		return "redirect:/containers/" + containerId + "/services/" + serviceId + "/edit";
	}

	/**
	 * List all service's managers. If the manager is only one in particular service it instantly redirects to showing particular manager. Otherwise shows
	 * list of managers and redirects to selected.
	 * 
	 * @param model
	 *            spring MVC model
	 * @param serviceGlobalId
	 *            service's global id
	 * 
	 * @return view name if is more than one manager or redirect to /services/{serviceGlobalId}/{managerType} if service has only one manager
	 */
	@RequestMapping("/services/{serviceGlobalId:.+}")
	public String listServiceManagers(Model model, @PathVariable String serviceGlobalId) {
		CountableResult<ServiceManagerDetails> serviceManagersDetails = platformManagmentService.listServiceManagers(serviceGlobalId);
		// redirect if is one manager
		if (serviceManagersDetails.getTotalCount() == 1) {
			return "redirect:/services/" + serviceGlobalId + "/" + serviceManagersDetails.getItems().get(0).getType();
		}
		model.addAttribute("serviceManagers", serviceManagersDetails.getItems());
		model.addAttribute("serviceGlobalId", serviceGlobalId);
		return "console.platform.service.managers";
	}

	
	/**
	 * Show manager's attribute
	 * 
	 * @param model
	 *            spring MVC model
	 * @param serviceGlobalId
	 *            service's global id
	 * @param managerType
	 *            manager's type
	 * @param attributeName
	 *            attribute name
	 * 
	 * @return view name
	 * @throws UnsupportedEncodingException
	 *             if manager type is incorrectly encoded
	 */
	@RequestMapping(value = "/services/{serviceGlobalId:.+}/{managerType:.+}/attribute/{attributeName}", method = RequestMethod.GET)
	public String showAttribute(Model model, @PathVariable String serviceGlobalId, @PathVariable String managerType, @PathVariable String attributeName) throws UnsupportedEncodingException {

		// As in OperationManagmentController, only managerType is URL-decoded.
		managerType = URLDecoder.decode(managerType, "utf-8");

		AttributeDetails attribute = platformManagmentService.getServiceManagerAttribute(serviceGlobalId, managerType, attributeName);
		model.addAttribute("serviceGlobalId", serviceGlobalId);
		model.addAttribute("managerType", managerType);
		model.addAttribute("attribute", attribute);
		// Attributes are always offered for monitoring. Operations are not offered when their
		// return type is void.
		model.addAttribute("monitoringAvailability", true);

		return "console.platform.service.manager.attribute";
	}

	
	@RequestMapping(value = "/services/{serviceGlobalId:.+}/{managerType:.+}/attribute/{attributeName}/createmonitor", method = RequestMethod.POST)
	public String createMonitorForAttribute(Model model, @PathVariable String serviceGlobalId, @PathVariable String managerType, @ModelAttribute MonitorOptions monitorOptions, @PathVariable String attributeName) throws UnsupportedEncodingException {

		// Starts a monitor for the attribute, then redirects to the monitor list.
		managerType = URLDecoder.decode(managerType, "utf-8");
		platformManagmentService.startMonitoringAttribute(serviceGlobalId, managerType, attributeName, monitorOptions);
		return "redirect:/monitors";
	}

	// Injectors

	@Required
	public void setRegistryManager(RegistryManager registryManager) {
		this.registryManager = registryManager;
	}

	@Required
	public void setServiceManagerHelper(ServiceManagerHelper serviceManagerHelper) {
		this.serviceManagerHelper = serviceManagerHelper;
	}

	/**
	 * The parameter type is the implementation class, not the interface, so only a
	 * PlatformManagmentServiceImpl bean can be injected here.
	 */
	@Required
	public void setPlatformManagmentService(PlatformManagmentServiceImpl platformManagmentService) {
		this.platformManagmentService = platformManagmentService;
	}

	/**
	 * 
	 * Common definition of callback action for deployment operations.
	 * 
	 */
	private interface CallbackDeployAction {
		/**
		 * Deployment operation callback.
		 * 
		 * @param containerManager
		 *            container manager
		 * @param serviceId
		 *            service id
		 * 
		 * @return deployment result
		 */
		DeploymentResult call(ContainerManager containerManager, String serviceId);
	}
}
