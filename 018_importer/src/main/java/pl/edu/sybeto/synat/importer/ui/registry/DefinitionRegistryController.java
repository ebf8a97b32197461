/*
 * Spring MVC controller that lists, shows, removes, creates and edits import definitions, each
 * pairing a data source and a data converter with their configuration properties. The list and
 * details actions read definitions from the definition registry and turn the runner's process ids
 * into status objects. The GET edit and add actions fill an ImportDefinitionForm from a stored
 * definition or from the components' property defaults. Every POST from either form goes through
 * addForm, which either re-renders after a select-box change or validates and saves through
 * addFormInternal. The three collaborators are injected through setters and are used by every
 * action, so they must be set before any request arrives.
 */
package pl.edu.sybeto.synat.importer.ui.registry;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ValidationUtils;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.importer.ui.registry.model.ImportDefinitionDto;
import pl.edu.sybeto.synat.logic.importer.common.ImporterProperty;
import pl.edu.sybeto.synat.logic.importer.converter.ImportDataConverter;
import pl.edu.sybeto.synat.logic.importer.datasource.ImportDataSource;
import pl.edu.sybeto.synat.logic.importer.registry.ImportComponentRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.ImportDefinitionRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDataSet;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;
import pl.edu.sybeto.synat.importer.ui.registry.utils.ImportDefinitionComparator;
import pl.edu.sybeto.synat.logic.importer.runner.ImportRunner;
import pl.edu.sybeto.synat.logic.importer.runner.ImportStatus;
import pl.edu.sybeto.synat.console.ui.importerapp.ImportDefinitionForm;

/**
 * Controller of definition registry.
 * 
 */
@Controller
public class DefinitionRegistryController {
    
    /**
     * Message code and default message for a free-text properties block that cannot be parsed.
     */
    private static final String VALIDATION_INVALID_PROPERTIES = "validation.invalid.properties";

    /**
     * Message code for a missing required property; the property name is passed as its only
     * argument.
     */
    private static final String VALIDATION_NO_PROPERTY = "validation.no.property";

    /**
     * Form field name, also used as the prefix of per-property error paths such as
     * dataConverterConfiguration[name].
     */
    private static final String DATA_CONVERTER_CONFIGURATION = "dataConverterConfiguration";

    private static final String DATA_SOURCE_CONFIGURATION = "dataSourceConfiguration";

    /**
     * Model key shared by the details view, which gets the stored definition, and by both forms,
     * which get the ImportDefinitionForm.
     */
    private static final String IMPORT_DEFINITION = "importDefinition";

    /**
     * Name of the path variable, also used as a model key by remove.
     */
    private static final String ITEM_ID = "itemId";
	
    /**
     * Store of saved definitions, used for fetch, save and remove.
     */
    protected ImportDefinitionRegistry importDefinitionRegistry;
    
    /**
     * Looks up data sources, converters and data sets by id; also supplies their declared property
     * lists.
     */
    protected ImportComponentRegistry importComponentRegistry;
    
	/**
	 * Reports running import and conversion processes and their statuses.
	 */
	private ImportRunner importRunner;

    /*****************************************
     * Control
     *****************************************/
	
	private static final String ACCESS_URL = "/definitionRegistry";
	
	private static final Logger LOG = LoggerFactory.getLogger(DefinitionRegistryController.class);
	
    /*****************************************
     *  actions
     *****************************************/

    @RequestMapping(value = {ACCESS_URL+"/list",ACCESS_URL+"/**/list"}, method = RequestMethod.GET)
    public String list(@RequestParam(value = "order", defaultValue = "i") String order, Model model) {
        // Items are fetched fresh on each request and sorted in place before being handed to the
        // view.
        List<ImportDefinition> items = importDefinitionRegistry.fetchAll();
        // Both maps are keyed by definition id, the same key details uses, and map to process ids.
        Map<String, List<String>> importProcesses = importRunner.listImportProcesses();
		Map<String, List<String>> conversionProcesses = importRunner.listConversionProcesses();
        // The order code is passed unchanged to the comparator; the default "i" applies when the
        // parameter is absent.
        sortComponent(items, order);
        model.addAttribute("items", items);
        model.addAttribute("order", order);
		// Each process id becomes a status object; ids the runner no longer knows are dropped.
		model.addAttribute("importProcesses", getStatuses(importProcesses));
		model.addAttribute("conversionProcesses", getStatuses(conversionProcesses));
        return "importer.definitionRegistry.list";
    }

