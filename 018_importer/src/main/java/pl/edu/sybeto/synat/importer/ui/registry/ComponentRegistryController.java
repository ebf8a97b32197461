/*
 * Serves read-only pages that list and show the importer components held in an injected
 * ImportComponentRegistry: data converters, data sources and triggering policies. Each list
 * handler fetches all components of one kind and sorts them in place with
 * ImportDefinitionComparator, keyed by the order request parameter. It then puts both the list and
 * that order string into the model, so the view can show the chosen order. Detail handlers look
 * one component up by the id in the path. The registry must be set through its setter before any
 * request is handled.
 */
package pl.edu.sybeto.synat.importer.ui.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.importer.core.common.ImporterComponent;
import pl.edu.sybeto.synat.logic.importer.converter.ImportDataConverter;
import pl.edu.sybeto.synat.logic.importer.datasource.ImportDataSource;
import pl.edu.sybeto.synat.logic.importer.registry.ImportComponentRegistry;
import pl.edu.sybeto.synat.importer.ui.registry.utils.ImportDefinitionComparator;
import pl.edu.sybeto.synat.logic.importer.trigger.ImportTriggeringPolicy;

/**
 * Controller of components registry.
 * 
 */
@Controller
public class ComponentRegistryController  {

	/**
	 * Default for the order parameter when a request omits it; it is passed to the comparator
	 * unchanged.
	 */
	private static final String I = "i";

    private static final String ORDER = "order";
    
    /**
     * Handlers dereference this without a null check, so setImportComponentRegistry must run
     * before the first request.
     */
    protected ImportComponentRegistry importComponentRegistry;

	/*****************************************
	 * Control
	 *****************************************/

	private static final String ACCESS_URL = "/componentRegistry";

	/**
	 * Show available {@link pl.edu.sybeto.synat.logic.importer.converter.ImportDataConverter} components.
	 */
	@RequestMapping(value = ACCESS_URL + "/dataconverters", method = RequestMethod.GET)
	public String dataconvertersList(@RequestParam(value = ORDER, defaultValue = I) String order, Model model) {
		List<ImportDataConverter> items = importComponentRegistry.getAllDataConverters();
        // Sorts the list returned by the registry directly rather than a copy, so that list must
        // accept in-place sorting.
        sortComponent(items, order);
        model.addAttribute("items", items);
        model.addAttribute(ORDER, order);
		return "importer.componentRegistry.dataconverters.list";
	}

	@RequestMapping(value = ACCESS_URL + "/dataconverter/{itemId}", method = RequestMethod.GET)
	public String dataconverterDetails(@PathVariable("itemId") String itemId, Model model) {
		// The lookup result goes into the model unchecked, so for an unknown id the view receives
		// whatever the registry returns.
		model.addAttribute("item", importComponentRegistry.getConverter(itemId));
		return "importer.componentRegistry.dataconverters.details";
	}

	/**
	 * Show available {@link pl.edu.sybeto.synat.logic.importer.datasource.ImportDataSource} components.
	 */
	@RequestMapping(value = ACCESS_URL + "/datasources", method = RequestMethod.GET)
	public String datasourcesList(@RequestParam(value = ORDER, defaultValue = I) String order, Model model) {
		List<ImportDataSource> items = importComponentRegistry.getAllDataSources();
        sortComponent(items, order);
        model.addAttribute("items", items);
        model.addAttribute(ORDER, order);
		return "importer.componentRegistry.datasources.list";
	}

	@RequestMapping(value = ACCESS_URL + "/datasource/{itemId}/", method = RequestMethod.GET)
	public String datasourceDetails(@PathVariable("itemId") String itemId, Model model) {
		model.addAttribute("item", importComponentRegistry.getDataSource(itemId));
		return "importer.componentRegistry.datasources.details";
	}

	/**
	 * Show available {@link ImportTriggeringPolicy} components.
	 */
	@RequestMapping(value = ACCESS_URL + "/triggers", method = RequestMethod.GET)
	public String triggersList(@RequestParam(value = ORDER, defaultValue = I) String order, Model model) {
		// Copies the triggers into an ArrayList so that Collections.sort can reorder them whatever
		// collection type the registry returns.
		List<ImportTriggeringPolicy> items = new ArrayList<ImportTriggeringPolicy>(importComponentRegistry.getAllTriggers());
        sortComponent(items, order);
        model.addAttribute("items", items);
        model.addAttribute(ORDER, order);
		return "importer.componentRegistry.triggers.list";
	}

	@RequestMapping(value = ACCESS_URL + "/trigger/{itemId}", method = RequestMethod.GET)
	public String triggerDetails(@PathVariable("itemId") String itemId, Model model) {
		model.addAttribute("item", importComponentRegistry.getTrigger(itemId));
		return "importer.componentRegistry.triggers.details";
	}

	public void setImportComponentRegistry(ImportComponentRegistry importComponentRegistry) {
		this.importComponentRegistry = importComponentRegistry;
	}

    /*****************************************
     * utilities
     *****************************************/

    private void sortComponent(List<? extends ImporterComponent> items, String orderParam) {
        String orderBy = orderParam;
        // A new comparator is built on each call from the order string. Collections.sort is
        // stable, so components that compare equal keep the order the registry gave them.
        Collections.sort(items, new ImportDefinitionComparator(orderBy));
    }

}
