/*
 * Starts process flows for annotation change events, gathering the targets of a whole batch first.
 * The first batch runs the inherited flow registration. Each AnnotationChangeEvent then adds its
 * target id to every flow, every deletion flow, or the one flow named by its destinationFlow: tag;
 * other events are logged and ignored. Each destination finally gets a single process start with
 * all its distinct target ids, plus the annotation service id and the index service ids as
 * parameters.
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.annotations.events.AnnotationChangeEvent;
import pl.edu.sybeto.synat.events.Event;

/**
 * listener for annotation change events.
 */
public class DefaultAnnotationEventListener extends AbstractEventListener {

	/**
	 * Parameter key under which annotationServiceId is passed to each started process.
	 */
	private static final String ANNOTATION_SERVICE_ID = "platform-annotation.serviceId";
	private final Logger logger = LoggerFactory.getLogger(DefaultAnnotationEventListener.class);
	private String annotationServiceId;
	private Map<String, String> indexServiceIds;

	private void indexRecords(String destinationProcess, Collection<String> records) {
		HashMap<String, String> auxParams = new HashMap<String, String>();
		// Added before indexServiceIds, so an entry in indexServiceIds with the same key replaces
		// the annotation service id.
		auxParams.put(ANNOTATION_SERVICE_ID, annotationServiceId);
		auxParams.putAll(indexServiceIds);
		String processDefinitionId = processDefinitionIds.get(destinationProcess);
		if (processDefinitionId != null) {
			// Called once per destination with every target id the batch routed to it.
			processManager.start(processDefinitionId, auxParams, records);
		} else {
			logger.warn("Flow with name '{}' not definied.", destinationProcess);
			logger.debug("Definied flows '{}' .", processDefinitionIds.keySet());
		}
	}

	public void setAnnotationServiceId(String annotationServiceId) {
		this.annotationServiceId = annotationServiceId;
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

		// Checked again inside the lock so that concurrent first batches register the flows only
		// once.
		if (processDefinitionIds == null) {
			synchronized (this) {
				if (processDefinitionIds == null) {
					defineProcessFlow();
				}
			}
		}
		// Shared by every event in the batch, so a target id sent to the same flow by several
		// events is passed only once.
		Map<String, Set<String>> processRecords = new HashMap<String, Set<String>>();
		for (Event event : events) {
			if (event instanceof AnnotationChangeEvent) {
				// Only a null tag selects all flows here. An empty tag takes the tagged branch
				// and, lacking the prefix, routes nowhere.
				if (event.getTag() == null) {
	            if (((AnnotationChangeEvent) event).isWasDeleted()){
	                logger.info("Event tags not present initiating all delete flows for {} .", ((AnnotationChangeEvent) event).getTargetId());
	                for (String processDefinitionId : deletedFlows.keySet()) {
	                    addRecordToProcess(processRecords, processDefinitionId, ((AnnotationChangeEvent) event).getTargetId());
	                }
	            } else {
					logger.info("Event tags not present initiating all flows for {} .", ((AnnotationChangeEvent) event).getTargetId());
	    			for (String processDefinitionId : flows.keySet()) {
						addRecordToProcess(processRecords, processDefinitionId, ((AnnotationChangeEvent) event).getTargetId());
					}
	            }
				} else {
					// Skipped tags and tags without the destinationFlow: prefix add nothing.
					// Otherwise the value TagUtils extracts from the tag becomes the destination
					// flow name.
					if (!CollectionUtils.containsAny(tagsToSkip, Arrays.asList(event.getTag())) && event.getTag().startsWith("destinationFlow:")) {
						addRecordToProcess(processRecords, TagUtils.extractTagValue((event.getTag())), ((AnnotationChangeEvent) event).getTargetId());
					}
				}

			} else {
				logger.warn("Event {} is not instance of AnnotationChangeEvent will be ignored.", event);
			}
		}
	    for (Map.Entry<String, Set<String>> entry : processRecords.entrySet()) {
			indexRecords(entry.getKey(), entry.getValue());
		}
	}

	private void addRecordToProcess(Map<String, Set<String>> processRecords, String destination, String id) {
		if (processRecords.get(destination) == null) {
			Set<String> ids = new HashSet<String>();
			ids.add(id);
			processRecords.put(destination, ids);
		} else {
			processRecords.get(destination).add(id);
		}
	}

}