    @RequestMapping(value = ACCESS_URL + "/{itemId}", method = RequestMethod.GET)
    public String details(@PathVariable(ITEM_ID) String itemId, Model model) {
        // The definition may be null for an unknown id; it is still placed in the model as is.
        model.addAttribute(IMPORT_DEFINITION, importDefinitionRegistry.fetchDefinition(itemId));
		// A definition with no running process has no entry, so the matching model attribute is
		// left out rather than set to an empty list.
		List<String> importProcesses = importRunner.listImportProcesses().get(itemId);
		List<String> conversionProcesses = importRunner.listConversionProcesses().get(itemId);
		if (importProcesses != null) {
			model.addAttribute("importProcesses", getStatuses(importProcesses));
		}
		if (conversionProcesses != null) {
			model.addAttribute("conversionProcesses", getStatuses(conversionProcesses));
		}
		return "importer.definitionRegistry.details";
	}

	@RequestMapping(value = ACCESS_URL + "/{itemId}/remove", method = RequestMethod.POST)
	public String remove(@PathVariable(ITEM_ID) String itemId, ImportDefinitionDto importDefinition, Model model) {
		// The id is exposed so the confirmation view can name what was removed.
		model.addAttribute(ITEM_ID, itemId);
		importDefinitionRegistry.removeDefinition(itemId);
		return "importer.definitionRegistry.remove";
	}

	@RequestMapping(value = ACCESS_URL + "/{itemId}/edit", method = RequestMethod.GET)
	public String editForm(@PathVariable(ITEM_ID) String itemId,
			@ModelAttribute(IMPORT_DEFINITION) ImportDefinitionForm importDefinitionForm, BindingResult result,
			Model model,
            @RequestParam(value = "sourceId", required = false) String sourceId,
            @RequestParam(value = "converterId", required = false) String converterId) {
        // When the id is unknown, the form keeps whatever was bound from the request and only the
        // shared select lists below are added.
        ImportDefinition importDefinition = importDefinitionRegistry.fetchDefinition(itemId);
        if (importDefinition != null) {
            importDefinitionForm.setId(importDefinition.getId());
            importDefinitionForm.setName(importDefinition.getName());
            importDefinitionForm.setDescription(importDefinition.getDescription());
            importDefinitionForm.setTriggerConversion(importDefinition.getTriggerConversionAfterImport());
            importDefinitionForm.setTriggerIndexing(importDefinition.getTriggerIndexingAfterImport());
			// A sourceId or converterId parameter overrides the stored one in the form, so the
			// page can be reloaded for a different component.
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
			// The split uses the stored source id, not an overriding sourceId, while the available
			// properties below come from the form's possibly overridden id.
			ImportDataSource source = importComponentRegistry.getDataSource(importDefinition.getDataSourceId());
            Set<ImporterProperty> importerProperties = source.getImporterProperties();
            Properties otherImporterProperties = new Properties();
            // Declared properties go into the per-property map and the rest into free text. For
            // example, if the source declares only url and the stored config is url=x, extra=y,
            // url goes to the map and extra=y into the text.
            for (Object property : importDefinition.getDataSourceConfiguration().keySet()) {
                if (containsProperty(importerProperties, (String)property)) {
                    importDefinitionForm.getDataSourceConfiguration().put((String)property, importDefinition.getDataSourceConfiguration().getProperty((String)property));
                } else {
                    otherImporterProperties.setProperty((String)property, importDefinition.getDataSourceConfiguration().getProperty((String)property));
                }
            }
            ImportDataConverter converter = importComponentRegistry.getConverter(importDefinition.getDataConverterId());
            Set<ImporterProperty> converterProperties = converter.getImporterProperties();
            Properties otherConverterProperties = new Properties();
            // Same split for the converter; stringPropertyNames yields only keys whose key and
            // value are both strings.
            for (String property : importDefinition.getDataConverterConfiguration().stringPropertyNames()) {
                if (containsProperty(converterProperties, property)) {
                    importDefinitionForm.getDataConverterConfiguration().put(property, importDefinition.getDataConverterConfiguration().getProperty(property));
                } else {
                    otherConverterProperties.setProperty(property, importDefinition.getDataConverterConfiguration().getProperty(property));                    
                }
            }
            // Properties.store writes a header comment line and a timestamp comment line before
            // the entries.
            Writer dataSourceConfigurationWriter = new StringWriter();
            Writer dataConverterConfigurationWriter = new StringWriter();
            try {
                otherImporterProperties.store(dataSourceConfigurationWriter, "");
                otherConverterProperties.store(dataConverterConfigurationWriter, "");
                // The regex removes lines that start with # together with one line-break
                // character, leaving only key=value lines, which addFormInternal later parses back
                // with Properties.load.
                importDefinitionForm.setOtherDataSourceConfiguration(dataSourceConfigurationWriter.toString().replaceAll("(?m)^#.*[\r\n]", ""));
                importDefinitionForm.setOtherDataConverterConfiguration(dataConverterConfigurationWriter.toString().replaceAll("(?m)^#.*[\r\n]", ""));
            } catch (IOException e) {
                // On failure the error is only logged and the free-text fields keep their previous
                // values.
                LOG.error(e.getMessage(), e);
            }
        }
        model.addAttribute("dataConverters", importComponentRegistry.getAllDataConverters());
        model.addAttribute("dataSources", importComponentRegistry.getAllDataSources());
		model.addAttribute("dataSets", getAllDataSets());
        // Both lookups need the form's ids to name registered components; otherwise getDataSource
        // or getConverter has nothing to return properties from.
        model.addAttribute("availableImporterProperties", importComponentRegistry.getDataSource(importDefinitionForm.getDataSourceId()).getImporterProperties());
        model.addAttribute("availableConverterProperties", importComponentRegistry.getConverter(importDefinitionForm.getDataConverterId()).getImporterProperties());
        model.addAttribute(IMPORT_DEFINITION, importDefinitionForm);
		return "importer.definitionRegistry.editForm";
	}

