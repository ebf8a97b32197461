package pl.edu.sybeto.synat.console.platformManagment.web;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.application.commons.pagination.PaginationResult;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.console.platformManagment.model.AttributeDetails;
import pl.edu.sybeto.synat.console.platformManagment.model.MonitorOptions;
import pl.edu.sybeto.synat.console.platformManagment.model.OperationDetails;
import pl.edu.sybeto.synat.console.platformManagment.operationRunner.ManagementOperationExecutor;
import pl.edu.sybeto.synat.console.platformManagment.operationRunner.ManagementOperationJobDataFactory;
import pl.edu.sybeto.synat.console.platformManagment.operationRunner.model.ManagementOperationDetails;
import pl.edu.sybeto.synat.console.platformManagment.service.PlatformManagmentService;
import pl.edu.sybeto.synat.console.platformManagment.utils.OperationUtils;
import pl.edu.sybeto.synat.console.scripting.ConsoleJobRegistry;
import pl.edu.sybeto.synat.console.scripting.model.JobData;
import pl.edu.sybeto.synat.console.scripting.model.JobResults;

/**
 * 
 * This controller handles all operations on Operation/Manager manager and manager's operation.
 * 
 */
@Controller
@Secured("ROLE_MAIN_ADMIN")
public class OperationManagmentController {

	// registry for jvm operations
	private ConsoleJobRegistry<ManagementOperationDetails, String> taskRegistry;

	// service to perform platform management actions
	private PlatformManagmentService platformManagmentService;

	// executor of jvm operations
	private ManagementOperationExecutor managementOperationExecutor;

	// factory for JVM operations.
	private final ManagementOperationJobDataFactory jobDataFactory = new ManagementOperationJobDataFactory();

	/**
	 * Show information about manager instance for particular service.
	 * 
	 * @see ServiceManagerDetails ServiceManagerDetails for more information about manager.
	 * 
	 * @param model
	 *            spring model
	 * @param serviceGlobalId
	 *            service global id
	 * @param managerType
	 *            manager type
	 * 
	 * @return view name
	 * @throws UnsupportedEncodingException
	 *             if request is incorrectly encoded
	 */
	@RequestMapping(value = "/services/{serviceGlobalId:.+}/{managerType:.+}", method = RequestMethod.GET)
	public String listManagerOperations(Model model, @PathVariable String serviceGlobalId, @PathVariable String managerType) throws UnsupportedEncodingException {

		// Only managerType is URL-decoded here; serviceGlobalId is used as received. The ".+"
		// pattern keeps dots in both path segments, and URLDecoder also turns '+' into a space.
		managerType = URLDecoder.decode(managerType, "utf-8");

		// get operations
		CountableResult<OperationDetails> operations = platformManagmentService.listServiceManagerOperations(serviceGlobalId, managerType);
		// get attributes
		CountableResult<AttributeDetails> attributes = platformManagmentService.listServiceManagerAttributes(serviceGlobalId, managerType);
		// get manager description
		String managerDescription = platformManagmentService.getManagerDescription(serviceGlobalId, managerType);
		model.addAttribute("serviceGlobalId", serviceGlobalId);
		model.addAttribute("managerType", managerType);
		model.addAttribute("managerDescription", managerDescription);
		// Operations are passed through OperationUtils.groupOverloadedOperations before reaching
		// the view, so overloads sharing a name are handed over grouped, while attributes go
		// through unchanged.
		model.addAttribute("operations", OperationUtils.groupOverloadedOperations(operations.getItems()));
		model.addAttribute("attributes", attributes.getItems());

		return "console.platform.service.manager";
	}

	
	/**
	 * Initialize manager's operation. Returns view with details about the operation and argument provider.
	 * 
	 * 
	 * @param model
	 *            spring model
	 * @param serviceGlobalId
	 *            service global id
	 * @param managerType
	 *            manager type
	 * @param operationName
	 *            operation type
	 * @param signature
	 *            force signature (if operation is overloaded)
	 * 
	 * @return view name
	 * @throws UnsupportedEncodingException
	 *             {@link UnsupportedEncodingException}
	 * @throws ClassNotFoundException
	 *             {@link ClassNotFoundException}
	 */
	@RequestMapping(value = "/services/{serviceGlobalId:.+}/{managerType:.+}/operation/{operationName}", method = RequestMethod.GET)
	public String initInvokeOperation(Model model, @PathVariable String serviceGlobalId, @PathVariable String managerType, @PathVariable String operationName, @RequestParam(required = false) String signature) throws UnsupportedEncodingException, ClassNotFoundException {

		managerType = URLDecoder.decode(managerType, "utf-8");

		// get manager's operation
		OperationDetails operation;
		// Without a signature the operation is looked up by name alone. An explicit signature
		// picks one overload of an overloaded name.
		if (signature == null) {
			operation = platformManagmentService.getServiceManagerOperation(serviceGlobalId, managerType, operationName);
		} else {
			operation = platformManagmentService.getServiceManagerOperation(serviceGlobalId, managerType, operationName, signature);
		}

		model.addAttribute("serviceGlobalId", serviceGlobalId);
		model.addAttribute("managerType", managerType);
		// The decoded managerType is put in the model, so the view links from the decoded value.
		model.addAttribute("operation", operation);
		// can the operation be monitored? void operations can not!
		model.addAttribute("monitoringAvailability", !StringUtils.equals(operation.getReturnType(), void.class.getName()));

		return "console.platform.service.manager.operation";
	}

	
	/**
	 * Invoke manager's operation as a job. This method redirects to the view of the started operation.
	 * 
	 * @param model
	 *            spring model
	 * @param serviceGlobalId
	 *            service global id
	 * @param managerType
	 *            manager type
	 * @param request
	 *            servlet request
	 * @param operationName
	 *            operation type
	 * @param operation
	 *            operation with arguments
	 * @return redirect to new Operation view
	 * @throws UnsupportedEncodingException
	 *             {@link UnsupportedEncodingException}
	 * @throws ClassNotFoundException
	 *             {@link ClassNotFoundException}
	 */
	@RequestMapping(value = "/services/{serviceGlobalId:.+}/{managerType:.+}/operation/{operationName}", method = RequestMethod.POST)
	public String invokeOperation(Model model, @PathVariable String serviceGlobalId, @PathVariable String managerType, HttpServletRequest request, @PathVariable String operationName, @ModelAttribute("operation") OperationDetails operation) throws UnsupportedEncodingException, ClassNotFoundException {

		managerType = URLDecoder.decode(managerType, "utf-8");

		// set signature and opertion name to operation represented by the view
		OperationUtils.fillSignature(operation);
		// The name from the path overrides any name bound from the form, after fillSignature has
		// set the signature on the bound object.
		operation.setName(operationName);

		// run operation
		String taskId = managementOperationExecutor.runJob(jobDataFactory.create(serviceGlobalId, managerType, operation));

		// The task id from the executor is the same id viewOperation and removeOperation use to
		// look the job up in taskRegistry.
		return "redirect:/operations/" + taskId;

	}

	

