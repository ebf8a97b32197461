/*
 * Web controller that registers and unregisters import triggers for initiation definitions, then
 * redirects to the initiation definition list. Registering looks up the definition and hands its
 * id, its import definition and its trigger configuration to the executor. Unregistering passes
 * the path id straight to the executor without a lookup.
 */
package pl.edu.sybeto.synat.importer.ui.registry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pl.edu.sybeto.synat.logic.importer.registry.ImportComponentRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.ImportDefinitionRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.ImportInitiationRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportInitiationDefinition;
import pl.edu.sybeto.synat.logic.importer.trigger.ImportTriggerExecutor;

@Controller
public class TriggerController {

	
    private static final String DEFINITION_REGISTRY_LIST = "/initDefinitionRegistry/list";

    protected ImportDefinitionRegistry importDefinitionRegistry;

    protected ImportComponentRegistry importComponentRegistry;

    /**
     * Declared with a wildcard type, so this controller uses only the executor's register and
     * unregister calls.
     */
    private ImportTriggerExecutor<?> triggerExecutor;

    private ImportInitiationRegistry importInitiationRegistry;

    private static final String ACCESS_URL = "/triggers";

    private static final Logger log = LoggerFactory.getLogger(TriggerController.class);

	
    /**
     * The trigger is registered under definition.getId(), not under the path id. Exceptions from
     * the lookup or from registration propagate to Spring.
     */
    @RequestMapping(value = ACCESS_URL + "/{itemId}/register", method = RequestMethod.GET)
    public String register(@PathVariable("itemId") String itemId, Model model) {
        ImportInitiationDefinition definition = importInitiationRegistry.fetchDefinition(itemId);

        triggerExecutor.registerTrigger(definition.getId(), definition.getImportDefinition(), definition.getTriggerConfiguration());
        model.addAttribute("itemId", itemId);
        return "redirect:" + DEFINITION_REGISTRY_LIST;
    }

    /**
     * Unregisters by the raw path id, so it removes the trigger that register created only when
     * the definition's id equals the item id it was fetched by.
     */
    @RequestMapping(value = ACCESS_URL + "/{itemId}/unregister", method = RequestMethod.GET)
    public String unregister(@PathVariable("itemId") String itemId, Model model) {
        triggerExecutor.unregisterTrigger(itemId);
        model.addAttribute("itemId", itemId);

        return "redirect:" + DEFINITION_REGISTRY_LIST;
    }

	
	/**
	 * @param importComponentRegistry the importComponentRegistry to set
	 */
	public void setImportComponentRegistry(ImportComponentRegistry importComponentRegistry) {
		this.importComponentRegistry = importComponentRegistry;
	}

	/**
	 * @param importDefinitionRegistry the importDefinitionRegistry to set
	 */
	public void setImportDefinitionRegistry(ImportDefinitionRegistry importDefinitionRegistry) {
		this.importDefinitionRegistry = importDefinitionRegistry;
	}

	/**
	 * @param triggerExecutor the triggerExecutor to set
	 */
	public void setTriggerExecutor(ImportTriggerExecutor<?> triggerExecutor) {
		this.triggerExecutor = triggerExecutor;
	}

	/**
	 * @param importInitiationRegistry the importInitiationRegistry to set
	 */
	public void setImportInitiationRegistry(ImportInitiationRegistry importInitiationRegistry) {
		this.importInitiationRegistry = importInitiationRegistry;
	}


}
