/*
 * Builds the administrator pages that show runtime statistics for the grid's containers and
 * services, and registers monitors on those statistics. The container page asks the registry for
 * every container and reads load and memory attributes through the platform management service.
 * The service pages look up each container's ContainerManager and turn its ServiceStatistic arrays
 * into view rows through the two convert methods. The createMonitor handlers share two register
 * methods. These configure a new builder from monitorBuilder with a global service id, the
 * statistic manager type, an operation name with its arguments, and a transformer built by
 * convertMonitorParameters. All four collaborators come in through setters and must be injected
 * before any request is handled.
 */
package pl.edu.sybeto.synat.console.platformManagment.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.api.services.connector.ServiceIdUtil;
import pl.edu.sybeto.synat.api.services.connector.ServiceManagerHelper;
import pl.edu.sybeto.synat.api.services.container.ContainerManager;
import pl.edu.sybeto.synat.api.services.registry.RegistryManager;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceStatistic;
import pl.edu.sybeto.synat.api.services.registry.model.StatisticElement;
import pl.edu.sybeto.synat.console.platformManagment.model.AttributeDetails;
import pl.edu.sybeto.synat.console.platformManagment.model.statistic.ContainerStatisticData;
import pl.edu.sybeto.synat.console.platformManagment.model.statistic.ServiceMethodStatisticData;
import pl.edu.sybeto.synat.console.platformManagment.model.statistic.ServiceStatisticData;
import pl.edu.sybeto.synat.console.platformManagment.model.statistic.StatisticData;
import pl.edu.sybeto.synat.console.platformManagment.monitor.transformer.NameBasedTransformer;
import pl.edu.sybeto.synat.console.platformManagment.monitor.util.ServiceManagerMonitorBuilder;
import pl.edu.sybeto.synat.console.platformManagment.monitor.util.StandardServiceMonitorBuilder;
import pl.edu.sybeto.synat.console.platformManagment.service.PlatformManagmentService;

/**
 * Handles requests to statistics page
 */
@Controller
@Secured({ "ROLE_MAIN_ADMIN" })
public class PlatformStatisticController {
	
    // Protected so that subclasses log under their own class name through getClass().
    protected Logger logger = LoggerFactory.getLogger(getClass());

    // Supplies the container list that the container page and both all-services pages iterate.
    private RegistryManager	registryManager;
	// Resolves a container name to the ContainerManager whose statistic summaries the service
	// pages read.
	private ServiceManagerHelper serviceManagerHelper;
    // Asked for a new monitor builder on each createMonitor request; the register methods never
    // reuse a builder.
    private StandardServiceMonitorBuilder monitorBuilder;
	// Reads single named attributes of a container's manager for the container page.
	private PlatformManagmentService	platformManagmentService;

	// This manager type and the three attribute names below are passed together on each
	// per-container read in containersStatisticsHandler.
	private static final String STATISTIC_CONTAINER_MANAGER_TYPE = "type=OperatingSystem";
	private static final String STATISTIC_CONTAINER_LOAD_ATTRIBUTE = "SystemLoadAverage";
	private static final String STATISTIC_CONTAINER_FREE_MEMORY_ATTRIBUTE = "FreePhysicalMemorySize";
	private static final String STATISTIC_CONTAINER_TOTAL_MEMORY_ATTRIBUTE = "TotalPhysicalMemorySize";
	// Manager type given to every registered monitor; the two operation names below choose between
	// whole-service results and per-protocol-and-method results.
	private static final String STATISTIC_MANAGER_TYPE = "ServiceStatisticMBean";
	private static final String MANAGER_SERVICE_STATISTIC_METHOD_NAME = "lastStatistics";
	private static final String MANAGER_METHOD_STATISTIC_METHOD_NAME = "lastStatisticsByProtocolAndMethod";
    // Maps the parameter names posted from the pages to property paths inside the operation's
    // result; every path points into elements[0], the first statistic element.
    private static final Map<String, String> MONITOR_PARAMS_MAP = new HashMap<>();

