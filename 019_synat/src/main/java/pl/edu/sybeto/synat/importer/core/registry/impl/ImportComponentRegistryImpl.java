/*
 * Serves the component lookups from three maps keyed by component id, handed over once in the
 * constructor. Single lookups read a map directly, while each list method copies the map's values
 * into a new ArrayList, so callers may change a returned list without changing the registry.
 */
package pl.edu.sybeto.synat.importer.core.registry.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.importer.core.converter.ImportDataConverter;
import pl.edu.sybeto.synat.importer.core.datasource.ImportDataSource;
import pl.edu.sybeto.synat.importer.core.registry.ImportComponentRegistry;
import pl.edu.sybeto.synat.importer.core.registry.model.ImportComponentQuery;
import pl.edu.sybeto.synat.importer.core.trigger.ImportTriggeringPolicy;

public class ImportComponentRegistryImpl implements ImportComponentRegistry {


	private Map<String, ImportDataSource> dataSources;
	private Map<String, ImportDataConverter> dataConverters;
	private Map<String, ImportTriggeringPolicy> triggers;
	
	
	public ImportComponentRegistryImpl(Map<String, ImportDataSource> dataSources,
									   Map<String, ImportDataConverter> dataConverters,
									   Map<String, ImportTriggeringPolicy> triggers) { 
		
		// The maps are kept by reference, not copied, so later changes by whoever built them show
		// up in lookups, and their iteration order sets the order of every returned list.
		this.dataSources = dataSources;
		this.dataConverters = dataConverters;
		this.triggers = triggers;
		
	}
	
	
	@Override
	public ImportDataSource getDataSource(String id) {
		// Returns null for an id with no entry, as Map.get does for a missing key.
		return dataSources.get(id);
	}

	@Override
	public ImportDataConverter getConverter(String id) {
		return dataConverters.get(id);
	}

	@Override
	public ImportTriggeringPolicy getTrigger(String id) {
		return triggers.get(id);
	}

	@Override
	public List<ImportDataSource> queryDataSources(ImportComponentQuery query) {
		// Each call builds a fresh snapshot list of every registered data source; the converter
		// and trigger methods below work the same way.
		return new ArrayList<ImportDataSource>(dataSources.values());
	}

	@Override
	public List<ImportDataConverter> queryConverters(ImportComponentQuery query) {
		return new ArrayList<ImportDataConverter>(dataConverters.values());
	}

	@Override
	public List<ImportTriggeringPolicy> queryTriggers(ImportComponentQuery query) {
		return new ArrayList<ImportTriggeringPolicy>(triggers.values());
	}


    @Override
    public List<ImportDataConverter> getAllDataConverters() {
        return new ArrayList<ImportDataConverter>(dataConverters.values());
    }


    @Override
    public List<ImportDataSource> getAllDataSources() {
        return new ArrayList<ImportDataSource>(dataSources.values());
    }


    @Override
    public List<ImportTriggeringPolicy> getAllTriggers() {
        return new ArrayList<ImportTriggeringPolicy>(triggers.values());
    }

}
