/*
 * Spring MVC controller that lets a user start imports and conversions, resume or terminate
 * running processes, list the unfinished ones, and view a process's statistics and paged element
 * logs. The action handlers delegate to the import runner and report either success or a
 * StartingProcessException as a localized notification. They then redirect to the definition
 * registry list instead of rendering a page. The read-only handlers fill the Model and return a
 * view name. All collaborators arrive through setters and are used without null checks, so every
 * one must be set before the first request.
 */
package pl.edu.sybeto.synat.importer.ui.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessElementLog;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.common.ui.notification.NotificationLevel;
import pl.edu.sybeto.synat.common.ui.notification.NotificationService;
import pl.edu.sybeto.synat.console.ui.process.model.PageList;
import pl.edu.sybeto.synat.console.ui.process.model.PageListCreator;
import pl.edu.sybeto.synat.logic.importer.registry.ImportComponentRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.ImportDefinitionRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;
import pl.edu.sybeto.synat.logic.importer.runner.ImportRunner;
import pl.edu.sybeto.synat.logic.importer.runner.ImportStatus;
import pl.edu.sybeto.synat.logic.importer.runner.exceptions.StartingProcessException;

@Controller
public class ProcessesController {


    /**
     * Serves both as the path variable name and as the model attribute key, so the two stay in
     * step.
     */
    private static final String ITEM_ID = "itemId";
        
    private static final String DEFINITION_REGISTRY_LIST = "/definitionRegistry/list";

    protected ImportDefinitionRegistry importDefinitionRegistry;

    protected ImportComponentRegistry importComponentRegistry;

    private ImportRunner importRunner;

    private ProcessManager processManager;

    private static final String ACCESS_URL = "/processes";

    private NotificationService notificationService;

    private static final Logger log = LoggerFactory.getLogger(ProcessesController.class);

    
    