    static {
        // Keys are the names posted back by the forms; a key missing from this map turns into null
        // in convertMonitorParameters.
        MONITOR_PARAMS_MAP.put("avg", "elements[0].avgDurationInMilis");
        MONITOR_PARAMS_MAP.put("min", "elements[0].minDurationInMilis");
        MONITOR_PARAMS_MAP.put("max", "elements[0].maxDurationInMilis");
        MONITOR_PARAMS_MAP.put("running", "elements[0].currentInvocations");
        MONITOR_PARAMS_MAP.put("finished", "elements[0].finishedInvocations");
        MONITOR_PARAMS_MAP.put("errors", "elements[0].errors");
    }


	/**
	 * Displays platform grid containers statistics.
	 * 
	 * @param model
	 *            UI model
	 * @return {@link String}
	 */
    @RequestMapping(value = "/statistics/containers", method= RequestMethod.GET)
    public String containersStatisticsHandler(Model model) {
        // Makes three separate attribute reads per container; the values are copied as returned,
        // with no unit conversion.
        List<ContainerStatisticData> containersStatistics = new ArrayList<ContainerStatisticData>();
		for (ServiceDescriptor container : registryManager.findAllContainers()) {
			ContainerStatisticData statisticData = new ContainerStatisticData();
			statisticData.setContainerName(container.getServiceId());
            // If any of the three reads or value accesses throws, the exception is caught and that
            // container is skipped, so the list holds only containers whose three reads all
            // succeeded.
            try {
                AttributeDetails loadAttribute = platformManagmentService.getServiceManagerAttribute(container.getServiceId(),
                        STATISTIC_CONTAINER_MANAGER_TYPE, STATISTIC_CONTAINER_LOAD_ATTRIBUTE);
                AttributeDetails freeAttribute = platformManagmentService.getServiceManagerAttribute(container.getServiceId(),
                        STATISTIC_CONTAINER_MANAGER_TYPE, STATISTIC_CONTAINER_FREE_MEMORY_ATTRIBUTE);
                AttributeDetails totalAttribute = platformManagmentService.getServiceManagerAttribute(container.getServiceId(),
                        STATISTIC_CONTAINER_MANAGER_TYPE, STATISTIC_CONTAINER_TOTAL_MEMORY_ATTRIBUTE);

                statisticData.setLoad(loadAttribute.getValue());
                statisticData.setFreeMemory(freeAttribute.getValue());
                statisticData.setTotalMemory(totalAttribute.getValue());
                // A row is added only after all three values are set, so no row on the page
                // carries partial figures.
                containersStatistics.add(statisticData);
            } catch (Exception e) {
            }
        }
        // The list may be empty when no container exists or every read failed; the view receives
        // it either way.
        model.addAttribute("containersStatistics", containersStatistics);
        return "statistics.containers";
    }

	/**
	 * Displays global statistics for all services across all containers
	 * 
	 * @param model
	 *            UI model
	 * @return {@link String}
	 */
	@RequestMapping(value={"/statistics/services","/statistics/services/global"}, method=RequestMethod.GET)
	public String servicesGlobalStatisticsHandler(Model model) {
		// Rows from every container are joined in registry order, and each row carries its
		// container name, so one service present in two containers yields two rows.
		List<StatisticData> servicesStatistics = new ArrayList<StatisticData>();
        for (ServiceDescriptor container : registryManager.findAllContainers()) {
            // A failure for one container is logged and that container is skipped, so the
            // remaining containers still contribute rows.
            try {
                ContainerManager containerManager = serviceManagerHelper.findContainerManagerByContainerName(container.getServiceId());
                ServiceStatistic[] servicesStatisticsSummary = containerManager.readGlobalStatisticSummary();
                servicesStatistics.addAll(convertServicesStatisticsDataForContainer(servicesStatisticsSummary,
                        container.getServiceId()));
            } catch (Exception e) {
                logger.warn("Exception while retrieving statistics", e);
            }
        } 
        model.addAttribute("statistics",  servicesStatistics);
        // statisticsType tells the view which variant is shown: "global" here and "last" in the
        // last-statistics handler.
        model.addAttribute("statisticsType", "global");

		return "statistics.services.global";
	}

