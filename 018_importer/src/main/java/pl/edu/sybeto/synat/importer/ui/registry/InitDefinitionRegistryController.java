/*
 * Serves a Spring MVC web UI for listing, viewing, removing, adding and editing import initiation
 * definitions, each linking an import definition to a triggering policy and its configuration
 * properties. Handlers under /initDefinitionRegistry read and write through the initiation
 * registry, while the component registry supplies the triggers and the properties each trigger
 * declares. The edit form splits a stored configuration into properties the trigger declares and a
 * free-text block holding the rest. The shared POST handler parses that block back, merges the two
 * parts, checks required properties and saves. Every handler dereferences the injected registries,
 * so the setters must run before any request.
 */
package pl.edu.sybeto.synat.importer.ui.registry;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ValidationUtils;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.logic.importer.common.ImporterProperty;
import pl.edu.sybeto.synat.logic.importer.registry.ImportComponentRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.ImportDefinitionRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.ImportInitiationRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportInitiationDefinition;
import pl.edu.sybeto.synat.importer.ui.registry.utils.BasicImportDefinitionComparator;
import pl.edu.sybeto.synat.logic.importer.trigger.ImportTriggerExecutor;
import pl.edu.sybeto.synat.logic.importer.trigger.ImportTriggeringPolicy;

@Controller
public class InitDefinitionRegistryController {

	/**
	 * Model key under which the forms and the details view find the definition or form object.
	 */
	private static final String IMPORT_INIT_DEFINITION = "importInitDefinition";

	private static final String ITEM_ID = "itemId";

	private static final String IMPORT_STATE = "state";

	protected ImportDefinitionRegistry importDefinitionRegistry;

	protected ImportComponentRegistry importComponentRegistry;

	private ImportInitiationRegistry importInitiationRegistry;

	private ImportTriggerExecutor triggerExecutor;

	private static final String ACCESS_URL = "/initDefinitionRegistry";

	private static final Logger LOG = LoggerFactory.getLogger(InitDefinitionRegistryController.class);

	/**
	 * The order value, "i" by default, goes unchanged to BasicImportDefinitionComparator and is
	 * echoed into the model so the view can show the active sort; the second pattern also accepts
	 * list under any deeper path.
	 */
	@RequestMapping(value = { ACCESS_URL + "/list", ACCESS_URL + "/**/list" }, method = RequestMethod.GET)
	public String list(@RequestParam(value = "order", defaultValue = "i") String order, Model model) {

		List<ImportInitiationDefinition> items = importInitiationRegistry.fetchAll();
		// Sorts the fetched list in place, so fetchAll must return a modifiable list or
		// Collections.sort throws.
		sortComponent(items, order);
		model.addAttribute("items", items);
		model.addAttribute("order", order);
		return "importer.initDefinitionRegistry.list";
	}

	@RequestMapping(value = ACCESS_URL + "/{itemId}", method = RequestMethod.GET)
	public String details(@PathVariable(ITEM_ID) String itemId, Model model) {
		model.addAttribute(IMPORT_INIT_DEFINITION, importInitiationRegistry.fetchDefinition(itemId));
		// The trigger executor is queried with the same id, so the view shows the definition next
		// to its current trigger state.
		model.addAttribute(IMPORT_STATE, triggerExecutor.fetchTriggerById(itemId));
		return "importer.initDefinitionRegistry.details";
	}

	@RequestMapping(value = ACCESS_URL + "/{itemId}/remove", method = RequestMethod.POST)
	public String remove(@PathVariable(ITEM_ID) String itemId, Model model) {
		// The id goes into the model before removal so the confirmation view can still name the
		// removed item.
		model.addAttribute(ITEM_ID, itemId);
		importInitiationRegistry.removeDefinition(itemId);
		return "importer.initDefinitionRegistry.remove";
	}

