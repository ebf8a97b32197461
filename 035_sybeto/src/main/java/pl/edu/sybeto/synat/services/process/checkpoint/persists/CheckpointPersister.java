/*
 * Contract for storing a Checkpoint and reading one back by message id; both calls may throw
 * CheckpointPersisterException.
 */
package pl.edu.sybeto.synat.services.process.checkpoint.persists;

import pl.edu.sybeto.synat.services.process.checkpoint.model.Checkpoint;

public interface CheckpointPersister {
	
	public void store(Checkpoint checkPoint) throws CheckpointPersisterException;
	
	public Checkpoint read(String messageId) throws CheckpointPersisterException;

}