	/**
	 * Registers monitor which refer to service global statistic
	 * 
	 * @param model
	 *            UI model
	 * @param serviceId
	 *            service id
	 * @param containerName
	 *            container name
	 * @param monitorParameters
	 *            parameters that will be monitored
	 * @return {@link String}
	 */
    @RequestMapping(value = "/statistics/services/global/createMonitor", method = RequestMethod.POST)
    public String servicesGlobalStatisticsCreateMonitorHandler(Model model, @RequestParam String serviceId,
                                                               @RequestParam String containerName, @RequestParam String[] monitorParameters) {
        // Uses operation lastStatistics with no arguments, so the monitor tracks the whole-service
        // figures of one service in one container.
        registerServiceStatisticsMonitor(serviceId, containerName, monitorParameters, MANAGER_SERVICE_STATISTIC_METHOD_NAME);
        // Redirecting after the POST sends the browser to the monitor list instead of re-rendering
        // this page.
        return "redirect:/monitors";
    }

	/**
	 * Displays last statistics for all services across all containers
	 * 
	 * @param model
	 *            UI model
	 * @return {@link String}
	 */
	@RequestMapping(value="/statistics/services/last", method=RequestMethod.GET)
	public String servicesLastStatisticsHandler(Model model) {
        // There is no try block here, so an exception from any container, including a failed
        // lookup or a malformed element name, propagates and fails the whole page.
        List<StatisticData> servicesStatistics = new ArrayList<StatisticData>();
        for (ServiceDescriptor container : registryManager.findAllContainers()) {
            ContainerManager containerManager = serviceManagerHelper.findContainerManagerByContainerName(container.getServiceId());
            ServiceStatistic[] servicesStatisticsSummary = containerManager.readLastStatisticSummary();
            servicesStatistics.addAll(convertServicesStatisticsDataForContainer(servicesStatisticsSummary, container.getServiceId()));
        }
        model.addAttribute("statistics",  servicesStatistics);
        model.addAttribute("statisticsType", "last");

		return "statistics.services.last";
	}

	/**
	 * Registers monitor which refer to service last statistic
	 * 
	 * @param model
	 *            UI model
	 * @param serviceId
	 *            service id
	 * @param containerName
	 *            container name
	 * @param monitorParameters
	 *            parameters that will be monitored
	 * @return {@link String}
	 */
	@RequestMapping(value="/statistics/services/last/createMonitor", method=RequestMethod.POST)
	public String servicesLastStatisticsCreateMonitorHandler(Model model, @RequestParam String serviceId,
			@RequestParam String containerName, @RequestParam String[] monitorParameters) {
		// Registers with operation lastStatistics, the same operation the global variant passes.
		registerServiceStatisticsMonitor(serviceId, containerName, monitorParameters, MANAGER_SERVICE_STATISTIC_METHOD_NAME);
		return "redirect:/monitors";
	}

	/**
	 * Displays global statistic for given service
	 * 
	 * @param model
	 *            UI model
	 * @param id
	 *            service id
	 * @param containerName
	 *            container name
	 * @return {@link String}
	 */
    @RequestMapping(value = "/statistics/service/{containerName:.+}/{id:.+}/global", method = RequestMethod.GET)
    public String serviceGlobalStatisticsHandler(Model model, @PathVariable String id, @PathVariable String containerName) {
        // The .+ patterns in the path capture ids that contain dots whole, instead of Spring
        // treating the text after the last dot as a file extension.
        ContainerManager containerManager = serviceManagerHelper.findContainerManagerByContainerName(containerName);
        // Fetches one ServiceStatistic for the service; each of its elements becomes one row, one
        // per protocol and method.
        ServiceStatistic serviceStatistics = containerManager.getGlobalStatisticByServiceId(id);
        List<ServiceMethodStatisticData> methodsStatistics = convertMethodsStatisticsDataForService(serviceStatistics);
        model.addAttribute("statistics", methodsStatistics);
        model.addAttribute("containerName", containerName);
        model.addAttribute("serviceId", id);
        model.addAttribute("statisticsType", "global");
        // Both per-service pages render this view; containerName and serviceId go into the model
        // beside the rows so the page can build its monitor forms.
        return "statistics.service.protocols";
    }