	@RequestMapping(value = ACCESS_URL + "/{itemId}/edit", method = RequestMethod.GET)
	public String editForm(@PathVariable(ITEM_ID) String itemId, @ModelAttribute("importDefinition") ImportInitDefinitionForm importInitDefinitionForm,
			BindingResult result, Model model, @RequestParam(value = "sourceId", required = false) String sourceId) {
		ImportInitiationDefinition importInitDefinition = importInitiationRegistry.fetchDefinition(itemId);
		// With an unknown id the form keeps its bound values, and the trigger lookup further down
		// uses whatever triggering policy id it already carries.
		if (importInitDefinition != null) {
			importInitDefinitionForm.setId(importInitDefinition.getId());
			importInitDefinitionForm.setName(importInitDefinition.getName());
			// A non-empty sourceId comes from switching trigger in the form and overrides the
			// stored policy id.
			if (StringUtils.isNotEmpty(sourceId)) {
				importInitDefinitionForm.setTriggeringPolicyId(sourceId);
			} else {
				importInitDefinitionForm.setTriggeringPolicyId(importInitDefinition.getTriggeringPolicyId());
			}
			importInitDefinitionForm.setImportDefinitionId(importInitDefinition.getImportDefinition());
			// Properties are classified against the stored trigger, not against the one chosen
			// through sourceId.
			ImportTriggeringPolicy source = importComponentRegistry.getTrigger(importInitDefinition.getTriggeringPolicyId());
			Set<ImporterProperty> importerProperties = source.getImporterProperties();
			Properties otherImporterProperties = new Properties();
			// Example: the trigger declares only cron and the stored config is {cron=x, extra=1};
			// cron goes to the structured fields and extra=1 goes to the free-text block.
			for (Object property : importInitDefinition.getTriggerConfiguration().keySet()) {
				if (containsProperty(importerProperties, (String) property)) {
					importInitDefinitionForm.getTriggeringPolicyConfiguration().setProperty((String) property,
							importInitDefinition.getTriggerConfiguration().getProperty((String) property));
				} else {
					otherImporterProperties.setProperty((String) property, importInitDefinition.getTriggerConfiguration().getProperty(
							(String) property));
				}
			}
			Writer triggeringPolicyConfigurationWriter = new StringWriter();
			try {
				// Properties.store writes a comment line for the empty header and another for the
				// timestamp, both starting with '#'. The regex removes each of them with its line
				// terminator, so only key=value lines remain.
				otherImporterProperties.store(triggeringPolicyConfigurationWriter, "");
				importInitDefinitionForm.setOtherTriggeringPolicyConfiguration(triggeringPolicyConfigurationWriter.toString().replaceAll(
						"#.*[\r\n]", ""));
			} catch (IOException e) {
				LOG.error(e.getMessage(), e);
			}
			// Replaces the structured configuration with the full stored one, so the form fields
			// see every stored key, not just declared ones.
			importInitDefinitionForm.setTriggeringPolicyConfiguration(importInitDefinition.getTriggerConfiguration());
		}
		model.addAttribute("importDefinitions", importDefinitionRegistry.fetchAll());
		model.addAttribute("triggers", importComponentRegistry.getAllTriggers());
		model.addAttribute(IMPORT_INIT_DEFINITION, importInitDefinitionForm);
		model.addAttribute("dataSourceId", sourceId);
		// Looks up by the form's policy id, which may be sourceId, so the listed properties match
		// the trigger shown in the form.
		model.addAttribute("availableTriggerProperties", importComponentRegistry.getTrigger(importInitDefinitionForm.getTriggeringPolicyId())
				.getImporterProperties());
		return "importer.initDefinitionRegistry.editForm";
	}

	/**
	 * Linear scan with exact, case-sensitive name matching; an empty set gives false.
	 */
	private boolean containsProperty(Set<ImporterProperty> properties, String property) {
		for (ImporterProperty importerProperty : properties) {
			if (importerProperty.getName().equals(property)) {
				return true;
			}
		}
		return false;
	}

	@RequestMapping(value = ACCESS_URL + "/add", method = RequestMethod.GET)
	public String addNewForm(@ModelAttribute(IMPORT_INIT_DEFINITION) ImportInitDefinitionForm importInitDefinitionForm, BindingResult result,
			Model model, @RequestParam(value = "sourceId", required = false) String sourceId) {
		// With no sourceId the first trigger in iteration order is chosen; if no triggers exist,
		// next() throws NoSuchElementException.
		if (StringUtils.isEmpty(sourceId)) {
			sourceId = importComponentRegistry.getAllTriggers().iterator().next().getId();
		}
		importInitDefinitionForm.setTriggeringPolicyId(sourceId);
		model.addAttribute(IMPORT_INIT_DEFINITION, importInitDefinitionForm);
		model.addAttribute("importDefinitions", importDefinitionRegistry.fetchAll());
		model.addAttribute("triggers", importComponentRegistry.getAllTriggers());
		model.addAttribute("dataSourceId", sourceId);
		model.addAttribute("availableTriggerProperties", importComponentRegistry.getTrigger(sourceId).getImporterProperties());
		return "importer.initDefinitionRegistry.addForm";
	}

