/*
 * Serves the importer console's definition registry pages, under one URL prefix: a sortable list
 * of definitions, their import and conversion process statuses, a details page, removal, and add
 * and edit forms. To edit, a stored ImportDefinition is copied into an ImportDefinitionForm.
 * Configuration keys that the chosen data source or converter declares go into editable maps, and
 * every other key becomes free properties text. On a form POST, the selectChanged marker picks the
 * path: a drop-down change redraws the form with fresh component defaults, while any other submit
 * is validated and rebuilt into an ImportDefinition. That definition is either saved or sent back
 * to the form with its errors.
 */
package pl.edu.sybeto.synat.console.ui.importerapp;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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

import pl.edu.sybeto.synat.console.ui.importerapp.model.ImportDefinitionDto;
import pl.edu.sybeto.synat.logic.importer.common.ImporterProperty;
import pl.edu.sybeto.synat.logic.importer.converter.ImportDataConverter;
import pl.edu.sybeto.synat.logic.importer.datasource.ImportDataSource;
import pl.edu.sybeto.synat.logic.importer.registry.ImportComponentRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.ImportDefinitionRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDataSet;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;
import pl.edu.sybeto.synat.importer.ui.registry.utils.ImportDefinitionComparator;
import pl.edu.sybeto.synat.logic.importer.runner.ImportRunner;

@Controller
public class DefinitionRegistryController {

    /**
     * Message code used when the free properties text of either component cannot be parsed by
     * Properties.load.
     */
    private static final String VALIDATION_INVALID_PROPERTIES = "validation.invalid.properties";

    /**
     * Message code for a required component property left without a value; the property name is
     * passed as its single message argument.
     */
    private static final String VALIDATION_NO_PROPERTY = "validation.no.property";

    /**
     * Form field path for converter properties; it also serves as a prefix for per-property error
     * paths such as "dataConverterConfiguration[name]".
     */
    private static final String DATA_CONVERTER_CONFIGURATION = "dataConverterConfiguration";

    /**
     * Form field path for data source properties; it also serves as a prefix for per-property
     * error paths such as "dataSourceConfiguration[name]".
     */
    private static final String DATA_SOURCE_CONFIGURATION = "dataSourceConfiguration";

    private static final String IMPORT_DEFINITION = "importDefinition";

    private static final String ITEM_ID = "itemId";

    protected ImportDefinitionRegistry importDefinitionRegistry;

    protected ImportComponentRegistry importComponentRegistry;
    private ImportRunner importRunner;

    private static final String ACCESS_URL="/definitionRegistry";

	private static final Logger LOG = LoggerFactory.getLogger(DefinitionRegistryController.class);

    /**
     * Answers both the plain list URL and any deeper path ending in "/list". The order value, "n"
     * when absent, is handed unchanged to the comparator and echoed to the view.
     */
    @RequestMapping(value={ACCESS_URL+"/list", ACCESS_URL+"/**/list"}, method = RequestMethod.GET)
    public String list(@RequestParam(value="order", defaultValue="n") String order,Model model) {
    	List<ImportDefinition> items = importDefinitionRegistry.fetchAll();
    	// Sorts the list returned by fetchAll in place rather than a copy.
    	sortComponent(items,order);
    	model.addAttribute("items",items);
    	model.addAttribute("order",order);
        return "importer.definitionRegistry.list";
    }

    /**
     * Shows only the import and conversion statuses recorded by the runner for one definition id,
     * without loading the definition itself.
     */
    @RequestMapping(value=ACCESS_URL+"/**/list/{itemId}", method = RequestMethod.GET)
    public String listProcesses(@PathVariable(ITEM_ID) String itemId, Model model) {
    	model.addAttribute("importProcesses", importRunner.getImportStatuses(itemId));
        model.addAttribute("conversionProcesses", importRunner.getConversionStatuses(itemId));
        return "importer.definitionRegistry.processesDetails";
    }