	/**
	 * Starts a monitor for the operation with the bound arguments and options, then redirects to
	 * the monitor list instead of showing a result.
	 */
	@RequestMapping(value = "/services/{serviceGlobalId:.+}/{managerType:.+}/operation/{operationName}/createmonitor", method = RequestMethod.POST)
	public String createMonitorForOperation(Model model, @PathVariable String serviceGlobalId, @PathVariable String managerType, HttpServletRequest request, @PathVariable String operationName, @ModelAttribute("operation") OperationDetails operation, @ModelAttribute MonitorOptions monitorOptions) throws UnsupportedEncodingException {

		managerType = URLDecoder.decode(managerType, "utf-8");
		platformManagmentService.startMonitoringOperation(serviceGlobalId, managerType, operationName, operation, monitorOptions);
		return "redirect:/monitors";

	}

	@RequestMapping(value = { "/operations", "/operations/list" }, method = RequestMethod.GET)
	public String listOperations(@RequestParam(defaultValue = "0") String firstResult, @RequestParam(defaultValue = "10") String maxResults, Model model) {
		// Integer.parseInt throws NumberFormatException on a non-numeric value. Only a missing
		// parameter falls back to the defaults "0" and "10".
		int first = Integer.parseInt(firstResult);
		int count = Integer.parseInt(maxResults);

		// get new task list
		PaginationResult<JobData<ManagementOperationDetails>> tasks = taskRegistry.listJobs(first, count);
		// The parsed paging values are echoed back so the view can build next and previous links.
		model.addAttribute("firstResult", first);
		model.addAttribute("maxResults", count);
		model.addAttribute("totalCount", tasks.getTotalCount());
		model.addAttribute("operations", tasks.getResults());

		return "console.platform.operations.list";
	}

	/**
	 * The job and its results are fetched separately from the registry by the same id.
	 */
	@RequestMapping(value = "/operations/{id}", method = RequestMethod.GET)
	public String viewOperation(Model model, @PathVariable String id) {

		// get operation
		JobData<ManagementOperationDetails> task = taskRegistry.fetchJob(id);
		// get operation's details
		JobResults<String> taskStatus = taskRegistry.getJobResults(id);

		model.addAttribute("task", task);
		model.addAttribute("taskStatus", taskStatus);

		return "console.platform.operations.show";
	}

	@RequestMapping(value = "/operations/{id}/remove", method = RequestMethod.POST)
	public String removeOperation(Model model, @PathVariable String id) {
		// Redirects to the list after removal, so reloading the page does not repeat the POST.
		taskRegistry.removeJob(id);

		return "redirect:/operations";
	}

	// Injectors

	@Required
	public void setTaskRegistry(ConsoleJobRegistry<ManagementOperationDetails, String> taskRegistry) {
		// The @Required setters make Spring fail at context start-up when one of these
		// collaborators is not wired, when required-annotation processing is enabled.
		this.taskRegistry = taskRegistry;
	}

	@Required
	public void setPlatformManagmentService(PlatformManagmentService platformManagmentService) {
		this.platformManagmentService = platformManagmentService;
	}

	@Required
	public void setManagementOperationExecutor(ManagementOperationExecutor managementOperationExecutor) {
		this.managementOperationExecutor = managementOperationExecutor;
	}

}