	/**
	 * Both add and edit submissions arrive here; the definition is rebuilt entirely from the form,
	 * including its id.
	 */
	@RequestMapping(value = { ACCESS_URL + "/add", ACCESS_URL + "/{itemId}/edit" }, method = RequestMethod.POST)
	public String addForm(@ModelAttribute(IMPORT_INIT_DEFINITION) ImportInitDefinitionForm importInitDefinitionForm, BindingResult result, Model model) {
		model.addAttribute(IMPORT_INIT_DEFINITION, importInitDefinitionForm);
		model.addAttribute("importDefinitions", importDefinitionRegistry.fetchAll());
		model.addAttribute("triggers", importComponentRegistry.getAllTriggers());

		ValidationUtils.rejectIfEmptyOrWhitespace(result, "name", "validation.empty");
		Properties otherTriggerConfiguration = new Properties();
		try {
			// The free-text block is parsed with Properties.load syntax; a read failure is
			// reported against the configuration field rather than aborting.
			otherTriggerConfiguration.load(new StringReader(importInitDefinitionForm.getOtherTriggeringPolicyConfiguration()));
		} catch (IOException e) {
			result.rejectValue("triggeringPolicyConfiguration", "validation.invalid.properties", "validation.invalid.properties");
		}
		Properties triggerConfiguration = new Properties();
		// Blank values are dropped, so clearing a field removes that property instead of storing
		// an empty string.
		for (String property : importInitDefinitionForm.getTriggeringPolicyConfiguration().stringPropertyNames()) {
			if (StringUtils.isNotBlank(importInitDefinitionForm.getTriggeringPolicyConfiguration().getProperty(property))) {
				triggerConfiguration.setProperty(property, importInitDefinitionForm.getTriggeringPolicyConfiguration().getProperty(property));
			}
		}
		ImportInitiationDefinition importInitDefinition = new ImportInitiationDefinition();
		importInitDefinition.setId(importInitDefinitionForm.getId());
		importInitDefinition.setName(importInitDefinitionForm.getName());
		importInitDefinition.setTriggeringPolicyId(importInitDefinitionForm.getTriggeringPolicyId());
		importInitDefinition.setTriggerConfiguration(triggerConfiguration);
		// Free-text entries are merged last and win on duplicate keys: a field cron=a plus a block
		// line cron=b is saved as cron=b.
		importInitDefinition.getTriggerConfiguration().putAll(otherTriggerConfiguration);
		importInitDefinition.setImportDefinition(importInitDefinitionForm.getImportDefinitionId());
		ImportTriggeringPolicy source = importComponentRegistry.getTrigger(importInitDefinition.getTriggeringPolicyId());
		Set<ImporterProperty> importerProperties = source.getImporterProperties();
		// Required properties are checked on the merged configuration, so a required value may
		// also come from the free-text block.
		for (ImporterProperty importerProperty : importerProperties) {
			if (importerProperty.isRequired() && StringUtils.isBlank(importInitDefinition.getTriggerConfiguration().getProperty(
					importerProperty.getName()))) {
				// The bracketed path binds the error to that property's form field, and the
				// property name is passed as the message argument.
				result.rejectValue("triggeringPolicyConfiguration[" + importerProperty.getName() + "]", "validation.no.property",
						new String[] { importerProperty.getName() }, "validation.no.property");
			}
		}
		// Every error, whether the request was an add or an edit, re-renders the add form with the
		// trigger's properties restored.
		if (result.hasErrors()) {
			model.addAttribute("availableTriggerProperties",
					importComponentRegistry.getTrigger(importInitDefinition.getTriggeringPolicyId()).getImporterProperties());
			return "importer.initDefinitionRegistry.addForm";
		}
		importInitiationRegistry.saveDefinition(importInitDefinition);
		// Redirecting means a browser refresh reloads the list instead of resubmitting the form.
		return "redirect:/initDefinitionRegistry/list";
	}

	public void setImportComponentRegistry(ImportComponentRegistry importComponentRegistry) {
		this.importComponentRegistry = importComponentRegistry;
	}

	public void setImportDefinitionRegistry(ImportDefinitionRegistry importDefinitionRegistry) {
		this.importDefinitionRegistry = importDefinitionRegistry;
	}

	private void sortComponent(List<ImportInitiationDefinition> items, String orderParam) {
		String orderBy = orderParam;
		Collections.sort(items, new BasicImportDefinitionComparator(orderBy));
	}

	public void setImportInitiationRegistry(ImportInitiationRegistry importInitiationRegistry) {
		this.importInitiationRegistry = importInitiationRegistry;
	}

	@Required
	public void setTriggerExecutor(ImportTriggerExecutor triggerExecutor) {
		this.triggerExecutor = triggerExecutor;
	}
}
