package pl.edu.sybeto.synat.importer.core.datasource.filetransfer.ftp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import pl.edu.sybeto.synat.importer.core.datasource.filetransfer.RemoteChecker;
import pl.edu.sybeto.synat.importer.core.registry.ImportTriggerStateHolder;
import pl.edu.sybeto.synat.importer.core.trigger.ScheduledImportTriggeringPolicy;
import pl.edu.sybeto.synat.importer.core.trigger.model.ImportRequest;
import pl.edu.sybeto.synat.logic.importer.common.ImporterProperty;

/**
 * Scheduled trigger over an FTP folder: each call the {@link RemoteChecker} (the FTP checker) fetches
 * the files of the remote folder into the local working directory; when a file not seen by earlier
 * calls is among them, the import of the definition is requested (its data source reads the local
 * working directory). The names seen are kept as the trigger's state under its "initDefinition".
 */
public class FtpTriggeringPolicy implements ScheduledImportTriggeringPolicy {

	private final String id;
	private final String name;
	private final String description;
	private final String[] features;

	private final RemoteChecker remoteChecker = new FtpSourceChecker();

	public FtpTriggeringPolicy(String id, String name, String description, String[] features) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.features = features;
	}

	@Override
	@SuppressWarnings("unchecked")
	public ImportRequest callTrigger(Properties triggerParams, String definitionId, ImportTriggerStateHolder stateHolder) {
		// State is keyed by initDefinition, so triggers with the same value share one set of seen
		// file names.
		String stateId = triggerParams.getProperty("initDefinition");
		Map<String, Object> state = stateHolder.retrieveTriggerState(stateId);
		// On the first call there is no state, so the set of seen names starts empty.
		if (state == null) {
			state = new HashMap<String, Object>();
			state.put("fetchedFiles", new HashSet<String>());
		}
		Set<String> seen = (Set<String>) state.get("fetchedFiles");
		String[] fetched = remoteChecker.checkRemoteSources(triggerParams);
		// addAll is true only if at least one fetched name was not seen before, and a null from
		// the checker counts as no new files. For example, seen {a,b} and fetched {b,c} gives
		// true, and seen becomes {a,b,c}.
		boolean newFiles = fetched != null && seen.addAll(Arrays.asList(fetched));
		// The state is stored before returning, even when nothing is new, so names are remembered
		// either way.
		stateHolder.storeTriggerState(stateId, state);
		if (!newFiles) {
			return null;
		}
		ImportRequest request = new ImportRequest();
		request.setImportDefinitionId(definitionId);
		return request;
	}

	@Override
	public Set<ImporterProperty> getImporterProperties() {
		// initDefinition is required. The server defaults to localhost, the remote directory
		// defaults to "/", and the port is optional.
		return new HashSet<ImporterProperty>(Arrays.asList(new ImporterProperty("initDefinition", true, null),
				new ImporterProperty(FtpSourceConstants.REMOTE_SERVER_NAME, true, "localhost"),
				new ImporterProperty(FtpSourceConstants.REMOTE_SERVER_PORT, false, null),
				new ImporterProperty(FtpSourceConstants.REMOTE_SERVER_USER, true, null),
				new ImporterProperty(FtpSourceConstants.REMOTE_SERVER_PASSWORD, true, null),
				new ImporterProperty(FtpSourceConstants.REMOTE_WORKING_DIRECTORY, true, "/"),
				new ImporterProperty(FtpSourceConstants.LOCAL_WORKING_DIRECTORY, true, null)));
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
}