    /**
     * Linear scan with an exact, case-sensitive match on the property name.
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
	public String addNewForm(@ModelAttribute(IMPORT_DEFINITION) ImportDefinitionForm importDefinitionForm,
			BindingResult result, Model model,
            @RequestParam(value = "sourceId", required = false) String sourceId,
            @RequestParam(value = "converterId", required = false) String converterId) {
		// With no parameter the first element the registry's collection yields is used;
		// iterator().next() needs at least one registered data source, and the same holds for
		// converters below.
		if (StringUtils.isEmpty(sourceId)) {
			sourceId = importComponentRegistry.getAllDataSources().iterator().next().getId();
		}
		if (StringUtils.isEmpty(converterId)) {
			converterId = importComponentRegistry.getAllDataConverters().iterator().next().getId();
		}
		importDefinitionForm.setDataSourceId(sourceId);
		importDefinitionForm.setDataConverterId(converterId);
        // A default is copied only when it is non-empty and the form has no value for that key.
        // Values carried in by addForm after a select change therefore survive the re-render.
        for (ImporterProperty importerProperty : importComponentRegistry.getDataSource(sourceId).getImporterProperties()) {
            if (StringUtils.isNotEmpty(importerProperty.getDefaultValue()) && importDefinitionForm.getDataSourceConfiguration().get(importerProperty.getName()) == null) {
                importDefinitionForm.getDataSourceConfiguration().put(importerProperty.getName(), importerProperty.getDefaultValue());
            }
        }
        for (ImporterProperty converterProperty : importComponentRegistry.getConverter(converterId).getImporterProperties()) {
            if (StringUtils.isNotEmpty(converterProperty.getDefaultValue()) && importDefinitionForm.getDataConverterConfiguration().get(converterProperty.getName()) == null) {
                importDefinitionForm.getDataConverterConfiguration().put(converterProperty.getName(), converterProperty.getDefaultValue());
            }
        }
        // The chosen ids are exposed separately as well as inside the form.
        model.addAttribute("dataSourceId", sourceId);
        model.addAttribute("converterId", converterId);
        model.addAttribute(IMPORT_DEFINITION, importDefinitionForm);
		model.addAttribute("dataConverters", importComponentRegistry.getAllDataConverters());
		model.addAttribute("dataSources", importComponentRegistry.getAllDataSources());
		model.addAttribute("dataSets", getAllDataSets());
        model.addAttribute("availableImporterProperties", importComponentRegistry.getDataSource(sourceId).getImporterProperties());
        model.addAttribute("availableConverterProperties", importComponentRegistry.getConverter(converterId).getImporterProperties());
        return "importer.definitionRegistry.addForm";
	}

	/**
	 * Both the add and the edit form post here; selectChanged tells a select-box change apart from
	 * a real submit.
	 */
	@RequestMapping(value = {ACCESS_URL + "/add", ACCESS_URL + "/{itemId}/edit" }, method = RequestMethod.POST)
	public String addForm(@ModelAttribute(IMPORT_DEFINITION) ImportDefinitionForm importDefinitionForm, BindingResult result, Model model) {
		// After the data source changes, the old source's values are cleared so none leak into the
		// new one, and addNewForm refills the new source's defaults. This path always renders the
		// add view, even for the edit URL.
		if ("selectDataSource".equals(importDefinitionForm.getSelectChanged())) {
			importDefinitionForm.setDataSourceConfiguration(new HashMap<String, String>());
			importDefinitionForm.setOtherDataSourceConfiguration(null);
			return addNewForm(importDefinitionForm, result, model, importDefinitionForm.getDataSourceId(), importDefinitionForm.getDataConverterId());
		} else if ("selectDataConverter".equals(importDefinitionForm.getSelectChanged())) {
			// The same reset for a converter change; the data source side is kept as entered.
			importDefinitionForm.setDataConverterConfiguration(new HashMap<String, String>());
			importDefinitionForm.setOtherDataConverterConfiguration(null);
			return addNewForm(importDefinitionForm, result, model, importDefinitionForm.getDataSourceId(), importDefinitionForm.getDataConverterId());
		}
		// No select change means a real submit, which is validated and then saved.
		return addFormInternal(importDefinitionForm, result, model);
	}
    
