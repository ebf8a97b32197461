/*
 * Serves import data sources, converters and triggering policies from maps keyed by id, which the
 * constructor receives, plus a data set list supplied separately through setDataSets. The
 * single-item getters return the map entry for the id, which is null when the id is absent. The
 * getAll methods copy the values into a new ArrayList in the map's iteration order, so callers can
 * change the result without touching the registry.
 */
package pl.edu.sybeto.synat.logic.importer.registry.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.logic.importer.converter.ImportDataConverter;
import pl.edu.sybeto.synat.logic.importer.datasource.ImportDataSource;
import pl.edu.sybeto.synat.logic.importer.registry.ImportComponentRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDataSet;
import pl.edu.sybeto.synat.logic.importer.trigger.ImportTriggeringPolicy;

/**
 * Import components given as maps by id (as the application context wires them); the listings are
 * fresh lists in map order.
 */
public class ImportComponentRegistryImpl implements ImportComponentRegistry {

    private final Map<String, ImportDataSource> dataSources;
    private final Map<String, ImportDataConverter> dataConverters;
    private final Map<String, ImportTriggeringPolicy> triggers;
    /**
     * Starts as an empty list so getAllDataSets returns an empty copy, rather than failing, when
     * setDataSets is never called.
     */
    private List<ImportDataSet> dataSets = Collections.emptyList();

    public ImportComponentRegistryImpl(Map<String, ImportDataSource> dataSources, Map<String, ImportDataConverter> dataConverters,
            Map<String, ImportTriggeringPolicy> triggers) {
        this.dataSources = dataSources;
        this.dataConverters = dataConverters;
        this.triggers = triggers;
    }

    public void setDataSets(List<ImportDataSet> dataSets) {
        // Keeps the caller's list itself, so later changes to that list show up in the next
        // getAllDataSets copy.
        this.dataSets = dataSets;
    }

    @Override
    public ImportDataSource getDataSource(String id) {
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
    public List<ImportDataSource> getAllDataSources() {
        // Builds a new list on each call; adding to it or removing from it leaves the dataSources
        // map unchanged.
        return new ArrayList<ImportDataSource>(dataSources.values());
    }

    @Override
    public List<ImportDataConverter> getAllDataConverters() {
        return new ArrayList<ImportDataConverter>(dataConverters.values());
    }

    @Override
    public List<ImportTriggeringPolicy> getAllTriggers() {
        return new ArrayList<ImportTriggeringPolicy>(triggers.values());
    }

    @Override
    public List<ImportDataSet> getAllDataSets() {
        return new ArrayList<ImportDataSet>(dataSets);
    }

}
