package pl.edu.sybeto.synat.services.process.registry.listener;

/**
 * An event fired when messages of a process are fully or partially processed.
 * 
 */
public class MessagesProcessedEvent implements Event {

    /**
     * Id of the process that the events relates to.
     */
    private final String processId;
    
    /**
     * Entries for messages fully or partially processed.
     */
    private final MessageProcessedEntry[] messages;
    
    
    /**
     * Wraps the single message in a one-element entry array, so getMessages has the same shape for
     * both constructors.
     */
    public MessagesProcessedEvent(String processId, String messageId, int seqIdx) {
        this.processId = processId;
        this.messages = new MessageProcessedEntry[] { new MessageProcessedEntry(messageId, seqIdx) };
    }
    
    /**
     * The array is stored without copying. Later changes made by the caller are visible through
     * getMessages.
     */
    public MessagesProcessedEvent(String processId, MessageProcessedEntry[] messages) {
        this.processId = processId;
        this.messages = messages;
    }

    @Override
    public String getProcessId() {
        return processId;
    }
    
    @Override
    public EventType getType() {
        // Always MESSAGE_CONSUMED, whatever the number of entries.
        return EventType.MESSAGE_CONSUMED;
    }

    /**
     * Returns entries of fully or partially processed messages.
     * @return entries
     */
    public MessageProcessedEntry[] getMessages() {
        return messages;
    }
}
