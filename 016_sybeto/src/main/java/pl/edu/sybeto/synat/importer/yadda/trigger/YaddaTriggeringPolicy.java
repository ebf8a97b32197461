/*
 * Builds scheduled import requests from a catalog: each callTrigger pulls the catalog objects
 * changed since a stored timestamp and passes their ids on as one comma-separated property.
 * Progress is kept per init definition in a state map held by the ImportTriggerStateHolder.
 * getFeed reads the next start timestamp from that map at its beginning and writes it back at its
 * end. The catalog provider is built lazily from the descriptor location that getFeed reads, so
 * setCatalogFacadeProviderFactory must run before the first trigger call.
 */
package pl.edu.sybeto.synat.importer.yadda.trigger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.importer.core.registry.ImportTriggerStateHolder;
import pl.edu.sybeto.synat.importer.core.trigger.ScheduledImportTriggeringPolicy;
import pl.edu.sybeto.synat.importer.core.trigger.model.ImportRequest;
import pl.edu.sybeto.synat.importer.yadda.datasource.CatalogFacadeProvider;
import pl.edu.sybeto.synat.importer.yadda.datasource.CatalogFacadeProviderFactory;
import pl.edu.sybeto.synat.importer.yadda.datasource.YaddaImporterConstants;
import pl.edu.sybeto.synat.logic.importer.common.ImporterProperty;
import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.CatalogException;
import pl.edu.sybeto.yadda.service2.catalog.CountingIterator;

public class YaddaTriggeringPolicy implements ScheduledImportTriggeringPolicy {

	private CatalogFacadeProvider facadeProvider;

	private String importInitiationDefinitionId;

	private String id;

	private String name;

	private String description;

	private String[] features;

	private String descriptorLocation;

	private int recordCount;

	private CatalogFacadeProviderFactory catalogFacadeProviderFactory;

	public YaddaTriggeringPolicy(String id, String name, String description, String[] features) {
		super();
		this.id = id;
		this.name = name;
		this.description = description;
		this.features = features;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the very array passed to the constructor, so changes made through either reference
	 * are shared.
	 */
	@Override
	public String[] getFeatures() {
		return features;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public Set<ImporterProperty> getImporterProperties() {
		return new HashSet<ImporterProperty>(Arrays.asList(new ImporterProperty("initDefinition", true, null),
				new ImporterProperty("descriptorLocation", true, null), new ImporterProperty("limitImportedElements", false, null)));
	}

	/**
	 * Reads the trigger properties into fields and locals, seeds state for an unknown definition,
	 * then collects the feed; the advanced timestamp is stored only when iteration succeeds, so a
	 * CatalogException leaves the last stored start in place.
	 */
	private List<CatalogObjectMeta> getFeed(Properties triggerProperties, ImportTriggerStateHolder triggerStateHolder) {

		importInitiationDefinitionId = triggerProperties.getProperty("initDefinition");
		Map<String, Object> stateMap = triggerStateHolder.retrieveTriggerState(importInitiationDefinitionId);
		// First run for this definition: starting from the epoch reads the whole catalog, and the
		// seed is stored at once, before any iteration.
		if (stateMap == null) {
			stateMap = new HashMap<String, Object>();
			List<YaddaObjectID> emptyImportedList = new ArrayList<YaddaObjectID>();
			stateMap.put("importedList", emptyImportedList);
			stateMap.put("lastTimestamp", new Date(0L));
			triggerStateHolder.storeTriggerState(importInitiationDefinitionId, stateMap);
		}

		// Must be set before getCatalogFacadeProvider first runs; once the provider is cached,
		// later values of this property are ignored.
		descriptorLocation = triggerProperties.getProperty("descriptorLocation");

		String recordLimit = triggerProperties.getProperty("limitImportedElements");
		// Local counter; parseInt throws NumberFormatException on a non-numeric limit.
		int recordCount = 0;
		if (recordLimit != null) {
			recordCount = Integer.parseInt(recordLimit);
		}

		Date lastRecordTimestamp = (Date) stateMap.get("lastTimestamp");

		List<CatalogObjectMeta> feed = new ArrayList<CatalogObjectMeta>();
		try {
			CountingIterator<CatalogObjectMeta> iterator = getCatalogFacadeProvider().getCatalogFacade().iterateObjects(YaddaImporterConstants.DEFAULT_TYPES, lastRecordTimestamp, null, null, false);
			while (iterator.hasNext()) {
				CatalogObjectMeta objectMeta = iterator.next();
				// With a limit, only the first N objects are kept but the rest are still iterated:
				// a limit of 3 over 5 objects keeps objects 1 to 3, and a limit of 0 or below
				// keeps none.
				if (recordLimit != null && recordCount > 0) {
					feed.add(objectMeta);
					recordCount--;
				} else if(recordLimit == null) {
					feed.add(objectMeta);
				}
			}
			// The next run starts from the timestamp of the last kept record, so objects dropped
			// by the limit can still be picked up later. An empty feed keeps the previous start.
			if (feed.size() > 0) {
				CatalogObjectMeta lastRecord = feed.get(feed.size() - 1);
				stateMap.put("lastTimestamp", lastRecord.getTimestamp());
			}
			else {
				stateMap.put("lastTimestamp", lastRecordTimestamp);
			}
			triggerStateHolder.storeTriggerState(importInitiationDefinitionId, stateMap);
			return feed;
		} catch (CatalogException e) {
			// Wraps the checked exception so callers of callTrigger need not handle
			// CatalogException.
			throw new IllegalStateException("Catalog iteration failed", e);
		}


	}

	@Override
	public ImportRequest callTrigger(Properties triggerProperties, String importDefinitionId, ImportTriggerStateHolder stateHolder) {

		ImportRequest importRequest = new ImportRequest();
		importRequest.setImportDefinitionId(importDefinitionId);
		// job parameters hold strings: the feed goes as its objects' ids, separated by commas
		List<String> ids = new ArrayList<String>();
		for (CatalogObjectMeta objectMeta : getFeed(triggerProperties, stateHolder)) {
			ids.add(objectMeta.getId().getId());
		}
		// An empty feed yields an empty string; ids x and y yield "x,y".
		importRequest.getProperties().setProperty("limitDataset", StringUtils.join(ids, ','));

		return importRequest;
	}

	/**
	 * Created on first use from the current descriptorLocation and reused afterwards; if the
	 * factory was never set, the call on it throws NullPointerException.
	 */
	private CatalogFacadeProvider getCatalogFacadeProvider() {
		if (facadeProvider == null) {
			facadeProvider = catalogFacadeProviderFactory.getCatalogFacadeProvider(descriptorLocation);
		}
		return facadeProvider;
	}

	public void setCatalogFacadeProviderFactory(CatalogFacadeProviderFactory catalogFacadeProviderFactory) {
		this.catalogFacadeProviderFactory = catalogFacadeProviderFactory;
	}
}
