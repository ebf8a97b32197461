/*
 * Acts as a fixed in-memory registry that the constructor fills with one data source, one
 * converter and one trigger. Each id lookup scans its own list, compares the stored id with the
 * argument using equals, and returns the first match or null. The query methods ignore the query
 * and return the full list, just as the getAll methods do. All of these return the internal lists
 * themselves, not copies, so a caller that adds to or removes from a result changes what the
 * registry holds from then on.
 */
package pl.edu.sybeto.synat.importer.core.registry.impl;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.importer.core.converter.ImportDataConverter;
import pl.edu.sybeto.synat.importer.core.converter.mock.ImportDataConverterMockImpl;
import pl.edu.sybeto.synat.importer.core.datasource.ImportDataSource;
import pl.edu.sybeto.synat.importer.core.datasource.impl.ImportDataSourceMockImpl;
import pl.edu.sybeto.synat.importer.core.registry.ImportComponentRegistry;
import pl.edu.sybeto.synat.importer.core.registry.model.ImportComponentQuery;
import pl.edu.sybeto.synat.importer.core.trigger.ImportTrigger;
import pl.edu.sybeto.synat.importer.core.trigger.model.ImportTriggerMockImpl;

/**
 * Mock implementation of {@link ImportComponentRegistry}.
 *
 */
public class ImportComponentRegistryMockImpl implements ImportComponentRegistry {

    private List<ImportDataSource> dataSources;
    
    private List<ImportDataConverter> dataConverters;
    
    private List<ImportTrigger> triggers;
    
    /**
     * The three kinds live in separate lists, so the converter and the trigger can both use id "1"
     * without clashing.
     */
    public ImportComponentRegistryMockImpl() {
        this.dataSources = new ArrayList<>();
        this.dataSources.add(new ImportDataSourceMockImpl("2", "second", "blue datasource", null));
        
        this.dataConverters = new ArrayList<>();
        this.dataConverters.add(new ImportDataConverterMockImpl("1", "pierwszy", "zielony konwerter"));
        
        this.triggers = new ArrayList<>();
        this.triggers.add(new ImportTriggerMockImpl("1"));
    }
    
    @Override
    public ImportDataSource getDataSource(String dataSourceId) {
        for (ImportDataSource dataSource : dataSources) {
            // equals is called on the stored id, so a null argument simply finds no match and the
            // method returns null. For example, getDataSource("2") returns the single source,
            // while getDataSource("1") returns null because only the converter and the trigger
            // carry that id.
            if (dataSource.getId().equals(dataSourceId))
                return dataSource;
        }
        return null;
    }

    @Override
    public ImportDataConverter getConverter(String converterId) {
        for (ImportDataConverter dataConverter : dataConverters) {
            if (dataConverter.getId().equals(converterId))
                return dataConverter;
        }
        return null;
    }

    @Override
    public ImportTrigger getTrigger(String triggerId) {
        for (ImportTrigger trigger : triggers) {
            if (trigger.getId().equals(triggerId))
                return trigger;
        }
        return null;
    }

    @Override
    public List<ImportDataSource> queryDataSources(ImportComponentQuery query) {
        // The query argument is not read, so every query yields the same full list.
        return dataSources;
    }

    @Override
    public List<ImportDataConverter> queryConverters(ImportComponentQuery query) {
        return dataConverters;
    }

    @Override
    public List<ImportTrigger> queryTriggers(ImportComponentQuery query) {
        return triggers;
    }

    
    @Override
    public List<ImportDataConverter> getAllDataConverters() {
        // This is the same list object that queryConverters returns.
        return dataConverters;
    }

    @Override
    public List<ImportDataSource> getAllDataSources() {
        return dataSources;
    }

    @Override
    public List<ImportTrigger> getAllTriggers() {
        return triggers;
    }

}
