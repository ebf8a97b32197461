package pl.edu.sybeto.synat.importer.core.trigger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.process.stateholder.ImportTriggerStateHolder;
import pl.edu.sybeto.synat.importer.core.trigger.model.ImportRequest;
import pl.edu.sybeto.synat.logic.importer.common.ImporterProperty;

/**
 * Queue trigger: each text message that comes to the queue "queueName" of the broker "brokerUrl"
 * requests an import (the trigger executor listens to the queue); the message's text goes with the
 * request as the import parameter "triggerMessage", and the number of messages taken is the
 * trigger's state under its "initDefinition".
 */
public class JmsQueueTriggeringPolicy implements QueueBasedImportTriggeringPolicy<String> {

	private final String id;
	private final String name;
	private final String description;
	private final String[] features;

	private String defaultBrokerUrl;

	public JmsQueueTriggeringPolicy(String id, String name, String description, String[] features) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.features = features;
	}

	@Override
	public ImportRequest callTrigger(String message, Properties triggerParams, ImportTriggerStateHolder stateHolder) {
		// The counter is kept per import initiation definition, not per trigger.
		String stateId = triggerParams.getProperty("initDefinition");
		Map<String, String> state = stateHolder.retrieveTriggerState(stateId);
		if (state == null) {
			state = new HashMap<String, String>();
		}
		String taken = state.get("messages");
		// The count is kept as text. The first message stores "1", and a stored "4" becomes "5"; a
		// non-numeric value throws NumberFormatException.
		state.put("messages", String.valueOf(taken == null ? 1 : Integer.parseInt(taken) + 1));
		// The count is stored before the request is built, so every message taken counts,
		// including one with null text.
		stateHolder.storeTriggerState(stateId, state);
		ImportRequest request = new ImportRequest();
		// Null text adds no "triggerMessage" parameter. The definition id of the request is left
		// unset here.
		if (message != null) {
			request.getProperties().setProperty("triggerMessage", message);
		}
		return request;
	}

	@Override
	public Set<ImporterProperty> getImporterProperties() {
		// All three are required. The broker URL default is read at each call, so it reflects the
		// latest setDefaultBrokerUrl.
		return new HashSet<ImporterProperty>(Arrays.asList(new ImporterProperty("initDefinition", true, null),
				new ImporterProperty("brokerUrl", true, defaultBrokerUrl), new ImporterProperty("queueName", true, null)));
	}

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
		return features;
	}

	public void setDefaultBrokerUrl(String defaultBrokerUrl) {
		this.defaultBrokerUrl = defaultBrokerUrl;
	}
}
