/*
 * Step-scoped reader that streams the rows of one HBase table, which is chosen per partition. open
 * connects the client, builds a row scanner for the table named in the step context using the
 * batch size, and records the collection time. read hands out rows until the iterator ends, and
 * close releases the scanner and then the connection. open must run before read, because rowIt is
 * null until then.
 */
package pl.edu.sybeto.synat.content.coansys.statistics;

import java.util.Iterator;

import org.apache.commons.io.IOUtils;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamException;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.batch.item.NonTransientResourceException;
import org.springframework.batch.item.ParseException;
import org.springframework.batch.item.UnexpectedInputException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.coansys.transformers.HBaseClient;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;
import pl.edu.sybeto.coansys.transformers.hbasemodel.RowScanner;

/**
 * 
 * Reader of HBase data.
 * 
 *
 */
@Component("hbaseReader")
@Scope(value = "step", proxyMode = ScopedProxyMode.INTERFACES)
public class HBaseReader implements ItemStreamReader<Row> {

	/**
	 * The iterator and scanner are set in open and used by read and close; read is synchronized,
	 * so concurrent callers take rows from the shared iterator one at a time.
	 */
	private volatile Iterator<Row> rowIt;
	private volatile RowScanner scanner;
	
	/**
	 * Taken from the job parameter batchSize, or 256 if that parameter is absent, and passed to
	 * the scanner.
	 */
	@Value("#{jobParameters['batchSize']?:256}")
	private int batchSize;
	
	@Autowired
	private HBaseClient hBaseClient;
	
    /* (non-Javadoc)
     * @see org.springframework.batch.item.ItemStream#open(org.springframework.batch.item.ExecutionContext)
     */
    @Override
	public void open(ExecutionContext executionContext) throws ItemStreamException {
    	hBaseClient.openConnection();
		// TableNamePartitioner puts this key into each partition's context, so every partition
		// scans its own table.
		String tableName = executionContext.getString(StatisticsConstants.CURRENT_TABLE_ID_KEY);
		scanner = hBaseClient.getRowScanner(tableName, new Row(""), batchSize);
		rowIt = scanner.iterator();
		// StatisticsWriter reads this value back as the collection date, so every chunk written in
		// this partition carries the time the scan was opened.
		executionContext.putLong(StatisticsConstants.COLLECTION_DATE_KEY, System.currentTimeMillis());
	}

	/* (non-Javadoc)
	 * @see org.springframework.batch.item.ItemStream#update(org.springframework.batch.item.ExecutionContext)
	 */
	@Override
	public void update(ExecutionContext executionContext) throws ItemStreamException {
		//NOOP
	}

	/* (non-Javadoc)
	 * @see org.springframework.batch.item.ItemStream#close()
	 */
	@Override
	public void close() throws ItemStreamException {
		// closeQuietly swallows an IOException from the scanner, so the connection is still closed
		// afterwards.
		IOUtils.closeQuietly(scanner);
		hBaseClient.closeConnection();
	}

	/* (non-Javadoc)
	 * @see org.springframework.batch.item.ItemReader#read()
	 */
	@Override
	public synchronized Row read() throws Exception, UnexpectedInputException, ParseException, NonTransientResourceException {
		if (rowIt.hasNext()) {
			return rowIt.next();
		} else {
			// A null return tells Spring Batch that the input is exhausted, which ends the step's
			// read loop.
			return null;
		}
	}

	/**
	 * @param batchSize the batchSize to set
	 */
	public void setBatchSize(final int batchSize) {
		this.batchSize = batchSize;
	}
	
}
