package pl.edu.sybeto.synat.importer.core.registry;

import java.util.List;

import pl.edu.sybeto.synat.importer.core.converter.ImportDataConverter;
import pl.edu.sybeto.synat.importer.core.datasource.ImportDataSource;
import pl.edu.sybeto.synat.importer.core.registry.model.ImportComponentQuery;
import pl.edu.sybeto.synat.importer.core.trigger.ImportTriggeringPolicy;

/**
 * Lookup contract for the importer's three kinds of pluggable components: data sources, data
 * converters and triggering policies. Each kind can be fetched by id, selected with an
 * ImportComponentQuery, or listed in full, which lets a runner resolve the ids named in an import
 * definition.
 */
public interface ImportComponentRegistry {

	
	public ImportDataSource getDataSource (String id);
	public ImportDataConverter getConverter(String id);
	public ImportTriggeringPolicy getTrigger(String id);
	
	public List<ImportDataSource> queryDataSources(ImportComponentQuery query);
	public List<ImportDataConverter> queryConverters(ImportComponentQuery query);
	public List<ImportTriggeringPolicy> queryTriggers(ImportComponentQuery query);

    public List<ImportDataConverter> getAllDataConverters();

    public List<ImportDataSource> getAllDataSources();

    public List<ImportTriggeringPolicy> getAllTriggers();
}
