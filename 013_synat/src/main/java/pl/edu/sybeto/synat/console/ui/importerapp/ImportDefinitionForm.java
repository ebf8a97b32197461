package pl.edu.sybeto.synat.console.ui.importerapp;

import java.util.HashMap;
import java.util.Map;

/**
 * Form backing object for the add and edit pages. Declared component properties are bound by name
 * into the configuration maps. Anything else is entered as properties-format text in the "other"
 * fields.
 */
public class ImportDefinitionForm {

    private String id;

	protected String name;

	protected String description;

	protected String dataSourceId;

	protected String dataSetId;

	protected String dataConverterId;

	protected Map<String, String> dataSourceConfiguration;

	/**
	 * Free-text properties kept apart from the keyed map; they may be null after a data source
	 * change resets the form.
	 */
	protected String otherDataSourceConfiguration;

	protected Map<String, String> dataConverterConfiguration;

	protected String otherDataConverterConfiguration;

	/**
	 * Holds the name of the select that triggered the submit ("selectDataSource" or
	 * "selectDataConverter"); any other value means a real save.
	 */
	protected String selectChanged;

	protected Boolean triggerConversion = false;

	/**
	 * This is a String, while triggerConversion is a Boolean; it is passed to and from
	 * ImportDefinition unchanged.
	 */
	protected String triggerIndexing = "";

	public ImportDefinitionForm() {
		// Both maps are created up front so binding and the controller's get().put calls never see
		// null.
		this.dataSourceConfiguration = new HashMap<String, String>();
		this.dataConverterConfiguration = new HashMap<String, String>();
	}

	/**
	 * Get data source id.
	 *
	 * @return
	 *			data source id
	 */
	public String getDataSourceId() {
		return dataSourceId;
	}

	/**
	 * Set data source id.
	 *
	 * @param dataSourceId
	 *			 data source id
	 */
	public void setDataSourceId(String dataSourceId) {
		this.dataSourceId = dataSourceId;
	}

	public String getDataSetId() {
		return dataSetId;
	}

	public void setDataSetId(String dataSetId) {
		this.dataSetId = dataSetId;
	}

	/**
	 * Get data converter id.
	 *
	 * @return
	 *			data converter id
	 */
	public String getDataConverterId() {
		return dataConverterId;
	}

	/**
	 * Set data converter id.
	 *
	 * @param dataConverterId
	 *			 data converter id
	 */
	public void setDataConverterId(String dataConverterId) {
		this.dataConverterId = dataConverterId;
	}

	/**
	 * Get data source configuration (properties).
	 *
	 * @return
	 *			data source configuration (properties)
	 */
	public Map<String, String> getDataSourceConfiguration() {
		return dataSourceConfiguration;
	}

	/**
	 * Set data source configuration (properties).
	 *
	 * @param dataSourceConfiguration
	 *			 data source configuration (properties)
	 */
	public void setDataSourceConfiguration(Map<String, String> dataSourceConfiguration) {
		this.dataSourceConfiguration = dataSourceConfiguration;
	}

	/**
	 * Get data converter configuration (properties).
	 *
	 * @return
	 *			data converter configuration (properties)
	 */
	public Map<String, String> getDataConverterConfiguration() {
		return dataConverterConfiguration;
	}

	/**
	 * Set data converter configuration (properties).
	 *
	 * @param dataConverterConfiguration
	 *			 data converter configuration (properties)
	 */
	public void setDataConverterConfiguration(Map<String, String> dataConverterConfiguration) {
		this.dataConverterConfiguration = dataConverterConfiguration;
	}

	/**
	 * Get importDefinition unique id.
	 *
	 * @return
	 *			importDefinition id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Set importDefinition unique id.
	 *
	 * @param id
	 *			importDefinition id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Get importDefinition name.
	 *
	 * @return
	 *			importDefinition name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set importDefinition name.
	 *
	 * @param name
	 *			 importDefinition name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get importDefinition description.
	 *
	 * @return
	 *			importDefinition description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Set importDefinition description.
	 *
	 * @param description
	 *			 importDefinition description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public String getOtherDataSourceConfiguration() {
		return otherDataSourceConfiguration;
	}

	public void setOtherDataSourceConfiguration(String otherDataSourceConfiguration) {
		this.otherDataSourceConfiguration = otherDataSourceConfiguration;
	}

	public String getOtherDataConverterConfiguration() {
		return otherDataConverterConfiguration;
	}

	public void setOtherDataConverterConfiguration(String otherDataConverterConfiguration) {
		this.otherDataConverterConfiguration = otherDataConverterConfiguration;
	}

	public String getSelectChanged() {
		return selectChanged;
	}

	public void setSelectChanged(String selectChanged) {
		this.selectChanged = selectChanged;
	}

	public void setTriggerConversion(Boolean triggerConversion) {
		this.triggerConversion = triggerConversion;
	}

	public Boolean getTriggerConversion() {
		return triggerConversion;
	}	
	
	public void setTriggerIndexing(String triggerIndexing) {
		this.triggerIndexing = triggerIndexing;
	}

	public String getTriggerIndexing() {
		return triggerIndexing;
	}
	
}
