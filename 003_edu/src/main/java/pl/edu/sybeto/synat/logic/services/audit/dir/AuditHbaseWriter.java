/*
 * Spring Batch writer that stores audit entries in an HBase table. Each chunk is turned into rows
 * by InputEntryToRow and written through one client borrowed from a shared pool, which is returned
 * in the finally block even when the write fails.
 */
package pl.edu.sybeto.synat.logic.services.audit.dir;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.pool2.ObjectPool;
import org.springframework.batch.item.ItemWriter;

import pl.edu.sybeto.coansys.models.StatisticsProtos.InputEntry;
import pl.edu.sybeto.coansys.transformers.HBaseClient;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;

public class AuditHbaseWriter implements ItemWriter<InputEntry> {

	/**
	 * Set once the table is known to exist, so later chunks skip the check; the initializer is
	 * synchronized so only one thread checks and creates the table.
	 */
	private volatile boolean isConnectionInitialized;

	private final ObjectPool<HBaseClient> hBaseClientPool;
	
	private final String tableName; 
	
	public AuditHbaseWriter(ObjectPool<HBaseClient> hBaseClientPool, String tableName) {
		this.hBaseClientPool = hBaseClientPool;
		this.tableName = tableName;
	}

	@Override
	public void write(List<? extends InputEntry> items) throws Exception {
		List<Row> rows = new ArrayList<>();
		for (InputEntry ie : items) {
			rows.add(InputEntryToRow.translate(ie));
		}
		HBaseClient hBaseClient = hBaseClientPool.borrowObject();
		try {
			// The family "c" matches the family InputEntryToRow writes into.
			initializeConnection(hBaseClient, tableName, "c");
			hBaseClient.addOrUpdateRows(tableName, rows);
		} finally {
			hBaseClientPool.returnObject(hBaseClient);
		}
	}

	private synchronized void initializeConnection(HBaseClient hBaseClient, String tableName, String... families) {
		if (!isConnectionInitialized) {
			if (!hBaseClient.isTableExists(tableName)) {
				hBaseClient.createTable(tableName, families);
			}
			isConnectionInitialized = true;
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

}
