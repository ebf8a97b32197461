/*
 * Spring MVC controller, open only to ROLE_MAIN_ADMIN, that runs a service deployment editor in
 * two flows: editing a service already in a container and creating a new service from a
 * definition. Each flow has a first page, a POST that switches the editor to another format, and a
 * POST that validates and deploys. Submitted data is parsed by the transformer named by the
 * request parameter "type", and shown again through the transformer named by the target editor
 * type. The transformer map is therefore shared by every handler, and its keys must match the
 * editor type strings used in the paths, the "type" parameter and the view name suffixes.
 */
package pl.edu.sybeto.synat.console.platformManagment.web;

import java.util.Collections;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.api.services.connector.ServiceManagerHelper;
import pl.edu.sybeto.synat.api.services.container.ContainerManager;
import pl.edu.sybeto.synat.api.services.container.model.DeploymentResult;
import pl.edu.sybeto.synat.api.services.container.model.ServiceDeployment;
import pl.edu.sybeto.synat.api.services.container.model.ServiceInstance;
import pl.edu.sybeto.synat.api.services.definition.BundleDefinition;
import pl.edu.sybeto.synat.api.services.definition.ServiceDefinition;
import pl.edu.sybeto.synat.api.services.definition.ServiceProperty;
import pl.edu.sybeto.synat.api.services.registry.RegistryManager;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.console.platformManagment.service.ServiceDeploymentTransformer;
import pl.edu.sybeto.synat.console.platformManagment.service.impl.PlatformManagmentServiceImpl;
import pl.edu.sybeto.synat.console.platformManagment.web.validators.ServiceDeploymentValidator;
import pl.edu.sybeto.synat.services.registry.ServiceRegistryConstants;

/**
 * Controller for creating new service deployments and editing existing service deployments
 *
 */
@Controller
@Secured({ "ROLE_MAIN_ADMIN" })
public class ServiceEditorController {

    // ------------------------------ FIELDS --------------------------

    protected Logger logger = LoggerFactory.getLogger(ContainersManagmentController.class);

    private RegistryManager registryManager;

    private ServiceManagerHelper serviceManagerHelper;

    private PlatformManagmentServiceImpl platformManagmentService;

    // Keyed by editor type name. The same key picks both the parser for a request and the
    // converter to the object a view shows, so a type missing here cannot be submitted or switched
    // to.
    private Map<String, ServiceDeploymentTransformer> serviceDeploymentTransformers;

    // editor types
    private static final String SERVICE_DEPLOYMENT_TYPE_FORM = "form";

    // Editor type names are also the suffix of the editor view names, so each one needs a matching
    // view; only "form" is compared directly in this class.
    private static final String SERVICE_DEPLOYMENT_TYPE_XML = "xml";

    private static final String SERVICE_DEPLOYMENT_TYPE_JSON = "json";

    // consts
    private static final String MODEL_SERVICE_DEPLOYMENT = "serviceDeployment";

    // Model attribute names read by the editor views; the value under MODEL_SERVICE_DEPLOYMENT
    // differs by editor type, since it is whatever the chosen transformer produced.
    private static final String MODEL_AVAILABLE_SERVICE_PROPERTIES = "availableServiceProperties";

    private static final String MODEL_AVAILABLE_SERVICE_PROTOCOLS = "availableServiceProtocols";

    private static final String MODEL_CONTAINER_ID = "containerName";

    // The operation attribute decides, in fillModel, whether the page gets "serviceId" or
    // "definitionName", so the view can build the right submit path.
    private static final String MODEL_OPERATION_TYPE = "operation";

    private static final String MODEL_OPERATION_TYPE_EDIT = "edit";

    private static final String MODEL_OPERATION_TYPE_NEW = "new";

    // -------------------- PUBLIC METHODS -----------------------

    /**
     * Creates a form for editing existing service by given id and container name
     */
    @RequestMapping(value = "/containers/{containerName:.+}/services/{serviceId:.+}/edit")
    public String editServicePropertiesInit(Model model, @PathVariable String containerName, @PathVariable String serviceId) {
        // The container's definition and current deployment are both fetched by service id, and
        // the first edit page always opens as the form editor whatever format was used before.
        ContainerManager cm = serviceManagerHelper.findContainerManagerByContainerName(containerName);
        ServiceDefinition serviceDefinition = cm.getServiceDefinitionByServiceId(serviceId);
        ServiceDeployment serviceDeployment = cm.getServiceDeploymentByServiceId(serviceId);
        // fill model class for edition page
        fillModel(model, serviceDeployment, serviceDeployment.getServiceId(), serviceDefinition, containerName, MODEL_OPERATION_TYPE_EDIT);
        return "console.platform.container.definition.new.form";
    }