	/**
	 * Registers monitor which refer to service global statistic
	 * 
	 * @param model
	 *            UI model
	 * @param id
	 *            service id
	 * @param containerName
	 *            container name
	 * @param monitorParameters
	 *            parameters that will be monitored
	 * @return {@link String}
	 */
	@RequestMapping(value="/statistics/service/{containerName:.+}/{id:.+}/global/createMonitor", method=RequestMethod.POST)
	public String serviceGlobalStatisticsCreateMonitorHandler(Model model, @PathVariable String id, @PathVariable String containerName,
			@RequestParam String methodName, @RequestParam String protocol, @RequestParam String[] monitorParameters) {
		// Operation lastStatisticsByProtocolAndMethod, given the protocol and methodName from the
		// form, narrows the monitor to one method of the service over one protocol.
		registerServiceMethodStatisticsMonitor(id, containerName, MANAGER_METHOD_STATISTIC_METHOD_NAME,
				methodName, protocol, monitorParameters);
		return "redirect:/monitors";
	}

	/**
	 * Displays last statistic for given service
	 * 
	 * @param model
	 *            UI model
	 * @param id
	 *            service id
	 * @param containerName
	 *            container name
	 * @return {@link String}
	 */
    @RequestMapping(value = "/statistics/service/{containerName:.+}/{id:.+}/last", method = RequestMethod.GET)
    public String serviceLastStatisticsHandler(Model model, @PathVariable String id, @PathVariable String containerName) {
        // Follows the same flow as serviceGlobalStatisticsHandler, but reads the last statistic
        // instead of the global one.
        ContainerManager containerManager = serviceManagerHelper.findContainerManagerByContainerName(containerName);
        ServiceStatistic serviceStatistics = containerManager.getLastStatisticByServiceId(id);
        List<ServiceMethodStatisticData> methodsStatistics = convertMethodsStatisticsDataForService(serviceStatistics);
        model.addAttribute("statistics", methodsStatistics);
        model.addAttribute("containerName", containerName);
        model.addAttribute("serviceId", id);
        model.addAttribute("statisticsType", "last");
        return "statistics.service.protocols";
    }

	/**
	 * Registers monitor which refer to service last statistic
	 * 
	 * @param model
	 *            UI model
	 * @param id
	 *            service id
	 * @param containerName
	 *            container name
	 * @param monitorParameters
	 *            parameters that will be monitored
	 * @return {@link String}
	 */
	@RequestMapping(value="/statistics/service/{containerName:.+}/{id:.+}/last/createMonitor", method=RequestMethod.POST)
	public String serviceLastStatisticsCreateMonitorHandler(Model model, @PathVariable String id, @PathVariable String containerName,
			@RequestParam String methodName, @RequestParam String protocol, @RequestParam String[] monitorParameters) {
		// Registers with the same operation and arguments as the global per-service variant.
		registerServiceMethodStatisticsMonitor(id, containerName, MANAGER_METHOD_STATISTIC_METHOD_NAME,
				methodName, protocol, monitorParameters);
		return "redirect:/monitors";
	}

