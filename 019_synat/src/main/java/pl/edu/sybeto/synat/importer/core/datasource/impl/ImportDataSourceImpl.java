/*
 * Describes one import data source whose id, name, description and feature keys are fixed by the
 * constructor, serving both ImportDataSource interfaces with the same object. Its retrieval flow
 * is whatever the injected FlowDefinitionFactory builds, and its importer properties can be
 * replaced after construction.
 */
package pl.edu.sybeto.synat.importer.core.datasource.impl;

import java.util.Collections;
import java.util.Properties;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.importer.core.datasource.ImportDataSource;
import pl.edu.sybeto.synat.logic.importer.common.ImporterProperty;
import pl.edu.sybeto.synat.services.process.FlowDefinitionFactory;

/**
 * Implementation of a data source by using declared features, flow definition factory.
 * 
 *
 * 
 */
public class ImportDataSourceImpl implements ImportDataSource, pl.edu.sybeto.synat.logic.importer.datasource.ImportDataSource {

	protected String id;

	protected String name;

	protected String description;

	protected String[] features;

	private final FlowDefinitionFactory flowDefinitionFactory;

	/** Properties the importer UI asks for when this source is chosen. */
	private Set<ImporterProperty> importerProperties = Collections.emptySet();

	// ------------------------ CONSTRUCTORS -------------------------

	public ImportDataSourceImpl(String id, String name, String description, String[] features,
			FlowDefinitionFactory flowDefinition) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.features = features;
		this.flowDefinitionFactory = flowDefinition;
	}

	// --------------------- interface ImportDataSource --------------------

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String[] getFeatures() {
		// Returns the same array that was passed to the constructor, not a copy, so any change
		// made to it is seen by every later caller.
		return features;
	}

	@Override
	public FlowDefinition buildRetrievalFlowDefinition(String importId, Properties configuration) {
        // importId and configuration are not used: every call only delegates to the factory, so
        // the result does not depend on them.
        return flowDefinitionFactory.buildDefinition();
	}

	@Override
	public Set<ImporterProperty> getImporterProperties() {
		// Returns an empty set until setImporterProperties is called, so by default callers get a
		// set rather than null.
		return importerProperties;
	}

	public void setImporterProperties(Set<ImporterProperty> importerProperties) {
		this.importerProperties = importerProperties;
	}

}
