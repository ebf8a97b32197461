/*
 * Serves the web pages for scheduling process flows: it shows a form prefilled with a flow's
 * parameters, checks a submitted form, turns it into a job for the scheduler service, and lists,
 * deletes and runs scheduled jobs. Form data is built by createModelForShowForm, which fetches the
 * flow from the process manager and either keeps the given parameters or reads them from the flow
 * definition through FlowDefinitionHelper, giving them to the view as properties text. On submit
 * that text is parsed back into a map and checked by getErrors. Only when no error is found is a
 * trigger built and the job passed to the scheduler. All handlers share the two collaborators
 * injected through the setters.
 */
package pl.edu.sybeto.synat.console.ui.process;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessStats;
import pl.edu.sybeto.synat.api.services.scheduler.CronJobTrigger;
import pl.edu.sybeto.synat.api.services.scheduler.ExecuteRunnableJobDefinition;
import pl.edu.sybeto.synat.api.services.scheduler.JobDefinition;
import pl.edu.sybeto.synat.api.services.scheduler.JobTrigger;
import pl.edu.sybeto.synat.api.services.scheduler.Scheduler;
import pl.edu.sybeto.synat.api.services.scheduler.SimpleJobTrigger;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;
import pl.edu.sybeto.synat.console.ui.process.services.FlowDefinitionHelper;

@Controller
@ServiceDependency(types = {"ProcessManager", "scheduler-service"})
@Secured("ROLE_PROCESS_ADMIN")
public class SchedulerPMController {

    public static final Logger log = LoggerFactory.getLogger(SchedulerPMController.class);

    private Scheduler           schedulerService;
    private ProcessManager      processManager;

    @RequestMapping(value = "/processDefinition/{flowId}/scheduler", method = RequestMethod.GET)
    @Secured("ROLE_PROCESS_VIEW")
    public String redirectToScheduleView(
            @PathVariable String flowId, Model model) {

        // The model is not used; the request is sent on to the scheduler form for the same flow
        // id.
        return "redirect:/scheduler/" + flowId;
    }

    @RequestMapping(value = "/scheduler/{flowId}", method = RequestMethod.GET)
    @Secured("ROLE_PROCESS_VIEW")
    public String showScheduleView(
            @PathVariable String flowId, Model model) {

        model.asMap().putAll(createModelForShowForm(flowId, null));
        return "platform/scheduledTask/definitionStart";
    }

    @RequestMapping(value = "/scheduler/processId/{pid}", method = RequestMethod.GET)
    @Secured("ROLE_PROCESS_VIEW")
    public String showScheduleViewByProcessId(
            @PathVariable String pid, Model model) {
        
        // Prefills the form from an earlier run: the process stats give its flow id and the
        // parameters it ran with. The form shows those values instead of the flow's defaults
        // unless that map is empty.
        ProcessStats processStats = processManager.getProcessStats(pid);
        FlowDefinition flowDefinition = processManager.getFlowDefinition(processStats.getFlowId());
        Map<String, String> parameters = processStats.getParameters();

        model.asMap().putAll(createModelForShowForm(flowDefinition.getFlowId(), parameters));
        return "platform/scheduledTask/definitionStart";
    }

    @RequestMapping(value = "/scheduler/create", method = RequestMethod.POST)
    public String createScheduledTask(
                                      @RequestParam String flowId,
                                      @RequestParam String scheduledJobDesc, 
                                      @RequestParam(required=false) String inputParameters, 
                                      @RequestParam(required=false) String cronExpression, 
                                      @RequestParam(required=false) Long startDelay,
                                      @RequestParam(required=false) Long repeatInterval, 
                                      @RequestParam(required=false) Integer repeatCount, 
                                      Model model) {

        // inputParameters is properties text, the same format the page gets as propertyString.
        // Adding flowId means the map is never empty, so a redisplayed form keeps the submitted
        // values rather than the flow's defaults.
        Map<String, String> auxParams = parseInputParameters(inputParameters);
        auxParams.put("flowId", flowId);
        
        Map<String, String> errors = getErrors(flowId, cronExpression, startDelay, repeatInterval, repeatCount);

        // On any error nothing is scheduled; the form is shown again with the submitted values and
        // the expressionError entry.
        if(!errors.isEmpty()) {
            model.asMap().putAll(createModelForShowForm(flowId, auxParams));
            model.asMap().putAll(errors);
            return "platform/scheduledTask/definitionStart";
        }

        JobTrigger jobTrigger = createJobTrigger(cronExpression, startDelay, repeatInterval, repeatCount);
        // Each submit gets a new random id, so every submit creates a separate job.
        final String jobDefinitionId = UUID.randomUUID().toString();
        JobDefinition jobDefinition = new ExecuteRunnableJobDefinition(jobDefinitionId, "testProcessManager", scheduledJobDesc, auxParams);

        schedulerService.unscheduleJob(jobDefinitionId);
        schedulerService.scheduleJob(jobDefinition, jobTrigger);

        return "redirect:/scheduler/list";
    }