    // Switches the edit page to another editor format without saving, converting what the user has
    // typed so far.
    @RequestMapping(value = "/containers/{containerName:.+}/services/{serviceId:.+}/edit/{targetEditType}", method = RequestMethod.POST)
    public String editServiceProperties(Model model, HttpServletRequest request, @PathVariable String containerName, @PathVariable String serviceId, @PathVariable String targetEditType) {
        // Parsing uses the format of the page just submitted ("type"), while display uses the
        // format requested in the path. For example, type=form and targetEditType=json turns form
        // fields into a ServiceDeployment and shows it through the json transformer in view
        // "console.platform.container.definition.new.json".
        ServiceDeployment sd = retrieveServiceDeployment(request);
        Object targetTypeServiceDeployment = transformServiceDeployment(sd, targetEditType);
        // get other deployment data
        ContainerManager cm = serviceManagerHelper.findContainerManagerByContainerName(containerName);
        // Here the definition is looked up by service id through the container, as in the complete step below.
        ServiceDefinition serviceDefinition = cm.getServiceDefinitionByServiceId(serviceId);
        fillModel(model, targetTypeServiceDeployment, sd.getServiceId(), serviceDefinition, containerName, MODEL_OPERATION_TYPE_EDIT);
        return "console.platform.container.definition.new." + targetEditType;
    }

    // Final save of an edit: validates the submitted deployment and, if it is valid, replaces the
    // running service with it.
    @RequestMapping(value = "/containers/{containerName:.+}/services/{serviceId:.+}/edit", method = RequestMethod.POST)
    public String editServicePropertiesComplete(Model model, HttpServletRequest request, @PathVariable String containerName, @PathVariable String serviceId) {
        ContainerManager cm = serviceManagerHelper.findContainerManagerByContainerName(containerName);
        ServiceDeployment sd = retrieveServiceDeployment(request);
        // get other deployment data: the definition of the edited service, as the editor showed it
        ServiceDefinition serviceDefinition = cm.getServiceDefinitionByServiceId(serviceId);
        BindException errors = new BindException(sd, MODEL_SERVICE_DEPLOYMENT);
        // The second validator argument is false only when the submitted type is exactly "form"
        // and true for any other type, including xml and json.
        new ServiceDeploymentValidator(serviceDefinition, !StringUtils.equals(request.getParameter("type"), SERVICE_DEPLOYMENT_TYPE_FORM)).validate(sd, errors);
        if (errors.hasErrors()) {
            // return back to editor if any errors exists
            Object targetServiceDeployment = transformServiceDeployment(sd, request.getParameter("type"));
            // On a failed edit the model is filled with operation "edit". The page therefore
            // receives "serviceId", like the edit form shown by editServicePropertiesInit.
            fillModel(model, targetServiceDeployment, sd.getServiceId(), serviceDefinition, containerName, MODEL_OPERATION_TYPE_EDIT);
            // Registering the errors under BindingResult.MODEL_KEY_PREFIX plus "serviceDeployment"
            // is the key Spring form tags look up, so messages appear next to the fields bound to
            // serviceDeployment.
            model.addAttribute(BindingResult.MODEL_KEY_PREFIX + MODEL_SERVICE_DEPLOYMENT, errors);
            // The user returns to the same editor format they submitted from, with their input
            // kept.
            return "console.platform.container.definition.new." + request.getParameter("type");
        } else {
            // deploy service
            DeploymentResult deployResult;
            // The old deployment is removed first and the new one is deployed only if undeploy
            // reports success. Otherwise nothing is deployed and the result page shows the error
            // result.
            if(cm.undeployService(sd.getServiceId())) {
                deployResult = cm.deployNewService(sd);
            } else {
                deployResult = new DeploymentResult("Error while undeploying service");
            }

            // The results view takes a map from service id to result, here always with exactly one
            // entry; backUrl sends the user to the container's service list.
            model.addAttribute("deployResults", Collections.singletonMap(sd.getServiceId(), deployResult));
            model.addAttribute("backUrl", "/containers/" + containerName + "/services");
            return "console.platform.services.redeploy.results";
        }
    }

