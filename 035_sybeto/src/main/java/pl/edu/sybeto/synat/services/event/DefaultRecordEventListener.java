/*
 * Starts process flows for record edited events, gathering the record ids of a whole batch first.
 * The first batch runs the inherited flow registration. Each RecordEditedEvent then adds its
 * record id to every flow, every deletion flow, or the single flow named by its destinationFlow:
 * tag; other event types are logged and ignored. Each destination then gets one process start with
 * its distinct record ids, the store service id and the index service ids.
 */
package pl.edu.sybeto.synat.services.event;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.store.events.RecordEditedEvent;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.events.Event;

/**
 * listener for record edited events.
 */
public class DefaultRecordEventListener extends AbstractEventListener {

	private final Logger logger = LoggerFactory.getLogger(DefaultRecordEventListener.class);
	private String storeServiceId;
	private Map<String, String> indexServiceIds;


	private void indexRecords(String destinationProcess, Collection<RecordId> records) {
		HashMap<String, String> auxParams = new HashMap<String, String>();
		// Uses a fixed key for storeServiceId. indexServiceIds is merged afterwards and wins on
		// the same key. indexServiceIds must be set, because putAll of null throws.
		auxParams.put("platform-store.serviceId", storeServiceId);
		auxParams.putAll(indexServiceIds);
		String processDefinitionId = processDefinitionIds.get(destinationProcess);
		if (processDefinitionId != null) {
			processManager.start(processDefinitionId, auxParams, records);
		// Logged only after start returns, so a failing start leaves no entry here.
		logger.info("Started flow '{}' id: {} .", destinationProcess, processDefinitionId);

		} else {
			logger.warn("Flow with name '{}' not definied.", destinationProcess);
			// Lists the registered names at info level, to help match tag values against
			// configured flow keys.
			logger.info("Definied flows '{}' .", processDefinitionIds.keySet());
		}
	}

	public void setStoreServiceId(String storeServiceId) {
		this.storeServiceId = storeServiceId;
	}

	public void setIndexServiceIds(Map<String, String> indexServiceIds) {
		this.indexServiceIds = indexServiceIds;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handleBatchEvent(List<Event> events) {
		logger.trace("event list come: {}", events);

		if (processDefinitionIds == null) {
			synchronized (this) {
				// Checked again inside the lock so that concurrent first batches run
				// defineProcessFlow only once.
				if (processDefinitionIds == null) {
					defineProcessFlow();
				}
			}
		}
		// One map serves the whole batch. Its sets keep one copy of equal record ids, so repeated
		// edits of a record in a batch start its flow once.
		Map<String, Set<RecordId>> processRecords = new HashMap<String, Set<RecordId>>();
		for (Event event : events) {
			if (event instanceof RecordEditedEvent) {
				// isEmpty treats null and the empty string as untagged. A whitespace-only tag goes
				// to the tagged branch and, lacking the prefix, is dropped.
				if (StringUtils.isEmpty(event.getTag())) {
					if (((RecordEditedEvent) event).isWasDeleted()) {
					    logger.info("Event tags not present initiating all delete flows for {} .", ((RecordEditedEvent) event).getRecordId());
					    for (String processDefinitionId : deletedFlows.keySet()) {
							addRecordToProcess(processRecords, processDefinitionId, ((RecordEditedEvent) event).getRecordId());
						}
					} else {
						logger.info("Event tags not present initiating all flows for {} .", ((RecordEditedEvent) event).getRecordId());
						for (String processDefinitionId : flows.keySet()) {
							addRecordToProcess(processRecords, processDefinitionId, ((RecordEditedEvent) event).getRecordId());
						}
					}
				} else {
					// A tag is used only when it is absent from tagsToSkip and starts with
					// destinationFlow:. TagUtils supplies the flow name from it.
					if (!CollectionUtils.containsAny(tagsToSkip, Arrays.asList(event.getTag())) && event.getTag().startsWith("destinationFlow:")) {
						addRecordToProcess(processRecords, TagUtils.extractTagValue((event.getTag())), ((RecordEditedEvent) event).getRecordId());
					}
				}

			} else {
				logger.warn("Event {} is not instance of RecordEditedEvent will be ignored.", event);
			}
		}
		for (Map.Entry<String, Set<RecordId>> entry : processRecords.entrySet()) {
			indexRecords(entry.getKey(), entry.getValue());
		}
	}

	private void addRecordToProcess(Map<String, Set<RecordId>> processRecords, String destination, RecordId id) {
		if (processRecords.get(destination) == null) {
			Set<RecordId> ids = new HashSet<>();
			ids.add(id);
			processRecords.put(destination, ids);
		} else {
			processRecords.get(destination).add(id);
		}
	}

}