    // Turns each ServiceStatistic into one row built from its first element only; an empty
    // elements array makes getElements()[0] throw ArrayIndexOutOfBoundsException.
    private List<ServiceStatisticData> convertServicesStatisticsDataForContainer(ServiceStatistic[] servicesStatisticsSummary,
                                                                                 String containerName) {
        List<ServiceStatisticData> servicesStatistics = new ArrayList<ServiceStatisticData>();
        for (ServiceStatistic serviceStatistic : servicesStatisticsSummary) {
            ServiceStatisticData serviceStatisticData = new ServiceStatisticData();
            StatisticElement element = serviceStatistic.getElements()[0];
            serviceStatisticData.setAvg(element.getAvgDurationInMilis());
            serviceStatisticData.setMin(element.getMinDurationInMilis());
            serviceStatisticData.setMax(element.getMaxDurationInMilis());
            serviceStatisticData.setRunning(element.getCurrentInvocations());
            serviceStatisticData.setFinished(element.getFinishedInvocations());
            // Total time is the average times the finished count: for example, a 12 ms average
            // over 5 finished calls gives 60. A null average gives 0 instead of a product.
            serviceStatisticData.setTotalTime(element.getAvgDurationInMilis() == null? 0 : serviceStatisticData.getAvg()
                    * serviceStatisticData.getFinished());
            serviceStatisticData.setErrors(element.getErrors());
            // The name is kept whole and then cut for the service id. For "stat[svc1]",
            // indexOf('[') is 4 and indexOf(']') is 9, so substring(5, 9) gives "svc1". A name
            // without ']' makes substring throw.
            serviceStatisticData.setName(element.getElementName());
            // service id is the part of the element name enclosed in square brackets
            serviceStatisticData.setServiceId(element.getElementName().substring(element.getElementName().indexOf('[') + 1,
                    element.getElementName().indexOf(']')));
            // The container name passed in is stamped on every row, so the page and its monitor
            // forms can address the right container.
            serviceStatisticData.setContainerName(containerName);
            servicesStatistics.add(serviceStatisticData);
        }
        return servicesStatistics;
    }
    
	// The monitor targets one service in one container, combined into a single global id by
	// ServiceIdUtil.
	private void registerServiceStatisticsMonitor(String serviceId, String containerName, String[] monitorParameters,
			String methodName) {
        // Uses a new builder for each call; the chain below sets every property before
        // buildAndRegister.
        ServiceManagerMonitorBuilder builder = monitorBuilder.createBuilder();
        // The transformer receives property paths, while withLabels receives the raw posted names.
        // Both arrays keep the posted order, so the label at index i names the value read from
        // path i.
        NameBasedTransformer transformer = new NameBasedTransformer(convertMonitorParameters(monitorParameters), 0L);
        // The empty params and empty signature arrays invoke the operation with no arguments.
        builder.withServiceGlobalId(ServiceIdUtil.globalIdByServiceIdAndContainerName(serviceId, containerName))
        	.withType(STATISTIC_MANAGER_TYPE)
        	 .withOperationName(methodName)
             .withParams(new Object[0])
             .withSignature(new String[0])
             .withTransformer(transformer)
             .withLabels(monitorParameters);
        // Called after the whole chain, so the registered monitor reflects every setting above.
        builder.buildAndRegister();
    }

	// Unlike the per-container conversion, this turns every element into a row and keeps each
	// element's method name and protocol; a null serviceStatistics throws NullPointerException at
	// getElements().
	private List<ServiceMethodStatisticData> convertMethodsStatisticsDataForService(ServiceStatistic serviceStatistics) {
		List<ServiceMethodStatisticData> servicesStatistics = new ArrayList<ServiceMethodStatisticData>();
		for (StatisticElement statisticElement : serviceStatistics.getElements()) {
			ServiceMethodStatisticData serviceStatisticData = new ServiceMethodStatisticData();
			serviceStatisticData.setName(statisticElement.getElementName());
			serviceStatisticData.setAvg(statisticElement.getAvgDurationInMilis());
			serviceStatisticData.setMin(statisticElement.getMinDurationInMilis());
			serviceStatisticData.setMax(statisticElement.getMaxDurationInMilis());
			serviceStatisticData.setRunning(statisticElement.getCurrentInvocations());
			serviceStatisticData.setFinished(statisticElement.getFinishedInvocations());
			// Applies the same total-time rule as the service rows: the average times the finished
			// count, or 0 when the average is null.
			serviceStatisticData.setTotalTime(statisticElement.getAvgDurationInMilis() == null ? 0
					: serviceStatisticData.getAvg() * serviceStatisticData.getFinished());
			serviceStatisticData.setErrors(statisticElement.getErrors());
			serviceStatisticData.setMethod(statisticElement.getMethodName());
			serviceStatisticData.setProtocol(statisticElement.getProtocol());
			servicesStatistics.add(serviceStatisticData);
		}
		return servicesStatistics;
	}
    
