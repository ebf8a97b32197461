/*
 * Spring MVC controller, restricted to ROLE_MAIN_ADMIN, that shows one page of the services in a
 * named container. It reads paging and sort settings from request parameters, falling back to
 * defaults, asks PlatformManagmentService for that page, and puts the items, the total and the
 * resolved settings into the model for the console.platform.services view.
 */
package pl.edu.sybeto.synat.console.platformManagment.web;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.console.platformManagment.model.ServiceDetails;
import pl.edu.sybeto.synat.console.platformManagment.model.ServiceSortField;
import pl.edu.sybeto.synat.console.platformManagment.service.PlatformManagmentService;

/**
 * Services of one container (the page the service editor goes back to).
 */
@Controller
@Secured("ROLE_MAIN_ADMIN")
public class ContainersManagmentController {

	private PlatformManagmentService platformManagmentService;

	/**
	 * The .+ pattern keeps dots in the container name, which Spring would otherwise treat as a
	 * file extension and cut off.
	 */
	@RequestMapping(value = "/containers/{containerName:.+}/services", method = RequestMethod.GET)
	public String listContainerServices(Model model, HttpServletRequest request, @PathVariable String containerName) {
		// Defaults are offset 0 and 20 per page; a present but non-numeric firstResult or
		// maxResults raises a binding exception instead of falling back to the default.
		int firstResult = ServletRequestUtils.getIntParameter(request, "firstResult", 0);
		int maxResults = ServletRequestUtils.getIntParameter(request, "maxResults", 20);
		boolean isAscending = ServletRequestUtils.getBooleanParameter(request, "order", true);
		// A missing or unknown field sorts by global id, and the resolved name is what goes back
		// to the model, so an unknown value comes back as "globalId".
		ServiceSortField sortField = ServiceSortField.fromString(request.getParameter("field"), ServiceSortField.GLOBAL_ID);
		CountableResult<ServiceDetails> services = platformManagmentService.listServices(containerName, firstResult, maxResults, sortField, isAscending);
		model.addAttribute("services", services.getItems());
		model.addAttribute("totalCount", services.getTotalCount());
		model.addAttribute("firstResult", firstResult);
		model.addAttribute("maxResults", maxResults);
		model.addAttribute("order", isAscending);
		model.addAttribute("sortField", sortField.getFieldName());
		model.addAttribute("containerName", containerName);
		// Base URL for the view's paging and sorting links, built from the container name as it
		// came in the path.
		model.addAttribute("urlPrefix", "/containers/" + containerName + "/services");
		return "console.platform.services";
	}

	@Required
	public void setPlatformManagmentService(PlatformManagmentService platformManagmentService) {
		this.platformManagmentService = platformManagmentService;
	}
}
