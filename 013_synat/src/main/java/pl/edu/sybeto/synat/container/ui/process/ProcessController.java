/*
 * Web controller for listing, starting, inspecting and interrupting processes through an injected
 * ProcessManager, with errors reported as localized notifications through a NotificationService.
 * The list handler fills its view with processes and statistics. The start handler turns text
 * parameters into a map, starts the chosen definition and then redirects to the list. The detail
 * and terminate handlers take the process id from the path. In start, details and terminate, a
 * ServiceException from the manager is logged and published as an error notification instead of
 * being propagated, so the handler still returns a view.
 */
package pl.edu.sybeto.synat.container.ui.process;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessStats;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;

@Controller
public class ProcessController {

	public static final Logger log = LoggerFactory.getLogger(ProcessController.class);
	
    private ProcessManager      processManager;

    private NotificationService notificationService;
	
	
	@RequestMapping(value = "/processes", method = RequestMethod.GET)
    public String list(Model model) {
        model.addAttribute("processes", processManager.listProcesses());
        model.addAttribute("statistics", processManager.listStatistics());
        return "platform/process/processesList";
	}

    @RequestMapping(value = "/processes/start", method = RequestMethod.POST)
    public String start(@RequestParam("definitionId") String id,
            @RequestParam("inputParameters") String parameters,
            Model model) {
        // Values are kept as Strings, which are Serializable, so the map has the type that start
        // expects.
        Map<String, Serializable> parametersMap = new HashMap<String, Serializable>();
        try {
            // the input parameters are given as properties, name=value a line
            Properties properties = new Properties();
            // When a name repeats, the last value wins. Empty input gives an empty map, so the
            // definition is started with no parameters.
            properties.load(new StringReader(parameters));
            for (String name : properties.stringPropertyNames()) {
                parametersMap.put(name, properties.getProperty(name));
            }
            // This is reached only if parsing succeeded, so a parse failure means nothing is
            // started.
            processManager.start(id, parametersMap);
        } catch (ServiceException | IOException e) {
            log.error(e.getMessage(),e);
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR,
                                                             "msg.process.cannot.start", null);
            // On failure the start form for the same definition is shown again instead of
            // redirecting, so the user can correct the parameters and retry.
            model.addAttribute("definitionId", id);
            return "platform/process/definitionStart";
        }
        // Because of the redirect after the POST, reloading the page requests the list rather than
        // repeating the start.
        return "redirect:/processes";
    }


    @RequestMapping(value = "/process/{id}", method = RequestMethod.GET)
    public String details(@PathVariable("id") String id, Model model) {
        try {
            ProcessStats processStats = processManager.getProcessStats(id);
            model.addAttribute("stats",processStats);
            model.addAttribute("pid",id);
        } catch (ServiceException e) {
            log.error(e.getMessage(), e);
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR,
                    "msg.process.error.get.statistics", null);
        }
        return "platform/process/processDetails";
    }

    @RequestMapping(value = "/process/{id}/terminate", method = RequestMethod.GET)
    public String terminate(@PathVariable("id") String id, Model model) {
        try {
            processManager.interrupt(id);
        } catch (ServiceException e) {
            log.error(e.getMessage(), e);
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR,
                    "msg.process.error.terminate", null);
        }
        // The list is shown whether or not the interrupt succeeded, and a failure shows only as a
        // notification.
        return "redirect:/processes";
    }

	/**
	 * Every handler calls processManager, so it must be set before requests arrive. The
	 * notificationService is needed only on the error paths.
	 */
	public void setProcessManager(ProcessManager processManager) {
		this.processManager = processManager;
	}

    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }	
}
