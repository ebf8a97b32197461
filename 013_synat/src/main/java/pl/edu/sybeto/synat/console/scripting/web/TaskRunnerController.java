/*
 * Serves web pages for listing, creating, editing, re-running, viewing and removing Groovy script
 * tasks, and delegates all task handling to a GroovyRunner. A submitted script is built from the
 * posted TaskData, optionally replaced by an uploaded file, checked by the validator and then
 * started. Only valid scripts are started and the browser is redirected to their status page;
 * invalid ones send the user back to the form. Every script started here gets the ServicesUtils
 * bean bound as the variable "serviceUtils". The runner, the utils and the validator are injected
 * through setters and checked for null in afterPropertiesSet.
 */
package pl.edu.sybeto.synat.console.scripting.web;

import java.io.IOException;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.Assert;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.multipart.MultipartFile;

import pl.edu.sybeto.synat.application.commons.pagination.PaginationResult;
import pl.edu.sybeto.synat.console.scripting.groovy.GroovyRunner;
import pl.edu.sybeto.synat.console.scripting.groovy.RunnableGroovy;
import pl.edu.sybeto.synat.console.scripting.model.TaskData;
import pl.edu.sybeto.synat.console.scripting.model.TaskStatus;
import pl.edu.sybeto.synat.console.scripting.utils.ServicesUtils;

@Controller
public class TaskRunnerController implements InitializingBean {
    protected Logger logger = LoggerFactory.getLogger(TaskRunnerController.class);

    private GroovyRunner runner;
    private ServicesUtils utils;
    private Validator validator;

    public static final String SCRIPT_DATA = "scriptData";
    public static final String TASK_STATUS = "taskStatus";

    @RequestMapping(value = "/scripts/list", method = RequestMethod.GET)
    public String listScripts(
            @RequestParam(defaultValue = "0") String firstResult,
            @RequestParam(defaultValue = "10") String maxResults,
            Model model) {

        // Non-numeric parameter values throw NumberFormatException; missing ones default to offset
        // 0 and page size 10.
        int first = Integer.parseInt(firstResult);
        int count = Integer.parseInt(maxResults);

        // first is the offset and count is the page size; totalCount is passed to the model so the
        // view can page through all tasks.
        PaginationResult<TaskData<String>> results = runner.listTasks(first, count);

        model.addAttribute("firstResult", first);
        model.addAttribute("maxResults", count);
        model.addAttribute("totalCount", results.getTotalCount());
        model.addAttribute("scriptsList", results.getResults());

        return "/scripts/list";
    }

    @RequestMapping(value = "/scripts/new", method = RequestMethod.GET)
    public String setupCreateScriptHandler(Model model, HttpServletRequest request) {

        // A blank TaskData has no id, so submitting it leads runTask to generate a new one.
        TaskData<String> scriptData = new TaskData<String>();

        model.addAttribute(SCRIPT_DATA, scriptData);

        return "/scripts/new";
    }

    @RequestMapping(value = "/scripts/script/{id}/edit", method = RequestMethod.GET)
    public String editScriptHandler(@PathVariable("id") String taskId, Model model, HttpServletRequest request) {

        // Editing reuses the create form, filled with the stored task data.
        TaskData<String> scriptData = runner.fetchTasks(taskId);
        model.addAttribute(SCRIPT_DATA, scriptData);

        return "/scripts/new";
    }


    @RequestMapping(value = "/scripts/new", method = RequestMethod.POST)
    public String sendScriptHandler(
            @RequestParam(value = "file", required = false) MultipartFile file,
            @ModelAttribute(SCRIPT_DATA) TaskData<String> scriptData,
            BindingResult result, SessionStatus status,
            HttpServletRequest request, Model model) throws IOException {
        // A non-empty uploaded file replaces any script text typed into the form; IOUtils.toString
        // decodes it with the platform default charset.
        if (file != null && file.getSize() > 0) {
            scriptData.setInput(IOUtils.toString(file.getInputStream()));
        }

        // The immutable single-entry map exposes utils to the script under the name
        // "serviceUtils".
        RunnableGroovy script = new RunnableGroovy(scriptData, Collections.<String, Object>singletonMap("serviceUtils", utils));
        // Errors are added to the same BindingResult used for form binding, so the view can show
        // them next to the input field.
        validator.validate(script, result);

        if (result.hasErrors()) {
            logger.warn("MailMessage has Errors");
            return "/scripts/new";
        }

        // runTask returns once the task has been handed to the executor, so the page this
        // redirects to may show the script still running.
        String taskId = runner.runTask(script);

        status.setComplete();
        return "redirect:/scripts/script/" + taskId;
    }

    @RequestMapping(value = "/scripts/script/{id}/run", method = RequestMethod.GET)
    public String runScriptHandler(@PathVariable("id") String taskId, Model model, HttpServletRequest request) {

        // Re-running skips validation and runs the stored input as it is.
        TaskData<String> scriptData = runner.fetchTasks(taskId);

        RunnableGroovy script = new RunnableGroovy(scriptData, Collections.<String, Object>singletonMap("serviceUtils", utils));

        // If the fetched data still holds its id, runTask reuses it, so newTaskId equals taskId in
        // that case.
        String newTaskId = runner.runTask(script);
        return "redirect:/scripts/script/"+ newTaskId;
    }

    @RequestMapping(value = "/scripts/script/{id}", method = RequestMethod.GET)
    public String showScriptHandler(@PathVariable("id") String taskId, Model model, HttpServletRequest request) {

        TaskData<String> scriptData = runner.fetchTasks(taskId);
        model.addAttribute(SCRIPT_DATA, scriptData);

        // The data and the status are fetched from the registry in two separate calls.
        TaskStatus<StringBuffer> status = runner.getTaskStatus(taskId);
        model.addAttribute(TASK_STATUS, status);

        return "/scripts/script";
    }

    @RequestMapping(value = "/scripts/script/{id}/remove", method = RequestMethod.GET)
    public String removeScriptHandler(@PathVariable("id") String taskId, Model model, HttpServletRequest request) {

        runner.removeTask(taskId);

        return "redirect:/scripts/list";
    }

    public void setRunner(GroovyRunner runner) {
        this.runner = runner;
    }

    public void setUtils(ServicesUtils utils) {
        this.utils = utils;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    /**
     * Spring calls this after the setters; a missing dependency makes Assert.notNull throw
     * IllegalArgumentException and stops the bean from being created.
     */
    public void afterPropertiesSet() {
        Assert.notNull(runner, "runner required");
        Assert.notNull(utils, "utils required");
        Assert.notNull(validator, "validator required");
    }
}