	// monitorOperationName is the manager operation to invoke, while methodName is the service
	// method that operation is asked about.
	private void registerServiceMethodStatisticsMonitor(String serviceId, String containerName, String monitorOperationName,
			String methodName, String protocol, String[] monitorParameters) {
        ServiceManagerMonitorBuilder builder = monitorBuilder.createBuilder();
        NameBasedTransformer transformer = new NameBasedTransformer(convertMonitorParameters(monitorParameters), 0L);
        // Arguments are passed as protocol, then methodName. The signature lists java.lang.String
        // for each in the same order, so the two arrays have to change together to keep matching
        // the invoked operation.
        builder.withServiceGlobalId(ServiceIdUtil.globalIdByServiceIdAndContainerName(serviceId, containerName))
	        .withOperationName(monitorOperationName)
			.withParams(new Object[] { protocol, methodName })
			.withType(STATISTIC_MANAGER_TYPE)
			.withSignature(new String[] { String.class.getName(), String.class.getName() })
			.withTransformer(transformer).withLabels(monitorParameters);
        // Registration runs once every setting, including the transformer and the labels, is in
        // place.
        builder.buildAndRegister();
    }

    // Translates each posted name through MONITOR_PARAMS_MAP in order. For example, {"avg",
    // "errors"} becomes {"elements[0].avgDurationInMilis", "elements[0].errors"}. An unknown name
    // becomes null, and an empty input gives an empty array.
    private String[] convertMonitorParameters(String[] monitorParameters) {
        List<String> convertedParameters = new ArrayList<String>();
        for (String monitorParameter : monitorParameters) {
            // HashMap.get returns null for an unmapped key, and the null is kept in place so that
            // indexes stay aligned with the labels.
            convertedParameters.add(MONITOR_PARAMS_MAP.get(monitorParameter));
        }
        return convertedParameters.toArray(new String[convertedParameters.size()]);
    }

	/**
	 * Injects registryManager
	 * 
	 * @param registryManager
	 *            the registryManager to set
	 */
	@Required
	public void setRegistryManager(RegistryManager registryManager) {
		// The handlers use this field without a null check, so it must be injected before the
		// first request.
		this.registryManager = registryManager;
	}

	/**
	 * Injects serviceManagerHelper
	 * 
	 * @param serviceManagerHelper
	 *            the serviceManagerHelper to set
	 */
    @Required
    public void setServiceManagerHelper(ServiceManagerHelper serviceManagerHelper) {
        // Used by every service statistics page and, through the container lookup, by each of them
        // on every request.
        this.serviceManagerHelper = serviceManagerHelper;
    }

	/**
	 * Injects monitorBuilder
	 * 
	 * @param monitorBuilder
	 *            the monitorBuilder to set
	 */
    @Required
    public void setMonitorBuilder(StandardServiceMonitorBuilder monitorBuilder) {
        // Each register call asks this object for a new ServiceManagerMonitorBuilder.
        this.monitorBuilder = monitorBuilder;
    }

	/**
	 * Injects {@link #platformManagmentService}
	 * @param platformManagmentService the platformManagmentService to set
	 */
	@Required
	public void setPlatformManagmentService(PlatformManagmentService platformManagmentService) {
		// Only containersStatisticsHandler uses this service.
		this.platformManagmentService = platformManagmentService;
	}
}
