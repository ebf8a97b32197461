package pl.edu.sybeto.synat.services.process.index;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.store.Store;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * Book-keeping of the index writers: marks the records just indexed and notes failures on the
 * process context.
 */
public class WriterUtils {

	public static final String IDS_TO_MARK_KEY = "idsToMarkKey";

	public static final String WARNING_KEY = "warning";

	private static final Logger logger = LoggerFactory.getLogger(WriterUtils.class);

	protected WriterUtils() {
	}

	/**
	 * Writes, in one batch, a derived part at the path on each record whose id the context holds
	 * under "idsToMarkKey"; the part holds the process id and the time of indexing.
	 */
	public static void saveIndexInfo(ProcessContext ctx, Store store, String path) {
		Object ids = ctx.getAuxParam(IDS_TO_MARK_KEY);
		// A missing key, a value that is no collection, or an empty one writes nothing and opens
		// no batch.
		if (!(ids instanceof Collection) || ((Collection<?>) ids).isEmpty()) {
			return;
		}
		// E.g. process "p1" at 1700000000000 ms gives "p1:1700000000000"; every record of the
		// batch gets the same value.
		String info = ctx.getProcessId() + ":" + System.currentTimeMillis();
		store.beginBatch();
		try {
			for (Object id : (Collection<?>) ids) {
				store.attachPart(new YRecordId(String.valueOf(id)), Store.PartType.DERIVED, path, info);
			}
			store.commitBatch();
		} catch (RuntimeException e) {
			store.rollbackBatch();
			throw e;
		}
	}

	/**
	 * Notes on the context that a write of the process failed.
	 */
	public static void logWarning(ProcessContext ctx) {
		logger.warn("Index write of process {} failed", ctx.getProcessId());
		// The flag stays on the context; nothing here clears it.
		ctx.storeAuxParam(WARNING_KEY, Boolean.TRUE);
	}
}
