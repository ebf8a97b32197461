package pl.edu.sybeto.synat.logic.importer.registry;

import java.util.List;

import pl.edu.sybeto.synat.logic.importer.converter.ImportDataConverter;
import pl.edu.sybeto.synat.logic.importer.datasource.ImportDataSource;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDataSet;
import pl.edu.sybeto.synat.logic.importer.trigger.ImportTriggeringPolicy;

/**
 * Looks up the import data sources, converters, triggering policies and data sets; null for an
 * unknown id.
 */
public interface ImportComponentRegistry {

    ImportDataSource getDataSource(String id);

    ImportDataConverter getConverter(String id);

    ImportTriggeringPolicy getTrigger(String id);

    /**
     * The listings hold every registered component. Data sets are only listed and have no lookup
     * by id.
     */
    List<ImportDataSource> getAllDataSources();

    List<ImportDataConverter> getAllDataConverters();

    List<ImportTriggeringPolicy> getAllTriggers();

    List<ImportDataSet> getAllDataSets();

}
