/*
 * Overrides only the row read of the Thrift HBase client. A ReadTableException from the first read
 * closes and reopens the connection, then repeats the same read outside any try, so a failed
 * second read reaches the caller.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.coansys.transformers.events.ReadTableException;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;
import pl.edu.sybeto.coansys.transformers.impl.HBaseClientThrift;

/**
 * Thrift HBase client that reconnects and retries once when reading rows fails.
 */
public class HBaseClientThriftReadFailureResistant extends HBaseClientThrift{

	public HBaseClientThriftReadFailureResistant(String host, int port) {
		super(host, port);
	}
	
	@Override
	public List<Row> getRows(String tableName, Row startRow, int numberOfRows) {
		// The empty list is never returned as is: it is replaced by one of the two reads, or the
		// second read throws.
		List<Row> result = new ArrayList<Row>();
		try{
			result = super.getRows(tableName, startRow, numberOfRows);
		}catch(ReadTableException e){
			closeConnection();
			openConnection();
			result = super.getRows(tableName, startRow, numberOfRows);
		}
		return result;
	}

}
