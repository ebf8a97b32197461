package pl.edu.sybeto.synat.console.ui.scriptSource.utils;

import com.google.common.base.Charsets;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.api.services.process.scriptSource.ScriptSourceNotFoundException;
import pl.edu.sybeto.synat.api.services.process.scriptSource.ScriptSourceProvider;
import pl.edu.sybeto.synat.api.services.process.scriptSource.beans.ScriptSourceQuery;
import pl.edu.sybeto.synat.api.services.process.scriptSource.model.ScriptSource;
import pl.edu.sybeto.synat.api.services.process.scriptSource.model.ScriptSourceStatus;
import pl.edu.sybeto.synat.console.ui.process.model.PageList;
import pl.edu.sybeto.synat.console.ui.process.model.PageListCreator;
import pl.edu.sybeto.synat.console.servicePicking.web.ServiceDependency;

/**
 * Controller for listing, editing and removing script sources.
 */
@Controller
@Secured("ROLE_PROCESS_VIEW")
@ServiceDependency(types = "ProcessManager")
public class ScriptSourceController {
	
	public static final Logger log = LoggerFactory.getLogger(ScriptSourceController.class);
	
	private static final String COMMAND_OBJECT = "scriptSource";
	
	private ScriptSourceProvider scriptSourceProvider;
	
	private Validator validator;

	private ScriptSourceHelperImpl helper;
	
	@RequestMapping("/scriptSource/view/{name}")
	public String elementDetails(@PathVariable String name, Model model) {
		// The query put in the model is preset to inactive versions of this same name.
		ScriptSource scriptSource = scriptSourceProvider.fetchScriptSource(name);
		model.addAttribute("query", new ScriptSourceQuery().setStatus(ScriptSourceStatus.INACTIVE).setName(name));
		model.addAttribute(COMMAND_OBJECT, scriptSource);
		return "platform/scriptSource/scriptDetails";
	}
	
	/**
	 * Removes script source based on provided name.
	 * 
	 * @param name of script source to be removed
	 * @return elements list redirection request
	 */
	@Secured("ROLE_PROCESS_ADMIN")
	@RequestMapping("/scriptSource/delete/{name}")
	public String elementDelete(@PathVariable String name) {
		// removeScriptSource takes the stored object, so it is looked up by name first.
		ScriptSource scriptSource = scriptSourceProvider.fetchScriptSource(name);
		scriptSourceProvider.removeScriptSource(scriptSource);
		
		return "redirect:/scriptSource/list";
	}
	
	/**
	 * Shows new script source add form
	 * 
	 * @param model model of the request response
	 * @return script source add view request
	 */
	@Secured("ROLE_PROCESS_ADMIN")
	@RequestMapping("/scriptSource/add")
	public String elementAdd(Model model) {
		model.addAttribute(COMMAND_OBJECT, new ScriptSource());
	    return "platform/scriptSource/add";
	}
	
	/**
	 * Shows script source edit form based on provided name of edited script
	 * 
	 * @param name of script source to be edited
	 * @param model model of the request response
	 * @return script source edit view request
	 */
	@Secured("ROLE_PROCESS_ADMIN")
	@RequestMapping("/scriptSource/edit")
	public String elementEdit(@RequestParam String name, Model model) {
		ScriptSource scriptSource = scriptSourceProvider.fetchScriptSource(name);
		model.addAttribute(COMMAND_OBJECT, scriptSource);
	    return "platform/scriptSource/edit";
	}
	
	/**
	 * Saves script source with the current user set as its author.
	 * 
	 * @param scriptSource script source data
	 * @param result binding result
	 * @return script source details view request
	 */
	@Secured("ROLE_PROCESS_ADMIN")
	@RequestMapping("/scriptSource/save")
	public String elementSave(@ModelAttribute(COMMAND_OBJECT) ScriptSource scriptSource, BindingResult result) {
		// Validator errors are added to the same BindingResult as binding errors, so the check
		// below covers both.
		validator.validate(scriptSource, result);
		
		// On any error the add form is shown again with the bound object and its errors.
		if (result.hasErrors()) {
			return "platform/scriptSource/add";
		}
		
		// The author is always the authenticated user, replacing any value bound from the form.
		// This requires an authentication in the security context.
		scriptSource.setAuthor(SecurityContextHolder.getContext().getAuthentication().getName());
		scriptSourceProvider.saveScriptSource(scriptSource);
		
		// Redirects after saving so reloading the result page does not resubmit the form.
		return "redirect:/scriptSource/view/"+scriptSource.getName();
	}
	