    /**
     * Creates a form for creating a new service instance of the given definition in the given container,
     * with default property values filled in.
     */
    @RequestMapping(value = "/containers/{containerName:.+}/definitions/{definitionName:.+}/new", method = RequestMethod.GET)
    public String newServiceInstanceInit(Model model, HttpServletRequest request, @PathVariable String containerName, @PathVariable String definitionName) {
        // Search of every bundle in the container; the first definition whose id matches wins, and
        // both loops stop there. The bundle id and definition id of the new deployment come from
        // that match.
        final ContainerManager cm = serviceManagerHelper.findContainerManagerByContainerName(containerName);
        ServiceDeployment sd = new ServiceDeployment();
        sd.setServiceInstance(new ServiceInstance());
        ServiceDefinition serviceDefinition = null;
        for (BundleDefinition bundleDefinition : cm.findAllBundleDefinitions()) {
            for (ServiceDefinition serviceDef : bundleDefinition.getServiceDefinitions()) {
                if (serviceDef.getServiceDefinitionId().equals(definitionName)) {
                    sd.setBundleId(bundleDefinition.getBundleId());
                    sd.setServiceDefinitionId(definitionName);
                    serviceDefinition = serviceDef;
                    break;
                }
            }
            if (serviceDefinition != null) {
                break;
            }
        }
        // No matching definition in any bundle ends the request with a business exception instead
        // of an empty form.
        if (serviceDefinition == null) {
            throw new GeneralBusinessException("Can't find serviceDefinition with id {} in {}", new Object[] { definitionName, containerName });
        }
        // fill model class for creation page
        fillModel(model, sd, sd.getServiceId(), serviceDefinition, containerName, MODEL_OPERATION_TYPE_NEW);

        // assign default values to serviceProperties
        for (ServiceProperty serviceProperty : serviceDefinition.getProperties()) {
            // A default is applied only when it is non-empty and the property has no value yet.
            // For example, a property "port" with default "8080" gets "port" mapped to "8080",
            // while a property with an empty default is left out of the map.
            if (StringUtils.isNotEmpty(serviceProperty.getDefaultValue()) && sd.getServiceInstance().getProperties().get(serviceProperty.getName()) == null) {
                sd.getServiceInstance().getProperties().put(serviceProperty.getName(), serviceProperty.getDefaultValue());
            }
        }

        return "console.platform.container.definition.new.form";
    }

    /**
     * Switches the new service editor to the given editor type. The submitted data is converted
     * using serviceDeployment transformers.
     */
    @RequestMapping(value = "/containers/{containerName:.+}/definitions/{definitionName:.+}/new/{targetEditType}", method = RequestMethod.POST)
    public String newServiceInstance(Model model, HttpServletRequest request, @PathVariable String containerName, @PathVariable String definitionName,
                                     @PathVariable String targetEditType) {
        // As in the edit switch, the submitted format is parsed with "type" and re-rendered with
        // targetEditType; the definition is found by name, since a new service has no id in the
        // container yet.
        ServiceDeployment sd = retrieveServiceDeployment(request);
        Object targetTypeServiceDeployment = transformServiceDeployment(sd, targetEditType);
        // get other deployment data
        ContainerManager cm = serviceManagerHelper.findContainerManagerByContainerName(containerName);
        ServiceDefinition serviceDefinition = getServiceDefinition(definitionName, cm);
        fillModel(model, targetTypeServiceDeployment, sd.getServiceId(), serviceDefinition, containerName, MODEL_OPERATION_TYPE_NEW);
        return "console.platform.container.definition.new." + targetEditType;
    }

    /**
     * Validates the submitted service deployment and deploys it as a new service, or returns to the editor on errors.
     */
    @RequestMapping(value = "/containers/{containerName:.+}/definitions/{definitionName:.+}/new", method = RequestMethod.POST)
    public String saveInstanceDefinition(Model model,
                                         HttpServletRequest request, @PathVariable String containerName, @PathVariable String definitionName) {
        // Unlike the edit save, nothing is undeployed here; a valid deployment goes straight to
        // deployNewService.
        ContainerManager cm = serviceManagerHelper.findContainerManagerByContainerName(containerName);
        ServiceDeployment sd = retrieveServiceDeployment(request);
        // get other deployment data
        ServiceDefinition serviceDefinition = getServiceDefinition(definitionName, cm);
        BindException errors = new BindException(sd, MODEL_SERVICE_DEPLOYMENT);
        // Same validator flag as in the edit save: false only for the form editor.
        new ServiceDeploymentValidator(serviceDefinition, !StringUtils.equals(request.getParameter("type"), SERVICE_DEPLOYMENT_TYPE_FORM)).validate(sd, errors);
        if (errors.hasErrors()) {
            // return back to editor if any errors exists
            Object targetServiceDeployment = transformServiceDeployment(sd, request.getParameter("type"));
            fillModel(model, targetServiceDeployment, sd.getServiceId(), serviceDefinition, containerName, MODEL_OPERATION_TYPE_NEW);
            model.addAttribute(BindingResult.MODEL_KEY_PREFIX + MODEL_SERVICE_DEPLOYMENT, errors);
            return "console.platform.container.definition.new." + request.getParameter("type");
        } else {
            // deploy service
            DeploymentResult deployResult = cm.deployNewService(sd);
            model.addAttribute("deployResults", Collections.singletonMap(sd.getServiceId(), deployResult));
            model.addAttribute("backUrl", "/containers/" + containerName + "/services");
            return "console.platform.services.redeploy.results";
        }
    }

