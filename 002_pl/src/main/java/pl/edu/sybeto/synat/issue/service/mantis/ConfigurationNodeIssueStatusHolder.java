package pl.edu.sybeto.synat.issue.service.mantis;

import java.math.BigInteger;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;

/**
 * Simple class that stores ID of last read issue.
 */
public class ConfigurationNodeIssueStatusHolder implements IssueStatusHolder {


    /**
     * Configuration entry name;
     */
    private static final String LAST_READ_ISSUE_ID_KEY = "LastReadIssueId";

    /**
     * Configuration node that keeps important information.
     */
    private ConfigurationNode configurationNode;


    /**
     * Must be set before either method is called; the last-read mark lives in this node.
     */
    public void setConfigurationNode(ConfigurationNode configurationNode) {
        this.configurationNode = configurationNode;
    }

    @Override
    public BigInteger getLastReadNoteId() {
        return configurationNode.getBigInteger(LAST_READ_ISSUE_ID_KEY);
    }

    @Override
    public void markNoteAsRead(BigInteger noteId) {
        //read the last read note ID
        BigInteger lastReadIssueId = getLastReadNoteId();
        // Only a strictly larger ID replaces the stored one, so equal or older IDs never move the
        // mark back.
        if (lastReadIssueId == null || lastReadIssueId.compareTo(noteId) < 0) {
            //just update status when the read note has larger ID than the last
            configurationNode.setProperty(LAST_READ_ISSUE_ID_KEY, noteId);
        }

    }

}