    @RequestMapping(value=ACCESS_URL+"/{itemId}", method = RequestMethod.GET)
    public String details(@PathVariable(ITEM_ID) String itemId, Model model) {
        model.addAttribute(IMPORT_DEFINITION, importDefinitionRegistry.fetchDefinition(itemId));
        model.addAttribute("importProcesses", importRunner.getImportStatuses(itemId));
        model.addAttribute("conversionProcesses", importRunner.getConversionStatuses(itemId));
        return "importer.definitionRegistry.details";
    }

    /**
     * Deletes the definition with the given itemId; a POST, sent by the remove form of the details page.
     */
    @RequestMapping(value=ACCESS_URL+"/{itemId}/remove", method = RequestMethod.POST)
    public String remove(@PathVariable(ITEM_ID) String itemId, ImportDefinitionDto importDefinition ,Model model) {
        // Exposes the id to the confirmation view, because after removal the registry no longer
        // holds the definition.
        model.addAttribute(ITEM_ID, itemId);
        // delete definition
        importDefinitionRegistry.removeDefinition(itemId);
        return "importer.definitionRegistry.remove";
    }

    /**
     * GET for the edit page. Optional sourceId and converterId parameters replace the stored
     * component ids in the form, so the page can be redrawn for a newly chosen component.
     */
    @RequestMapping(value=ACCESS_URL+"/{itemId}/edit", method = RequestMethod.GET)
    public String editForm(@PathVariable(ITEM_ID) String itemId,
			@ModelAttribute(IMPORT_DEFINITION) ImportDefinitionForm importDefinitionForm, BindingResult result,
			Model model,
			@RequestParam(value = "sourceId", required = false) String sourceId,
			@RequestParam(value = "converterId", required = false) String converterId) {
    	ImportDefinition importDefinition = importDefinitionRegistry.fetchDefinition(itemId);
    	// If no definition is found for the id, the form keeps whatever was bound from the
    	// request, and only the drop-down and available-property attributes below are added.
    	if (importDefinition != null) {
    		importDefinitionForm.setId(importDefinition.getId());
    		importDefinitionForm.setName(importDefinition.getName());
    		importDefinitionForm.setDescription(importDefinition.getDescription());
    		importDefinitionForm.setTriggerConversion(importDefinition.getTriggerConversionAfterImport());
    		importDefinitionForm.setTriggerIndexing(importDefinition.getTriggerIndexingAfterImport());
    		if (StringUtils.isNotEmpty(sourceId)) {
    			importDefinitionForm.setDataSourceId(sourceId);
    		} else {
    			importDefinitionForm.setDataSourceId(importDefinition.getDataSourceId());
    		}
    		importDefinitionForm.setDataSetId(importDefinition.getDataSetId());
    		if (StringUtils.isNotEmpty(converterId)) {
    			importDefinitionForm.setDataConverterId(converterId);
    		} else {
    			importDefinitionForm.setDataConverterId(importDefinition.getDataConverterId());
    		}

    		// The split into declared and other properties uses the stored data source id, not a
    		// sourceId override, so it matches the keys actually saved with the definition.
    		ImportDataSource source = importComponentRegistry.getDataSource(importDefinition.getDataSourceId());
    		Set<ImporterProperty> importerProperties = source.getImporterProperties();
    		Properties otherImporterProperties = new Properties();
    		
    		// Properties.keySet yields Objects, hence the casts. A declared key goes into the form
    		// map, anything else into the free text; with "url" declared, stored {url=a,
    		// timeout=5} gives map {url=a} and text "timeout=5".
    		for (Object property : importDefinition.getDataSourceConfiguration().keySet()) {
    			if (containsProperty(importerProperties, (String) property)) {
    				importDefinitionForm.getDataSourceConfiguration().put((String) property,
    						importDefinition.getDataSourceConfiguration().getProperty((String) property));
    			} else {
    				otherImporterProperties.setProperty((String) property,
    						importDefinition.getDataSourceConfiguration().getProperty((String) property));
    			}
    		}

    		ImportDataConverter converter = importComponentRegistry.getConverter(importDefinition.getDataConverterId());
    		Set<ImporterProperty> converterProperties = converter.getImporterProperties();
    		Properties otherConverterProperties = new Properties();
    		
    		// Same split for the converter, iterating stringPropertyNames, which returns only keys
    		// whose key and value are both Strings.
    		for (String property : importDefinition.getDataConverterConfiguration().stringPropertyNames()) {
    			if (containsProperty(converterProperties, property)) {
    				importDefinitionForm.getDataConverterConfiguration().put(property,
    						importDefinition.getDataConverterConfiguration().getProperty(property));
    			} else {
    				otherConverterProperties.setProperty(property,
    						importDefinition.getDataConverterConfiguration().getProperty(property));
    			}
    		}
    		
    		Writer dataSourceConfigurationWriter = new StringWriter();
    		Writer dataConverterConfigurationWriter = new StringWriter();
    		
			try {
				// Properties.store escapes keys and values the same way that Properties.load in
				// addFormInternal reads them back. It also writes comment lines, one for the empty
				// header and one with a timestamp.
				otherImporterProperties.store(dataSourceConfigurationWriter, "");
	    		otherConverterProperties.store(dataConverterConfigurationWriter, "");
	    		
	    		importDefinitionForm.setOtherDataSourceConfiguration(
	    				dataSourceConfigurationWriter.toString().replaceAll("(?m)^#.*[\r\n]", ""));
	    		importDefinitionForm.setOtherDataConverterConfiguration(
	    				dataConverterConfigurationWriter.toString().replaceAll("(?m)^#.*[\r\n]", ""));
			} catch (IOException e) {
				// A failure is only logged. The page still renders, with the free-text fields left
				// as they were bound.
				LOG.error(e.getMessage(), e);
			} 
    	}

    	model.addAttribute("dataConverters", importComponentRegistry.getAllDataConverters());
        model.addAttribute("dataSources", importComponentRegistry.getAllDataSources());
        model.addAttribute("dataSets", getAllDataSets());
        // These lists follow the form's component ids, which may be the sourceId or converterId
        // overrides, so the page offers inputs for the newly chosen component.
        model.addAttribute("availableImporterProperties",
        		importComponentRegistry.getDataSource(importDefinitionForm.getDataSourceId()).getImporterProperties());
        model.addAttribute("availableConverterProperties",
				importComponentRegistry.getConverter(importDefinitionForm.getDataConverterId()).getImporterProperties());

    	model.addAttribute(IMPORT_DEFINITION, importDefinitionForm);
        return "importer.definitionRegistry.editForm";

    }

