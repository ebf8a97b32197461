package pl.edu.sybeto.synat.services.process.checkpoint.model;

import java.util.BitSet;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * Once single chunk of messages (keyed by same FragmentId) is processed acknowledge the likely place for continuation for
 * a given chunk (i.e. first non-consumed, in non-fragmented scenario trivially one elements behind the last consumed.
 * 
 *
 */
public class CheckpointChunk {

	/**
	 * marks that all messages in range has been consumed
	 * Note simplification: as the assumption of total ordering of the chunk is put, it is enough to check that
	 * all non-significant are consumed to see if the chunk has been proccesed. This may not be the correct 
	 * option for unordered processing model.
	 */
	protected final AtomicBoolean allConsumed;

	protected final BitSet nonSignificantConsumed;
	
	protected final int nonSignificantSize;
	
	protected Checkpoint checkpointCandidate;
	
	/**
	 * packageSize counts one significant message plus packageSize - 1 non-significant ones. A
	 * package of 1 has nothing else to wait for.
	 */
	public CheckpointChunk(int packageSize) {
		allConsumed = new AtomicBoolean(false);
		nonSignificantSize = packageSize - 1;
		nonSignificantConsumed = new BitSet(nonSignificantSize);
		nonSignificantConsumed.set(0, nonSignificantConsumed.length(), false);
		checkpointCandidate = null;
	}
	
	/**
	 * @param bitsetIdx 'unordered' relative index of consumed non-significant message
	 */
	public synchronized void setNonSignificantConsumed(int bitsetIdx) {
		// Valid indexes are 0 to packageSize - 2. A higher index pushes the bitset length past
		// nonSignificantSize, and the chunk then never completes.
		nonSignificantConsumed.set(bitsetIdx);
		// Completion needs both the candidate and every bit, so whichever of the two calls comes
		// last sets the flag. The flag is never reset.
		if (checkpointCandidate!=null && allNonSignificantConsumed()) {
			allConsumed.set(true);
		}
	}

	/**
	 * True only when bits 0 to nonSignificantSize - 1 are all set. For example, size 3 needs
	 * length 3 and cardinality 3, and size 0 is true at once.
	 */
	private boolean allNonSignificantConsumed() {
		return nonSignificantSize == nonSignificantConsumed.length() &&
				nonSignificantConsumed.cardinality() == nonSignificantConsumed.length();
	}
	
	/**
	 * @param seqIdx index relative to time order, i.e. sequential index of message in fragment
	 */
	public synchronized void setCheckpointCandidate(String messageId, int seqIdx, ProcessContext clonedContext) {
		checkpointCandidate = new Checkpoint(messageId, seqIdx, clonedContext);
		if (allNonSignificantConsumed()) {
			allConsumed.set(true);
		}
	}

	/**
	 * Reads the atomic flag without taking the lock.
	 */
	public boolean isAllConsumed() {
		return allConsumed.get();
	}

	public synchronized Checkpoint getCheckpointCandidate() {
		return checkpointCandidate;
	}
	
}