    // Null or empty params fall back to the placeholders found in the flow definition. The view
    // gets three keys: flowId, propertyString and flowName.
    private Map<String, String> createModelForShowForm(String flowId, Map<String, String> params) {
        Map<String, String> model = new HashMap<String, String>();
        FlowDefinitionHelper flowDefinitionHelper = new FlowDefinitionHelper();

        FlowDefinition flowDefinition = processManager.getFlowDefinition(flowId);
        Map<String, String> parameters = new HashMap<String, String>();
        if (MapUtils.isNotEmpty(params)) {
            parameters.putAll(params);
        } else {
            parameters.putAll(flowDefinitionHelper.tryToReadParameters(flowDefinition));
        }
        String propertyString = flowDefinitionHelper.convertParamsIntoPropertyString(parameters);

        model.put("flowId", flowId);
        model.put("propertyString", propertyString);
        model.put("flowName", flowDefinition.getFlowName());
        return model;
    }

    // Returns at most one entry, always under expressionError. With no cron expression, the
    // simple-trigger fields are checked in order and only the first bad one is reported. For
    // example, startDelay 5, repeatInterval -1 and repeatCount null give "repeatInterval = -1". A
    // repeatCount of -1 passes. When a cron expression is present, the other three fields are not
    // checked.
    private Map<String, String> getErrors(String flowId, String cronExpression, Long startDelay, Long repeatInterval, Integer repeatCount) {
        Map<String, String> errors = new HashMap<String, String>();
        // empty cronExpression
        if (StringUtils.isEmpty(cronExpression)) {
            // error if startDelay is not provided or less than 0
            if (startDelay == null || startDelay<0) {
                errors.put("expressionError", "startDelay = " + startDelay);
            } else
            // error if repeatInterval is not provided or less than 0
            if ( repeatInterval == null || repeatInterval < 0) {
                errors.put("expressionError", "repeatInterval = " + repeatInterval);
            } else
            // error if repeatCount is not provided or less than -1
            if (repeatCount == null || repeatCount < -1) {
                errors.put("expressionError", "repeatCount =" + repeatCount);
            }
        // there is regular cronExpression
        } else if (!isCronExpressionCorrect(cronExpression)) {
            errors.put("expressionError", cronExpression);
        }
        return errors;
    }

    private boolean isCronExpressionCorrect(String cronExpression) {
        // An expression counts as valid only if Spring's CronTrigger constructor accepts it; any
        // exception it throws makes it invalid.
        boolean isCorrect = true;
        try {
            new CronTrigger(cronExpression);
        } catch (Exception e) {
            isCorrect = false;
        }
        return isCorrect;
    }

    private Map<String, String> parseInputParameters(String inputParameters) {
        Map<String, String> auxParams = new HashMap<String, String>();
        Properties dataSourceConfiguration = new Properties();
        // Null or empty input gives an empty map. Otherwise the text is read as Java properties,
        // so the lines a=1 and b=2 give {a=1, b=2}. A read failure is rethrown unchecked.
        if (!StringUtils.isEmpty(inputParameters)) {
            try {
                dataSourceConfiguration.load(new StringReader(inputParameters));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            for (Object name : dataSourceConfiguration.keySet()) {
                auxParams.put((String) name, dataSourceConfiguration.getProperty((String) name));
            }
        }
        return auxParams;
    }

    private JobTrigger createJobTrigger(String cronExpression, Long startDelay, Long repeatInterval, Integer repeatCount) {
        JobTrigger jobTrigger = null;
        // Uses the same emptiness test as getErrors. A non-empty cron expression wins and the
        // three simple-trigger values are ignored; otherwise getErrors has already checked that
        // they are non-null.
        if(!StringUtils.isEmpty(cronExpression)) {
            jobTrigger = new CronJobTrigger(cronExpression);
        } else {
            jobTrigger = new SimpleJobTrigger(startDelay, repeatInterval, repeatCount);
        }
        return jobTrigger;
    }

    @RequestMapping(value = "/scheduler/list", method = RequestMethod.GET)
    @Secured("ROLE_PROCESS_VIEW")
    public String listScheduledTasks(Model model) {

        model.addAttribute("jobStatuses", schedulerService.listJobs());
        return "platform/scheduledTask/definitionsList";
    }

    @RequestMapping(value = "/scheduler/delete/{taskId}", method = RequestMethod.GET)
    public String deleteScheduledTask(
            @PathVariable String taskId) {

        // Removes the job with the id from the path, then returns to the list. Like start and
        // create, this needs the class-level admin role.
        schedulerService.unscheduleJob(taskId);

        return "redirect:/scheduler/list";
    }

    @RequestMapping(value = "/scheduler/start/{taskId}", method = RequestMethod.GET)
    public String startScheduledTask(
            @PathVariable String taskId, Model model) {

        // Runs the job with this id through the scheduler, then returns to the list.
        schedulerService.runJob(taskId);
        return "redirect:/scheduler/list";
    }

    // Both setters are marked @Required, so Spring's required-property check expects each one to
    // be set when the bean is built.
    @Required
    public void setScheduler(Scheduler scheduler) {
        this.schedulerService = scheduler;
    }

    @Required
    public void setProcessManager(ProcessManager processManager) {
        this.processManager = processManager;
    }

}