    /**
     * Linear scan comparing names exactly and case-sensitively; an empty set yields false.
     */
    private boolean containsProperty(Set<ImporterProperty> properties, String property) {
    	for (ImporterProperty importerProperty : properties) {
			if (importerProperty.getName().equals(property)) {
				return true;
			}
		}
    	
    	return false;
    }

    /**
     * GET for the add page, also called by addForm after a drop-down change. When an id is
     * missing, the first entry of the registry's collection is used, so at least one data source
     * and one converter must be registered or next() throws.
     */
    @RequestMapping(value=ACCESS_URL+"/add", method = RequestMethod.GET)
    public String addNewForm(@ModelAttribute(IMPORT_DEFINITION) ImportDefinitionForm importDefinitionForm, BindingResult result,
    		Model model,
    		@RequestParam(value = "sourceId", required = false) String sourceId,
    		@RequestParam(value = "converterId", required = false) String converterId) {
    	if (StringUtils.isEmpty(sourceId)) {
    		sourceId = importComponentRegistry.getAllDataSources().iterator().next().getId();
    	}
    	if (StringUtils.isEmpty(converterId)) {
    		converterId = importComponentRegistry.getAllDataConverters().iterator().next().getId();
    	}
    	
    	importDefinitionForm.setDataSourceId(sourceId);
    	importDefinitionForm.setDataConverterId(converterId);
    	
    	// put default values to properties
    	for (ImporterProperty importerProperty : importComponentRegistry.getDataSource(sourceId).getImporterProperties()) {
    		// A default is filled in only where no value is present and the default is non-empty,
    		// so values the user already posted survive a redraw.
    		if (StringUtils.isNotEmpty(importerProperty.getDefaultValue())
    				&& importDefinitionForm.getDataSourceConfiguration().get(importerProperty.getName()) == null) {
    			importDefinitionForm.getDataSourceConfiguration()
    			.put(importerProperty.getName(), importerProperty.getDefaultValue());
    		}
    	}
    	
    	// Same defaulting for the converter. After a data source change, addForm has cleared only
    	// the source map, so the converter entries typed by the user are kept while the new source
    	// receives its defaults.
    	for (ImporterProperty converterProperty : importComponentRegistry.getConverter(converterId).getImporterProperties()) {
    		if (StringUtils.isNotEmpty(converterProperty.getDefaultValue())
    				&& importDefinitionForm.getDataConverterConfiguration().get(converterProperty.getName()) == null) {
    			importDefinitionForm.getDataConverterConfiguration()
    			.put(converterProperty.getName(), converterProperty.getDefaultValue());
    		}
    	}
    	
    	model.addAttribute("dataSourceId", sourceId);
    	model.addAttribute("converterId", converterId);
    	model.addAttribute(IMPORT_DEFINITION, importDefinitionForm);
    	model.addAttribute("dataConverters", importComponentRegistry.getAllDataConverters());
    	model.addAttribute("dataSources", importComponentRegistry.getAllDataSources());
    	model.addAttribute("dataSets", getAllDataSets());

    	model.addAttribute("availableImporterProperties",
        		importComponentRegistry.getDataSource(sourceId).getImporterProperties());
        model.addAttribute("availableConverterProperties",
				importComponentRegistry.getConverter(converterId).getImporterProperties());

    	return "importer.definitionRegistry.addForm";
    }