    /**
     * Looks up the definition by the path id and asks the runner to start an import. Only
     * StartingProcessException is turned into an error notification; any other exception from the
     * registry or runner propagates to Spring.
     */
    @RequestMapping(value = ACCESS_URL + "/{itemId}/startImport", method = RequestMethod.GET)
    public String startImport(@PathVariable(ITEM_ID) String itemId, Model model) {
    	model.addAttribute(ITEM_ID, itemId);
        ImportDefinition definition = importDefinitionRegistry.fetchDefinition(itemId);
        try {
        	// The runner returns the new process id, which becomes the second message argument
        	// after the definition name.
        	String processId = importRunner.startImport(definition);
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, 
            		"message.importer.import.started", new Object[] {definition.getName(), processId});
        }catch(StartingProcessException e) {
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, 
            		"message.importer.cannot.start.import", new Object[] {definition.getName()});
        }
        // The redirect drops this request's view, so the user learns the outcome only through the
        // published notification.
        return "redirect:"+DEFINITION_REGISTRY_LIST;
    }
    
    /**
     * Variant without an import process id; it passes null on to the runner, which decides what a
     * conversion with no source import means.
     */
    @RequestMapping(value = ACCESS_URL + "/{itemId}/startConverter", method = RequestMethod.GET)
    public String startConverter(@PathVariable(ITEM_ID) String itemId, Model model) {
    	model.addAttribute(ITEM_ID, itemId);
    	startConversion(itemId, null);
        return "redirect:"+DEFINITION_REGISTRY_LIST;
    }
    
    /**
     * Spring tells this mapping apart from the one above by the extra trailing segment, so
     * /x/startConverter and /x/startConverter/p reach different methods.
     */
    @RequestMapping(value = ACCESS_URL + "/{itemId}/startConverter/{importProcessId}", method = RequestMethod.GET)
    public String startConverter(@PathVariable(ITEM_ID) String itemId, @PathVariable("importProcessId") String importProcessId, Model model) {
    	model.addAttribute(ITEM_ID, itemId);
    	startConversion(itemId, importProcessId);
        return "redirect:"+DEFINITION_REGISTRY_LIST;
    }
    
    /**
     * Shared body of both startConverter handlers. It mirrors startImport but uses the conversion
     * message keys.
     */
    private void startConversion(String itemId, String importProcessId) {
        ImportDefinition definition = importDefinitionRegistry.fetchDefinition(itemId);
        try {
        	String processId = importRunner.startConversion(definition, importProcessId);
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, 
            		"message.importer.converte.started", new Object[] {definition.getName(), processId});
        }catch(StartingProcessException e) {
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, 
            		"message.importer.cannot.start.converter", new Object[] {definition.getName()});
        }
    }
    
    /**
     * The process is addressed by processId alone; itemId only takes part in the URL match.
     */
    @RequestMapping(value = ACCESS_URL + "/{itemId}/resume/{processId}", method = RequestMethod.GET)
    public String resumeProcess(@PathVariable(ITEM_ID) String itemId,@PathVariable("processId") String processId, Model model) {
    	try{    		
    		importRunner.resumeProcess(processId);
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "message.importer.process.resumed", new Object[] {processId});
    	} catch(StartingProcessException e) {
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "message.importer.cannot.resume", new Object[] {processId});
    	}
    	return "redirect:"+DEFINITION_REGISTRY_LIST;
    }

    /**
     * Failures to terminate are reported through the same StartingProcessException type that the
     * start and resume calls use.
     */
    @RequestMapping(value = ACCESS_URL + "/{itemId}/terminate/{processId}", method = RequestMethod.GET)
    public String terminateProcess(@PathVariable(ITEM_ID) String itemId,@PathVariable("processId") String processId, Model model) {
    	try{    		
    		importRunner.terminateProcess(processId);
            notificationService.publishLocalizedNotification(NotificationLevel.INFO, "message.importer.process.terminated", new Object[] {processId});
    	} catch(StartingProcessException e) {
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "message.importer.cannot.terminate", new Object[] {processId});
    	}
    	return "redirect:"+DEFINITION_REGISTRY_LIST;
    }

    
    /**
     * Gathers the status of every listed import process, then of every conversion process, and
     * skips null or FINISHED statuses. The map keys are ignored. For example, imports a and b plus
     * conversion c, with b finished, give [status(a), status(c)] in map iteration order. The order
     * parameter defaults to "i" and is only passed through to the view; nothing is sorted here.
     */
    @RequestMapping(value = ACCESS_URL + "/list", method = RequestMethod.GET)
    public String list(@RequestParam(value = "order", defaultValue = "i") String order, Model model) {
         List<ImportStatus> items = new ArrayList<ImportStatus>();
         Map<String, List<String>> importProcessesMap = importRunner.listImportProcesses();
         for(Map.Entry<String, List<String>> importProcessesEntry : importProcessesMap.entrySet()) {
        	for(String importProcessId : importProcessesEntry.getValue()) {
        		ImportStatus status = importRunner.getStatus(importProcessId);
        		// The null test must come first so getStatus() is never called on a missing
        		// status.
        		if(status!=null&&!status.getStatus().equals(StatusType.FINISHED)) {
        			items.add(status);
        		}
        	}
         }
         Map<String, List<String>> converterProcessesMap = importRunner.listConversionProcesses();
         for(Map.Entry<String, List<String>> converterDefinitionEntry : converterProcessesMap.entrySet()) {
        	for(String converterProcessId : converterDefinitionEntry.getValue()) {
        		ImportStatus status = importRunner.getStatus(converterProcessId);
        		if(status!=null&&!status.getStatus().equals(StatusType.FINISHED)) {
        			items.add(status);
        		}
        	}
         }
         model.addAttribute("items", items);
         model.addAttribute("order", order);
         return "importer.processes.list";
    }
    
    /**
     * first and pageSize are only copied into the model for the view; the statistics themselves
     * are fetched whole.
     */
    @RequestMapping(value = ACCESS_URL + "/details/{processId}", method = RequestMethod.GET)
    public String details(@PathVariable("processId") String processId, Model model,
            @RequestParam(value = "first", defaultValue = "0") long first,
            @RequestParam(value = "pageSize", defaultValue = "20") long pageSize) {
        ProcessStats processStats;
        try {
            processStats = processManager.getProcessStats(processId);
            // With no statistics, the same view is rendered without the stats, pid and paging
            // attributes.
            if(processStats == null) {
                notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.process.error.get.statistics", (Object[]) null);
                return "importer.processes.details";
            }
            model.addAttribute("stats",processStats);
            model.addAttribute("pid",processId);
            model.addAttribute("first", first);
            model.addAttribute("pageSize", pageSize);
        } catch (ServiceException e) {
            log.error(e.getMessage(), e);
            notificationService.publishLocalizedNotification(NotificationLevel.ERROR, "msg.process.error.get.statistics", (Object[]) null);
        }
        return "importer.processes.details";
    }
    
    /**
     * Shares its model building with prepareElementLogsModel and turns off links in the rendered
     * log list.
     */
    @RequestMapping(value = ACCESS_URL + "/logs/{processId}", method = RequestMethod.GET)
    public String logs(@PathVariable("processId") String processId,
        Model model,
        @RequestParam(value = "first", defaultValue = "0") long first,
        @RequestParam(value = "pageSize", defaultValue = "20") long pageSize) {

        prepareElementLogsModel(processManager, model, first, pageSize, processId);
        model.addAttribute("showLinks", false);
        return "importer.processes.logs";
    }

    
        
    public void setImportComponentRegistry(ImportComponentRegistry importComponentRegistry) {
        this.importComponentRegistry = importComponentRegistry;
    }

    public void setImportDefinitionRegistry(ImportDefinitionRegistry importDefinitionRegistry) {
        this.importDefinitionRegistry = importDefinitionRegistry;
    }

    public void setImportRunner(ImportRunner importRunner) {
        this.importRunner = importRunner;
    }

    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public void setProcessManager(ProcessManager processManager) {
        this.processManager = processManager;
    }

    /**
     * Static and given the manager as an argument, so it reads no instance state. first and
     * pageSize are narrowed from long to int for the query, so values outside int range wrap; for
     * example 4294967296 becomes 0.
     */
    private static void prepareElementLogsModel(ProcessManager processManager, Model model, long first, long pageSize, String processId) {

        CountableResult<ProcessElementLog> elementLogs = processManager.findElementLogsInProcess(processId, (int) first, (int) pageSize);

        // create page list
        PageListCreator pageListCreator = new PageListCreator(10L);

        // The page list is derived from the requested offset, the page size and the total count
        // reported by the query, not from the size of the returned page.
        PageList pageList = pageListCreator.createPageList(first, pageSize, elementLogs.getTotalCount());

        // These five attributes are what the logs view needs to render the entries and their
        // paging controls.
        model.addAttribute("elementLogs", elementLogs);
        model.addAttribute("pageList", pageList);
        model.addAttribute("first", first);
        model.addAttribute("pageSize", pageSize);
        model.addAttribute("processId", processId);

    }
 }
