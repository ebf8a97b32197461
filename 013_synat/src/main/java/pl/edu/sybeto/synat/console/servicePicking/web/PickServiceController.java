package pl.edu.sybeto.synat.console.servicePicking.web;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;
import pl.edu.sybeto.synat.api.services.registry.RegistryManager;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.console.servicePicking.model.PickedServicesData;
import pl.edu.sybeto.synat.console.servicePicking.service.ServiceChooser;

/**
 * Controller supporting picking service to use.
 */
@Controller
public class PickServiceController {
    private ServiceChooser serviceChooser;

    private RegistryManager registryManager;

    private static final String DEFAULT_REDIRECT_PAGE = "/";

    /**
     * Method handling redirect to service picking page.
     * Query parameters on request:
     * <ul>
     *     <li><var>serviceType</var> - type of services presented for picking (multivalued)</li>
     *     <li><var>redirectTo</var> - page to be redirect after picking</li>
     *     <li><var>forceChoosing</var> - if true no obvious choice is made even when only one service is running</li>
     * </ul>
     *
     * @param serviceTypes picked services types
     * @param redirectTo target redirect
     * @param forceChoosing force choosing service even when there is only one
     * @param model model
     * @return view name
     */
    @RequestMapping(value = "/servicepick", method = RequestMethod.GET)
    public String servicePickerInitHandler(@RequestParam("serviceType") List<String> serviceTypes,
                                           @RequestParam(required = false) String redirectTo,
                                           @RequestParam(required = false) boolean forceChoosing,
                                           Model model) {
        // An absent forceChoosing binds as false, so single-option types are picked automatically
        // unless the caller asks otherwise.
        String redirectTarget = resolveRedirectTarget(redirectTo);
        Map<String, List<String>> nonObviousServiceOptionMap = buildServiceOptionMap(serviceTypes);
        // This has side effects. Types with exactly one option are written into the chooser here,
        // and the call throws if any requested type has no deployed service.
        List<String> pickedObviouslyServices = pickObviousServices(forceChoosing, nonObviousServiceOptionMap);

        // Keys are removed only after pickObviousServices has finished iterating. Removing them
        // during that loop would throw ConcurrentModificationException.
        for (String pickedService : pickedObviouslyServices) {
            nonObviousServiceOptionMap.remove(pickedService);
        }

        // Every type was settled automatically, so the picking page is skipped.
        if (nonObviousServiceOptionMap.isEmpty()) {
            return "redirect:" + redirectTarget;
        }

        // model initialization
        model.addAttribute("redirectPage", redirectTarget);
        // Holds only the types that still need a user decision, each mapped to its candidate
        // GLOBAL_IDs.
        model.addAttribute("availableServices", nonObviousServiceOptionMap);

        return "console.service.pick";
    }

    /**
     * Method handling service picking.
     * Come with {@link PickedServicesData} full of mapping from service type to service GLOBAL_ID and target redirection address.
     *
     * @param pickedServicesData remapping request
     * @return redirection view name
     */
    @RequestMapping(value = "/servicepick", method = RequestMethod.POST)
    public String servicePickerHandler(@ModelAttribute PickedServicesData pickedServicesData) {
        // Each entry overwrites the chooser's mapping for its type. Types not sent keep their
        // earlier choice.
        for (Map.Entry<String, String> pickedServiceEntry : pickedServicesData.getPickedServices().entrySet()) {
            serviceChooser.setService(pickedServiceEntry.getKey(), pickedServiceEntry.getValue());
        }
        if (pickedServicesData.getRedirectPath() == null)  {
            return "redirect:/";
        }
        return "redirect:" + resolveRedirectTarget(pickedServicesData.getRedirectPath());
    }

    /**
     * Resolves redirect target, accepting only application relative paths.
     *
     * @param path requested redirect path
     * @return requested path when it is application relative, default page otherwise
     */
    private static String resolveRedirectTarget(String path) {
        if (path == null || !path.startsWith("/") || path.startsWith("//") || path.indexOf('\\') >= 0) {
            return DEFAULT_REDIRECT_PAGE;
        }
        // Any control character, such as CR or LF, also falls back to the default page.
        for (int i = 0; i < path.length(); i++) {
            if (Character.isISOControl(path.charAt(i))) {
                return DEFAULT_REDIRECT_PAGE;
            }
        }
        return path;
    }

    /**
     * Builds initial service option map.
     *
     * @param serviceTypes options types
     * @return initialised map
     */
    private Map<String, List<String>> buildServiceOptionMap(List<String> serviceTypes) {
        // Duplicate entries in serviceTypes collapse into a single key.
        Map<String, List<String>> serviceOptionMap = new HashMap<String, List<String>>();

        for (String serviceType : serviceTypes) {
            // Every requested type gets an empty list first. Types with no deployed service stay
            // in the map, and pickObviousServices then rejects them.
            serviceOptionMap.put(serviceType, new LinkedList<String>());
        }

        for (ServiceInformation serviceInformation : registryManager.findAllServices()) {
            if (serviceTypes.contains(serviceInformation.getDescriptor().getType())) {
                // The contains check guarantees the key exists, so get never returns null here.
                serviceOptionMap.get(serviceInformation.getDescriptor().getType()).add(serviceInformation.getDescriptor().getGlobalId());
            }
        }
        return serviceOptionMap;
    }

    /**
     * Picks obvious service options.
     *
     * @param forceChoosing force choosing service options
     * @param serviceOptionMap service option map
     * @return picked alike service names
     */
    private List<String> pickObviousServices(boolean forceChoosing, Map<String, List<String>> serviceOptionMap) {
        List<String> pickedServices = new LinkedList<String>();

        // HashMap order is unspecified, so a throw can come after some single-option types were
        // already stored in the chooser.
        for (Map.Entry<String, List<String>> servicesEntries : serviceOptionMap.entrySet()) {
            if (servicesEntries.getValue().size() == 0) {
                throw new GeneralBusinessException("No deployed service with type {}", new Object[] { servicesEntries.getKey() });
            } else if (!forceChoosing && servicesEntries.getValue().size() == 1) {
                serviceChooser.setService(servicesEntries.getKey(), servicesEntries.getValue().get(0));
                pickedServices.add(servicesEntries.getKey());
            }
        }

        return pickedServices;
    }

    /**
     * Setter for {@link ServiceChooser} instance. Required.
     *
     * @param serviceChooser service chooser
     */
    @Required
    public void setServiceChooser(ServiceChooser serviceChooser) {
        this.serviceChooser = serviceChooser;
    }

    @Required
    public void setRegistryManager(RegistryManager registryManager) {
        this.registryManager = registryManager;
    }
}
