package pl.edu.sybeto.synat.services.process.registry.listener;

/**
 * An immutable pair of message id and subtask index. MessagesProcessedEvent carries one or more of
 * them.
 */
public class MessageProcessedEntry {

    /**
     * Id of the message fully or partially processed.
     */
    private final String messageId;
    
    /**
     * Index of subtask related to the message.
     */
    private final int seqIdx;
    
    /**
     * The values are not validated. A null id or a negative index is stored as is.
     */
    public MessageProcessedEntry(String messageId, int seqIdx) {
        this.messageId = messageId;
        this.seqIdx = seqIdx;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getSeqIdx() {
        return seqIdx;
    }
}