	/**
	 * Allows to set selected older version of script source as latest version.
	 * 
	 * @param name of script source
	 * @param version of script source
	 * @return script source details view request
	 */
	@Secured("ROLE_PROCESS_ADMIN")
	@RequestMapping("/scriptSource/reactivate")
	public String elementReactivate(@RequestParam String name, @RequestParam int version) {
		// The name and version must match exactly one stored version. Saving that version again,
		// with the current user as author, is what makes it the latest.
		ScriptSourceQuery query = new ScriptSourceQuery().setName(name).setVersion(version);
		
		Page<ScriptSource> page = scriptSourceProvider.findScriptSource(query);
		
		// Zero or several matches are both reported as not found.
		if(page.getTotalSize() != 1) {
			throw new ScriptSourceNotFoundException(name);
		}
		
		ScriptSource scriptSource = page.getResult().get(0);
		scriptSource.setAuthor(SecurityContextHolder.getContext().getAuthentication().getName());
		scriptSourceProvider.saveScriptSource(scriptSource);
		
		return "redirect:/scriptSource/view/"+scriptSource.getName();
	}	
	
	/**
	 * Writes script content for selected script version as plain text
	 * 
	 * @param name of script source
	 * @param version of script source
	 * @param response response the content is written to
	 */
	@RequestMapping("/scriptSource/showContent")
	public void elementShowContent(@RequestParam String name, @RequestParam int version, HttpServletResponse response) throws IOException {
		// The same rule applies here: the name and version must match exactly one stored version,
		// otherwise ScriptSourceNotFoundException is thrown.
		ScriptSourceQuery query = new ScriptSourceQuery().setName(name).setVersion(version);
		
		Page<ScriptSource> page = scriptSourceProvider.findScriptSource(query);
		
		if(page.getTotalSize() != 1) {
			throw new ScriptSourceNotFoundException(name);
		}
		
		ScriptSource scriptSource = page.getResult().get(0);
		handleResponse(response, scriptSource.getContent());
	}	
	
	/**
	 * Content type and encoding are set before getWriter is called, because the servlet writer
	 * takes its charset at that point. Setting them later would not switch it to UTF-8.
	 */
	private void handleResponse(HttpServletResponse response, String textData) throws IOException {
		response.setContentType("text/plain");
        response.setCharacterEncoding(Charsets.UTF_8.toString());
        // A null content is printed as the text "null".
        response.getWriter().print(textData);
        response.getWriter().close();
        response.setStatus(HttpServletResponse.SC_OK);
	}	
	
	@RequestMapping("/scriptSource/list")
	public String elementList(Model model) {
		// The list page starts filtered to active script sources, and every status is offered as a
		// filter choice.
		model.addAttribute("query", new ScriptSourceQuery().setStatus(ScriptSourceStatus.ACTIVE));
		model.addAttribute("availableStatuses", ScriptSourceStatus.values());
		return "platform/scriptSource/list";
	}
	
	@RequestMapping("/scriptSource/search")
	public String elementSearch(@ModelAttribute("query") ScriptSourceQuery query, Model model) {
		Page<ScriptSource> scriptSources = scriptSourceProvider.findScriptSource(query);
				
		PageListCreator pageListCreator = new PageListCreator(10);
		
		// Offset of the first row on the page; pageNo 2 with pageSize 20 gives 40.
		int first = query.getPageNo() * query.getPageSize();
		PageList pageList = pageListCreator.createPageList(first, query.getPageSize(), scriptSources.getTotalSize());
		
		model.addAttribute("query", query);
		model.addAttribute("scriptSources", scriptSources.getResult());
		model.addAttribute("pageList", pageList);
		model.addAttribute("first", first);
		model.addAttribute("pageSize", query.getPageSize());
		model.addAttribute("totalCount", scriptSources.getTotalSize());
		
		return "platform/scriptSource/scripts";
	}

    @Required
    public void setScriptSourceProvider(ScriptSourceProvider scriptSourceProvider) {
        this.scriptSourceProvider = scriptSourceProvider;
    }

	@Required
	public void setHelper(ScriptSourceHelperImpl helper) {
		this.helper = helper;
	}

	@Required
    public void setValidator(Validator validator) {
        this.validator = validator;
    }
}
