package pl.edu.sybeto.synat.importer.bwmeta.hbase;

import java.io.IOException;
import java.util.Optional;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamException;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.api.services.process.problem.ObjectType;
import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.api.services.process.stats.LogSeverity;
import pl.edu.sybeto.synat.application.commons.CloseableIterator;
import pl.edu.sybeto.synat.importer.bwmeta.datasource.BWMetaFile;

/**
 * Reads data from hbase and extracts they to BWMetaFile objects. Uses HbaseConnector,
 * which must be set.
 * 
 * Retries fetching in case of problems with hbase.
 * 
 *
 */
public class BWMetaHbaseReader implements ItemStreamReader<BWMetaFile> {
	
	private HbaseConnector<BWMetaFile> connector;
	
	/**
	 * With the defaults there are up to 5 retries, each after 500 ms, so at least 2.5 s of
	 * sleeping before the error is rethrown.
	 */
	private static final int DEFAULT_RETRY_LIMIT = 5;
	
	private static final int DEFAULT_RETRY_SLEEP_INTERVAL = 500;
	
	private ProblemHandler problemHandler;

	private String tableName;
	
	private CloseableIterator<BWMetaFile> resourceIterator;
	
	private String lastToken;
	
	private volatile long lastTimestamp = 0L;
	
	private int retryLimit = DEFAULT_RETRY_LIMIT;
	
	private int retrySleepInterval = DEFAULT_RETRY_SLEEP_INTERVAL;
	
	@BeforeStep
	void beforeChunk(final StepExecution execution) {
		ExecutionContext jobExecutionContext = execution.getJobExecution().getExecutionContext();
		// This is 0 when no earlier import is recorded, which scans all rows.
		this.lastTimestamp = jobExecutionContext.getLong("BWMetaHBase_lastTimestamp", 0L);
	}
	
	@Override
	public void open(ExecutionContext executionContext) throws ItemStreamException {
		// A saved token from a restarted step resumes the scan there. An empty token starts from
		// the first row.
		if (executionContext.containsKey("BWMetaHBase_lastToken")) {
			this.lastToken = executionContext.getString("BWMetaHBase_lastToken");
		} else {	
			this.lastToken = "";
		}
		try {
			connector.open();
			// Long.MAX_VALUE leaves the time range open at the top.
			this.resourceIterator = connector.getRows(tableName, lastToken, lastTimestamp, Long.MAX_VALUE);
		} catch (IOException e) {
			problemHandler.handleProblem(LogSeverity.ERROR, ObjectType.UNKNOWN, ObjectType.UNKNOWN.toString(), "hbase", e);

			throw new ItemStreamException(e);
		}
	}
	
	@Override
	public void update(ExecutionContext executionContext) throws ItemStreamException {
		// Saves the id of the last returned item so a restart resumes after it.
		executionContext.putString("BWMetaHBase_lastToken", lastToken);
	}

	@Override
	public void close() throws ItemStreamException {
		IOUtils.closeQuietly(connector);
	}

	/**
	 * Returns BWMetaFile from hbase. Traverse all data through all rows in configurable
	 * amount of trials. If no data is present an empty Optional is returned. If critical error occurs
	 * (UnsupportedEncoding or invalid protobuf data) no retry is performed.
	 * 
	 * @param retryLimit
	 * 			  amount of retry in case of hbase errors
	 *            
	 * @return next BWMetaFile to process
	 */
	private Optional<BWMetaFile> getNextBwmetaFile(int retryLimit) throws IOException, InterruptedException {
		try {
			// Rows that convert to null, having no bwmeta2 media, are skipped.
			while (resourceIterator.hasNext()) {
				BWMetaFile nextBwmeta = resourceIterator.next();
				if (nextBwmeta != null) {
					return Optional.ofNullable(nextBwmeta);
				}
				if (!resourceIterator.hasNext()) {
					break;
				}
			}
		} catch (RuntimeHbaseIOException e) {
			// Only RuntimeHbaseIOException triggers a retry. An IOException from reopen or getRows
			// during a retry propagates at once.
			problemHandler.handleProblem(LogSeverity.WARN, lastToken, "Error while retrieving data from hbase", e);
			
			// Each retry reopens the connection, which drops every open scanner, and rescans from
			// lastToken.
			if (retryLimit > 0) {
				Thread.sleep(retrySleepInterval);
				//reopen iterator and start processing from the last token
				connector.reopen();
				this.resourceIterator = connector.getRows(tableName, lastToken, lastTimestamp, Long.MAX_VALUE);
				//skip one record which was proceeded properly
				if (StringUtils.isNotBlank(lastToken) && resourceIterator.hasNext()) {
					resourceIterator.next();
				}
				return getNextBwmetaFile(retryLimit - 1);
			} else {
				throw e;
			}
		}
		return Optional.empty();
	}

	@Override
	public synchronized BWMetaFile read() throws Exception {
		Optional<BWMetaFile> next = getNextBwmetaFile(retryLimit);
		
		// lastToken moves only when an item is returned. A null return signals end of input to
		// Spring Batch.
		return next.map(bw -> {
			lastToken = bw.getId();
			return bw;
		}).orElse( null);
	}


	/**
	 * Required connector for data fetching from hbase.
	 */
	@Required
	public void setConnector(HbaseConnector<BWMetaFile> connector) {
		this.connector = connector;
	}
	
	@Required
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	@Required
	public void setProblemHandler(ProblemHandler problemHandler) {
		this.problemHandler = problemHandler;
	}

	public void setRetryLimit(int retryLimit) {
		this.retryLimit = retryLimit;
	}

	public void setRetrySleepInterval(int retrySleepInterval) {
		this.retrySleepInterval = retrySleepInterval;
	}

}