    /**
     * One POST handler serves both add and edit. The edit path's itemId is not read; the
     * definition id travels in the form's own id field.
     */
    @RequestMapping(value={ACCESS_URL+"/add", ACCESS_URL+"/{itemId}/edit"}, method = RequestMethod.POST)
    public String addForm(@ModelAttribute(IMPORT_DEFINITION) ImportDefinitionForm importDefinitionForm, BindingResult result,
            Model model) {
        // if requested form update
        if ("selectDataSource".equals(importDefinitionForm.getSelectChanged())) {
        	// Dropping the old source's values and free text lets addNewForm apply the new
        	// source's defaults instead of carrying over keys that the new source may not declare.
        	importDefinitionForm.setDataSourceConfiguration(new HashMap<String, String>());
        	importDefinitionForm.setOtherDataSourceConfiguration(null);
            // The redraw goes through addNewForm, so the add-form view is returned here even for
            // an edit URL.
            return addNewForm(importDefinitionForm, result, model, importDefinitionForm.getDataSourceId(), importDefinitionForm.getDataConverterId());
        } else if ("selectDataConverter".equals(importDefinitionForm.getSelectChanged())) {
        	importDefinitionForm.setDataConverterConfiguration(new HashMap<String, String>());
        	importDefinitionForm.setOtherDataConverterConfiguration(null);
            return addNewForm(importDefinitionForm, result, model, importDefinitionForm.getDataSourceId(), importDefinitionForm.getDataConverterId());
        } else {
            // Any other submit, including one with selectChanged empty or null, is a real save
            // attempt.
            return addFormInternal(importDefinitionForm, result, model);
        }
    }

