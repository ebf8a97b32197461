package pl.edu.sybeto.synat.logic.services.issue.mantis;

import java.math.BigInteger;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;

/**
 * This simple issue status holder is responsible for keeping information on the
 * newest note id processed by the portal. It is not meant to perform or control
 * the flow of updates from the database, only function as a way of persisting state.
 * 
 */
public class ConfigurationNodeIssueStatusHolder implements IssueStatusHolder {

	/**
	 * The persisted value is read and written under this key. Changing it loses the stored
	 * position.
	 */
	private static final String LAST_READ_ISSUE_ID_KEY = "LastReadIssueId";
	
	private ConfigurationNode configurationNode;
	
	public void setConfigurationNode(ConfigurationNode configurationNode) {
		this.configurationNode = configurationNode;
	}
	
	
	@Override
	public BigInteger getLastReadNoteId() {
		return configurationNode.getBigInteger(LAST_READ_ISSUE_ID_KEY);
	}
	
	@Override
	public void markNoteAsRead(BigInteger noteId) {
		BigInteger lastReadIssueId = getLastReadNoteId();
		// The stored id only moves forward. With 10 stored, marking 7 keeps 10 and marking 12
		// stores 12. A null noteId throws once a value is stored.
		if (lastReadIssueId == null || lastReadIssueId.compareTo(noteId) < 0) {
			configurationNode.setProperty(LAST_READ_ISSUE_ID_KEY, noteId);
		}
	}

}