    // --------------------- PRIVATE METHODS ---------------------
    private ServiceDeployment retrieveServiceDeployment(HttpServletRequest request) {
        // The "type" parameter names the format of the submitted page; a type with no registered
        // transformer ends with IllegalArgumentException instead of a partly filled deployment.
        String method = request.getParameter("type");
        if (serviceDeploymentTransformers.containsKey(method)) {
            return serviceDeploymentTransformers.get(method).retrieveServiceDeployment(request);
        } else {
            throw new IllegalArgumentException(method + " is not supported ServiceDeployment method transform");
        }
    }

    // Returns Object because each editor type shows its own representation of the deployment,
    // produced by the transformer registered under that type.
    private Object transformServiceDeployment(ServiceDeployment serviceDeployment, String method) {
        if (serviceDeploymentTransformers.containsKey(method)) {
            return serviceDeploymentTransformers.get(method).transform(serviceDeployment);
        } else {
            throw new IllegalArgumentException(method + " is not supported ServiceDeployment method transform");
        }
    }

    // Fills every attribute the editor views read: the deployment in the editor's format, the
    // definition's properties, all known protocols, the operation and the container name.
    private void fillModel(Model model, Object serviceDeployment, String serviceId, ServiceDefinition serviceDefinition, String containerName, String operationType) {
        model.addAttribute(MODEL_SERVICE_DEPLOYMENT, serviceDeployment);
        model.addAttribute(MODEL_AVAILABLE_SERVICE_PROPERTIES, serviceDefinition.getProperties());
        model.addAttribute(MODEL_AVAILABLE_SERVICE_PROTOCOLS, ServiceRegistryConstants.ALL_KNOWN_SERVICE_PROTOCOLS);
        model.addAttribute(MODEL_OPERATION_TYPE, operationType);
        model.addAttribute(MODEL_CONTAINER_ID, containerName);
        // Only one identifier is added. For "edit", "serviceId" is set from the argument; for
        // "new", "definitionName" is taken from the definition rather than from the path, so a
        // path value for a definition that was not found never gets here.
        if (operationType.equals(MODEL_OPERATION_TYPE_EDIT)) {
            model.addAttribute("serviceId", serviceId);
        } else {
            model.addAttribute("definitionName", serviceDefinition.getServiceDefinitionId());
        }
    }

    // Same first-match search over all bundles as in newServiceInstanceInit, but it only returns
    // the definition; if two bundles hold the same definition id, the one in the first bundle
    // returned is used.
    private ServiceDefinition getServiceDefinition(String definitionName, ContainerManager cm) {
        ServiceDefinition serviceDefinition = null;
        for (BundleDefinition bundleDefinition : cm.findAllBundleDefinitions()) {
            for (ServiceDefinition serviceDef : bundleDefinition.getServiceDefinitions()) {
                if (serviceDef.getServiceDefinitionId().equals(definitionName)) {
                    serviceDefinition = serviceDef;
                    break;
                }
            }
            if (serviceDefinition != null) {
                break;
            }
        }
        // The exception message carries the definition id, but not the container, as its single
        // placeholder argument.
        if (serviceDefinition == null) {
            throw new GeneralBusinessException("Can't find serviceDefinition with id {}", new Object[] { definitionName });
        }
        return serviceDefinition;
    }

    // ------------------------ SETTERS ------------------------
    @Required
    public void setRegistryManager(RegistryManager registryManager) {
        this.registryManager = registryManager;
    }

    @Required
    public void setServiceManagerHelper(ServiceManagerHelper serviceManagerHelper) {
        this.serviceManagerHelper = serviceManagerHelper;
    }

    @Required
    public void setPlatformManagmentService(PlatformManagmentServiceImpl platformManagmentService) {
        this.platformManagmentService = platformManagmentService;
    }

    @Required
    public void setServiceDeploymentTransformers(Map<String, ServiceDeploymentTransformer> serviceDeploymentTransformers) {
        // The map passed in is stored as given, so its keys set the editor types this controller
        // accepts.
        this.serviceDeploymentTransformers = serviceDeploymentTransformers;
    }

}
