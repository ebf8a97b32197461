// Stand-in for the maker's document analysis library, which can't be had here: a client of HBase tables through the HBase Thrift server (framed transport,
// compact protocol), by the served Thrift client.
package pl.edu.sybeto.coansys.transformers.impl;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hbase.thrift.generated.BatchMutation;
import org.apache.hadoop.hbase.thrift.generated.ColumnDescriptor;
import org.apache.hadoop.hbase.thrift.generated.Hbase;
import org.apache.hadoop.hbase.thrift.generated.Mutation;
import org.apache.hadoop.hbase.thrift.generated.TCell;
import org.apache.hadoop.hbase.thrift.generated.TRowResult;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

import pl.edu.sybeto.coansys.transformers.HBaseClient;
import pl.edu.sybeto.coansys.transformers.events.ModifyTableException;
import pl.edu.sybeto.coansys.transformers.events.OpenConnectionException;
import pl.edu.sybeto.coansys.transformers.events.ReadTableException;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Column;
import pl.edu.sybeto.coansys.transformers.hbasemodel.Row;
import pl.edu.sybeto.coansys.transformers.hbasemodel.RowScanner;

public class HBaseClientThrift implements HBaseClient {

	private static final Map<ByteBuffer, ByteBuffer> NO_ATTRIBUTES = new HashMap<ByteBuffer, ByteBuffer>();

	private String host;
	private int port;
	private final int readTimeout;
	private Hbase.Client client;
	private TTransport transport;

	public HBaseClientThrift(String host, int port) {
		this(host, port, 0);
	}

	public HBaseClientThrift(String host, int port, int readTimeout) {
		this.host = host;
		this.port = port;
		this.readTimeout = readTimeout;
	}

	public String getHost() {
		return host;
	}

	@Override
	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	@Override
	public void setPort(Integer port) {
		this.port = port;
	}

	@Override
	public synchronized void openConnection() {
		if (transport != null) {
			return;
		}
		TTransport t = new TFramedTransport(new TSocket(host, port, readTimeout));
		try {
			t.open();
		} catch (TTransportException e) {
			throw new OpenConnectionException(e);
		}
		client = new Hbase.Client(new TCompactProtocol(t));
		transport = t;
	}

	@Override
	public synchronized void closeConnection() {
		if (transport != null) {
			transport.close();
		}
		transport = null;
		client = null;
	}

	@Override
	public void createTable(String tableName, String... families) {
		List<ColumnDescriptor> columns = new ArrayList<ColumnDescriptor>();
		for (String family : families) {
			ColumnDescriptor column = new ColumnDescriptor();
			column.setName((family + ":").getBytes());
			columns.add(column);
		}
		try {
			client.createTable(buffer(tableName.getBytes()), columns);
		} catch (Exception e) {
			throw new ModifyTableException("Cannot create table " + tableName, e);
		}
	}

	@Override
	public void deleteTable(String tableName) {
		try {
			client.disableTable(buffer(tableName.getBytes()));
			client.deleteTable(buffer(tableName.getBytes()));
		} catch (Exception e) {
			throw new ModifyTableException("Cannot delete table " + tableName, e);
		}
	}

	@Override
	public boolean isTableExists(String tableName) {
		try {
			return client.getTableNames().contains(buffer(tableName.getBytes()));
		} catch (Exception e) {
			throw new ReadTableException("Cannot list tables", e);
		}
	}

	public void addOrUpdateRow(String tableName, Row row) {
		addOrUpdateRows(tableName, Collections.singletonList(row));
	}

	@Override
	public void addOrUpdateRows(String tableName, List<Row> rows) {
		List<BatchMutation> batch = new ArrayList<BatchMutation>();
		for (Row row : rows) {
			List<Mutation> mutations = new ArrayList<Mutation>();
			for (Column column : row.getColumns()) {
				byte[] name = (new String(column.getFamily()) + ":" + new String(column.getQualifier())).getBytes();
				mutations.add(new Mutation(false, buffer(name), buffer(column.getValue()), true));
			}
			batch.add(new BatchMutation(buffer(row.getId()), mutations));
		}
		try {
			client.mutateRows(buffer(tableName.getBytes()), batch, NO_ATTRIBUTES);
		} catch (Exception e) {
			throw new ModifyTableException("Cannot write rows to " + tableName, e);
		}
	}

	/** At most numberOfRows rows, from the start row on (from the first row when it is null). */
	@Override
	public List<Row> getRows(String tableName, Row startRow, int numberOfRows) {
		byte[] start = startRow == null || startRow.getId() == null ? new byte[0] : startRow.getId();
		try {
			int scanner = client.scannerOpen(buffer(tableName.getBytes()), buffer(start), null, NO_ATTRIBUTES);
			try {
				return toRows(client.scannerGetList(scanner, numberOfRows));
			} finally {
				client.scannerClose(scanner);
			}
		} catch (Exception e) {
			throw new ReadTableException("Cannot read rows of " + tableName, e);
		}
	}

	/** Reads chunk after chunk, each from the last row read. */
	@Override
	public RowScanner getRowScanner(final String tableName, final Row startRow, final int chunkSize) {
		return new RowScanner() {
			private Row last = startRow;
			private boolean first = true;

			@Override
			public Iterator<Row> iterator() {
				return new Iterator<Row>() {
					private Iterator<Row> chunk = Collections.<Row> emptyIterator();
					private boolean done;

					@Override
					public boolean hasNext() {
						if (!chunk.hasNext() && !done) {
							List<Row> rows = getRows(tableName, last, chunkSize + (first ? 0 : 1));
							done = rows.size() < chunkSize + (first ? 0 : 1);
							if (!first && !rows.isEmpty()) {
								rows.remove(0);
							}
							first = false;
							chunk = rows.iterator();
						}
						return chunk.hasNext();
					}

					@Override
					public Row next() {
						if (!hasNext()) {
							throw new IllegalStateException();
						}
						return last = chunk.next();
					}

					@Override
					public void remove() {
						throw new UnsupportedOperationException();
					}
				};
			}

			@Override
			public void close() {
			}
		};
	}

	private static List<Row> toRows(List<TRowResult> results) {
		List<Row> rows = new ArrayList<Row>();
		for (TRowResult result : results) {
			Row row = new Row(new String(result.getRow()));
			for (Map.Entry<ByteBuffer, TCell> cell : result.getColumns().entrySet()) {
				byte[] name = new byte[cell.getKey().remaining()];
				cell.getKey().duplicate().get(name);
				row.add(new String(name), cell.getValue().getValue(), cell.getValue().getTimestamp());
			}
			rows.add(row);
		}
		return rows;
	}

	private static ByteBuffer buffer(byte[] bytes) {
		return ByteBuffer.wrap(bytes);
	}
}
