/*
 * Implements CheckpointPersister by logging only: store writes the checkpoint's message id at info
 * level and, when errors are present and non-empty, the failed entries' message ids as a
 * comma-separated list; read keeps nothing and always returns null.
 */
package pl.edu.sybeto.synat.services.process.checkpoint.persists;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.services.process.checkpoint.model.Checkpoint;
import pl.edu.sybeto.synat.services.process.stats.error.MessageErrorEntry;

public class DummyLoggingCheckpointPersister implements CheckpointPersister {

	protected final Logger log = LoggerFactory.getLogger(getClass()); 
	
	@Override
	public void store(Checkpoint checkPoint) throws CheckpointPersisterException {
		log.info("checkpoint created for element id: " + checkPoint.getMessageId());
		if (checkPoint.getErrors()!=null && checkPoint.getErrors().size() > 0) {
			log.info("received non-fatal errors: " + getFailuresIdsCSV(checkPoint));
		} 
	}

	/**
	 * Puts the separator before every entry except the first, so entries a, b, c give "a, b, c";
	 * the caller must make sure getErrors is not null.
	 */
	protected String getFailuresIdsCSV(Checkpoint cp) {
		StringBuffer strBuff = new StringBuffer();
		boolean isFirst = true;
		for (MessageErrorEntry entry : cp.getErrors()) {
			if (!isFirst) {
				strBuff.append(", ");
			} else {
				isFirst = false;
			}
			strBuff.append(entry.getMessageId());
		}
		return strBuff.toString();
	}

	@Override
	public Checkpoint read(String processId) throws CheckpointPersisterException {
		return null;
	}

}