    private String addFormInternal(ImportDefinitionForm importDefinitionForm, BindingResult result,Model model) {
        // Select lists are added before validation so that an error can re-render the form without
        // further setup.
        model.addAttribute(IMPORT_DEFINITION, importDefinitionForm);
		model.addAttribute("dataConverters", importComponentRegistry.getAllDataConverters());
		model.addAttribute("dataSources", importComponentRegistry.getAllDataSources());
		model.addAttribute("dataSets", getAllDataSets());
        // These rejections only record errors; processing continues so all problems are reported
        // together, and hasErrors below stops the save.
        ValidationUtils.rejectIfEmptyOrWhitespace(result, "name", "validation.empty");    
        ValidationUtils.rejectIfEmptyOrWhitespace(result, "dataSourceId", "validation.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(result, "dataConverterId", "validation.empty");
        Properties otherDataSourceConfiguration = new Properties();
        try{
            // Free-text blocks are parsed with the standard properties format; a read failure
            // becomes a field error instead of an exception.
            otherDataSourceConfiguration.load(new StringReader(importDefinitionForm.getOtherDataSourceConfiguration()));
        }catch(IOException e){
            result.rejectValue("dataSourceConfiguration", VALIDATION_INVALID_PROPERTIES,VALIDATION_INVALID_PROPERTIES);
        }
        Properties otherDataConverterConfiguration = new Properties();
        try{
            otherDataConverterConfiguration.load(new StringReader(importDefinitionForm.getOtherDataConverterConfiguration()));
        }catch(IOException e){
            result.rejectValue(DATA_CONVERTER_CONFIGURATION, VALIDATION_INVALID_PROPERTIES,VALIDATION_INVALID_PROPERTIES);
        }
        Properties dataSourceConfiguration = new Properties();
        // Blank inputs are dropped rather than stored as empty properties. For example, {url:"  ",
        // user:"a"} keeps only user, and the required check below then reports url.
        for (String property : importDefinitionForm.getDataSourceConfiguration().keySet()) {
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
        ImportDefinition importDefinition = new ImportDefinition();
        importDefinition.setId(importDefinitionForm.getId());
        importDefinition.setName(importDefinitionForm.getName());
        importDefinition.setDescription(importDefinitionForm.getDescription());
        importDefinition.setDataSetId(importDefinitionForm.getDataSetId());
        importDefinition.setDataSourceId(importDefinitionForm.getDataSourceId());
        importDefinition.setDataConverterId(importDefinitionForm.getDataConverterId());
        importDefinition.setTriggerConversionAfterImport(importDefinitionForm.getTriggerConversion());
        importDefinition.setDataSourceConfiguration(dataSourceConfiguration);
        // Free-text entries are applied after the per-property values, so for a key present in
        // both, the free-text value wins.
        importDefinition.getDataSourceConfiguration().putAll(otherDataSourceConfiguration);
        importDefinition.setDataConverterConfiguration(dataConverterConfiguration);
        importDefinition.getDataConverterConfiguration().putAll(otherDataConverterConfiguration);
        importDefinition.setTriggerIndexingAfterImport(importDefinitionForm.getTriggerIndexing());
        ImportDataSource source = importComponentRegistry.getDataSource(importDefinition.getDataSourceId());
        Set<ImporterProperty> importerProperties = source.getImporterProperties();
        // Each required source property must have a non-blank value after the merge; the error is
        // bound to a path like dataSourceConfiguration[url] so the view can show it next to that
        // input.
        for (ImporterProperty importerProperty : importerProperties) {
            if (importerProperty.isRequired() && StringUtils.isBlank(importDefinition.getDataSourceConfiguration().getProperty(importerProperty.getName()))) {
                result.rejectValue(DATA_SOURCE_CONFIGURATION + '[' + importerProperty.getName() + ']', VALIDATION_NO_PROPERTY, 
                        new String[] {importerProperty.getName()}, VALIDATION_NO_PROPERTY);
            }
        }
        ImportDataConverter converter = importComponentRegistry.getConverter(importDefinition.getDataConverterId());
        Set<ImporterProperty> converterProperties = converter.getImporterProperties();
        for (ImporterProperty converterProperty : converterProperties) {
            // A required converter property fails when its key is absent or its value is empty.
            if (converterProperty.isRequired() && (!importDefinition.getDataConverterConfiguration().containsKey(converterProperty.getName()) || 
                    StringUtils.isEmpty(importDefinition.getDataConverterConfiguration().getProperty(converterProperty.getName())))) {
                result.rejectValue(DATA_CONVERTER_CONFIGURATION + '[' + converterProperty.getName() + ']', VALIDATION_NO_PROPERTY,
                        new String[] {converterProperty.getName()}, VALIDATION_NO_PROPERTY);
            }
        }
        // On any error the add view is rendered again with the component property lists, for both
        // add and edit submissions.
        if (result.hasErrors()) {
            model.addAttribute("availableImporterProperties", importComponentRegistry.getDataSource(importDefinition.getDataSourceId()).getImporterProperties());
            model.addAttribute("availableConverterProperties", importComponentRegistry.getConverter(importDefinition.getDataConverterId()).getImporterProperties());
            return "importer.definitionRegistry.addForm";
        }
        // Both add and edit go through saveDefinition with the form's id. The redirect afterwards
        // means refreshing the list does not post the form again.
        importDefinitionRegistry.saveDefinition(importDefinition);
        LOG.debug("savedDefinition {}", importDefinition);
		return "redirect:/definitionRegistry/list";
    }
    
	/**
	 * A placeholder entry comes first so the select can offer "not selected"; picking it stores
	 * its id as the definition's data set id.
	 */
	private List<ImportDataSet> getAllDataSets() {
		List<ImportDataSet> datasets = new ArrayList<ImportDataSet>();
		ImportDataSet notSelectedDataSet = new ImportDataSet("__no_data_set_id", "-- not selected --", "");
		datasets.add(notSelectedDataSet);
		datasets.addAll(importComponentRegistry.getAllDataSets());
		return datasets;
	}

    public void setImportComponentRegistry(ImportComponentRegistry importComponentRegistry) {
		this.importComponentRegistry = importComponentRegistry;
	}    

    public void setImportDefinitionRegistry(ImportDefinitionRegistry importDefinitionRegistry) {
        this.importDefinitionRegistry = importDefinitionRegistry;
	}
    
    /*****************************************
     * utilities
     *****************************************/

    private void sortComponent(List<ImportDefinition> items, String orderParam) {
        String orderBy = orderParam;
        Collections.sort(items, new ImportDefinitionComparator(orderBy));
    }

	public void setImportRunner(ImportRunner importRunner) {
		this.importRunner = importRunner;
	}

	/**
	 * Keeps the definition-id keys and replaces each id list with its statuses.
	 */
	private Map<String, List<ImportStatus>> getStatuses(Map<String, List<String>> processIds) {
        Map<String, List<ImportStatus>> statuses = new HashMap<String, List<ImportStatus>>();
        for (Map.Entry<String, List<String>> definitionEntry : processIds.entrySet()) {
            statuses.put(definitionEntry.getKey(), getStatuses(definitionEntry.getValue()));
        }
        return statuses;
    }

    /**
     * Order follows the input ids; ids whose status is null are skipped, so the result can be
     * shorter than the input and may be empty.
     */
    private List<ImportStatus> getStatuses(List<String> processIds) {
        List<ImportStatus> statuses = new ArrayList<ImportStatus>();
        for (String processId : processIds) {
            ImportStatus status = importRunner.getStatus(processId);
            if (status != null) {
                statuses.add(status);
            }
        }
        return statuses;
    }

}
