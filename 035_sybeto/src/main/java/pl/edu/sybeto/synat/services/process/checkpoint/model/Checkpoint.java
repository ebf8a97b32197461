/*
 * Bundles a message id, a sequence index and a ProcessContext, all fixed at construction, with an
 * error collection that is the only field that can change.
 */
package pl.edu.sybeto.synat.services.process.checkpoint.model;

import java.util.Collection;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.stats.error.MessageErrorEntry;

public class Checkpoint {

	protected final String messageId;
	
	protected final int seqIdx;
	
	protected final ProcessContext clonedContext;
	
	/**
	 * Not set by the constructor, so getErrors returns null until setErrors is called.
	 */
	protected Collection<MessageErrorEntry> errors;
	
	public Checkpoint(String messageId, int seqIdx, ProcessContext clonedContext) {
		this.messageId=messageId;
		this.seqIdx = seqIdx;
		this.clonedContext = clonedContext;
	}

	public String getMessageId() {
		return messageId;
	}

	public int getSeqIdx() {
		return seqIdx;
	}

	public ProcessContext getClonedContext() {
		return clonedContext;
	}

	public Collection<MessageErrorEntry> getErrors() {
		return errors;
	}

	public void setErrors(Collection<MessageErrorEntry> errors) {
		this.errors = errors;
	}

}