    /**
     * Builds an ImportDefinition from the form in three steps: parse, merge, then check required
     * properties. Errors collect on the BindingResult and are checked only at the end, so every
     * problem shows at once.
     */
    private String addFormInternal(ImportDefinitionForm importDefinitionForm, BindingResult result,
            Model model) {

        // return to form without event
        model.addAttribute(IMPORT_DEFINITION, importDefinitionForm);
        model.addAttribute("dataConverters", importComponentRegistry.getAllDataConverters());
        model.addAttribute("dataSources", importComponentRegistry.getAllDataSources());
        model.addAttribute("dataSets", getAllDataSets());

        ValidationUtils.rejectIfEmptyOrWhitespace(result, "name", "validation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(result, "dataSourceId", "validation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(result, "dataConverterId", "validation.empty");

        // 1. parse properties 
        Properties otherDataSourceConfiguration = new Properties();
        try {
        	// Parses the free-text block with Properties rules. A parse error is attached to the
        	// map field path rather than to the free-text field.
        	otherDataSourceConfiguration.load(new StringReader(importDefinitionForm.getOtherDataSourceConfiguration()));
        } catch (IOException e) {
        	result.rejectValue(DATA_SOURCE_CONFIGURATION, VALIDATION_INVALID_PROPERTIES, VALIDATION_INVALID_PROPERTIES);
		} 
        
        Properties otherDataConverterConfiguration = new Properties();
        try {
        	otherDataConverterConfiguration.load(new StringReader(importDefinitionForm.getOtherDataConverterConfiguration()));
        } catch (IOException e) {
        	result.rejectValue(DATA_CONVERTER_CONFIGURATION, VALIDATION_INVALID_PROPERTIES, VALIDATION_INVALID_PROPERTIES);
		} 

        Properties dataSourceConfiguration = new Properties();
        for (String property : importDefinitionForm.getDataSourceConfiguration().keySet()) {
        	// Blank inputs are skipped, so an empty text box stores no key instead of an empty
        	// value.
        	if (StringUtils.isNotBlank(importDefinitionForm.getDataSourceConfiguration().get(property))) {
        		dataSourceConfiguration.setProperty(property, importDefinitionForm.getDataSourceConfiguration().get(property));
        	}
        }

        Properties dataConverterConfiguration = new Properties();
        for (String property : importDefinitionForm.getDataConverterConfiguration().keySet()) {
        	if (StringUtils.isNotBlank(importDefinitionForm.getDataConverterConfiguration().get(property))) {
        		dataConverterConfiguration.setProperty(property, importDefinitionForm.getDataConverterConfiguration().get(property));
        	}
        }

        // 2. put properties to definition (other properties override compoent properties)
        ImportDefinition importDefinition = new ImportDefinition();
        // The id comes from the form: the stored id when editing, whatever was posted when adding.
        importDefinition.setId(importDefinitionForm.getId());
        importDefinition.setName(importDefinitionForm.getName());
        importDefinition.setDescription(importDefinitionForm.getDescription());
        importDefinition.setDataSetId(importDefinitionForm.getDataSetId());
        importDefinition.setDataSourceId(importDefinitionForm.getDataSourceId());
        importDefinition.setDataConverterId(importDefinitionForm.getDataConverterId());
        importDefinition.setTriggerConversionAfterImport(importDefinitionForm.getTriggerConversion());
        
        // putAll runs after the form values, so a free-text entry wins over the same key from the
        // inputs; form url=a with text "url=b" stores url=b.
        dataSourceConfiguration.putAll(otherDataSourceConfiguration);
        importDefinition.setDataSourceConfiguration(dataSourceConfiguration);
        dataConverterConfiguration.putAll(otherDataConverterConfiguration);
        importDefinition.setDataConverterConfiguration(dataConverterConfiguration);
        
        importDefinition.setTriggerIndexingAfterImport(importDefinitionForm.getTriggerIndexing());
        
        // 3. check required properties
        ImportDataSource source = importComponentRegistry.getDataSource(importDefinition.getDataSourceId());
        Set<ImporterProperty> importerProperties = source.getImporterProperties();
        
        // A required source property fails when its merged value is missing or whitespace only,
        // and the error is bound to that property's map entry.
        for (ImporterProperty importerProperty : importerProperties) {
        	if (importerProperty.isRequired()
        			&& StringUtils.isBlank(importDefinition.getDataSourceConfiguration().getProperty(importerProperty.getName()))) {
        		result.rejectValue(DATA_SOURCE_CONFIGURATION + "[" + importerProperty.getName() + "]",
        				VALIDATION_NO_PROPERTY, new String[]{importerProperty.getName()}, VALIDATION_NO_PROPERTY);
        	}
        }

        ImportDataConverter converter = importComponentRegistry.getConverter(importDefinition.getDataConverterId());
        Set<ImporterProperty> converterProperties = converter.getImporterProperties();
        
        for (ImporterProperty converterProperty : converterProperties) {
        	// Converter check: the property fails when it is absent or empty. A value of spaces
        	// only from the free text passes here, unlike in the source check.
        	if (converterProperty.isRequired()
        			&& (!importDefinition.getDataConverterConfiguration().containsKey(converterProperty.getName())
        					|| StringUtils.isEmpty(importDefinition.getDataConverterConfiguration().getProperty(converterProperty.getName())))) {
        		result.rejectValue(DATA_CONVERTER_CONFIGURATION + "[" + converterProperty.getName() + "]",
        				VALIDATION_NO_PROPERTY, new String[]{converterProperty.getName()}, VALIDATION_NO_PROPERTY);
        	}
        }

        // With any error, the form is shown again with its property lists filled. The add-form
        // view serves edit submits as well.
        if(result.hasErrors()) {
        	model.addAttribute("availableImporterProperties",
        			importComponentRegistry.getDataSource(importDefinition.getDataSourceId())
        			.getImporterProperties());
        	model.addAttribute("availableConverterProperties",
        			importComponentRegistry.getConverter(importDefinition.getDataConverterId())
        			.getImporterProperties());
        	return "importer.definitionRegistry.addForm";
        }
        // Saving happens only after all checks pass.
        importDefinitionRegistry.saveDefinition(importDefinition);
        LOG.debug("savedDefinition {}", importDefinition);

        // Redirecting after a successful POST means a browser reload fetches the list instead of
        // resubmitting the form.
        return "redirect:/definitionRegistry/list";
    }

    /**
     * Returns a new list on each call, so the registry's own collection is never altered. The "not
     * selected" placeholder always comes first, with id "__no_data_set_id".
     */
    private List<ImportDataSet> getAllDataSets() {
    	List<ImportDataSet> datasets = new ArrayList<ImportDataSet>();
    	ImportDataSet notSelectedDataSet = new ImportDataSet("__no_data_set_id","-- not selected --", "");
    	datasets.add(notSelectedDataSet);
    	datasets.addAll( importComponentRegistry.getAllDataSets());
    	return datasets;
    }

    /**
     * Set importComponentRegistry.
     *
     * @param importComponentRegistry the importComponentRegistry to set
     */
    @Required
    public void setImportComponentRegistry(ImportComponentRegistry importComponentRegistry) {
        this.importComponentRegistry = importComponentRegistry;
    }

    /**
     * Set importDefinitionRegistry.
     *
     * @param importDefinitionRegistry the importDefinitionRegistry to set
     */
    @Required
    public void setImportDefinitionRegistry(ImportDefinitionRegistry importDefinitionRegistry) {
        this.importDefinitionRegistry = importDefinitionRegistry;
    }

    /**
     * Sorts in place with a comparator built from the raw order value; no validation of that value
     * is done here.
     */
    private void sortComponent(List<ImportDefinition> items, String orderParam) {
		String orderBy = orderParam;
		Collections.sort(items, new ImportDefinitionComparator(orderBy));
	}

    /**
     * Set importRunner.
     *
     * @param importRunner the importRunner to set
     */
    @Required
    public void setImportRunner(ImportRunner importRunner) {
        this.importRunner = importRunner;
    }

}
