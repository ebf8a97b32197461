// Stand-in for an HBase cluster (no cluster can be had here): the two HBase Thrift servers, on the
// served Thrift library and the generated interfaces of the served HBase 0.94 jar, with the tables
// in memory. Framed transport, compact protocol, 127.0.0.1 (setting hbase.standin.host). The
// Thrift 1 server (port hbase.thrift.port, default 9720+shift) serves the calls of the coansys HBase
// clients: getTableNames, createTable, disableTable, deleteTable, mutateRows, getRow, scannerOpen,
// scannerGetList, scannerClose. The Thrift 2 server (port hbase.thrift2.port, default 9721+shift) serves
// those of the BWMeta HBase importer: openScanner (start/stop row, columns, time range),
// getScannerRows, closeScanner. Both see the same tables. A table holds rows sorted by key (bytes,
// unsigned), each its cells "family:qualifier" with their value and write time; writes to a missing
// table or family fail as HBase's do, as do unknown scanner ids. Other calls of the interfaces
// answer with an error. Start: a bean (init-method start, destroy-method stop) or main [thrift1Port
// [thrift2Port]]. shift: the system property integration.test.port.shift (0 when unset), as the container moves its ports.
package standins.hbase;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.hadoop.hbase.thrift.generated.AlreadyExists;
import org.apache.hadoop.hbase.thrift.generated.BatchMutation;
import org.apache.hadoop.hbase.thrift.generated.ColumnDescriptor;
import org.apache.hadoop.hbase.thrift.generated.Hbase;
import org.apache.hadoop.hbase.thrift.generated.IOError;
import org.apache.hadoop.hbase.thrift.generated.IllegalArgument;
import org.apache.hadoop.hbase.thrift.generated.Mutation;
import org.apache.hadoop.hbase.thrift.generated.TCell;
import org.apache.hadoop.hbase.thrift.generated.TRowResult;
import org.apache.hadoop.hbase.thrift2.generated.TColumn;
import org.apache.hadoop.hbase.thrift2.generated.TColumnValue;
import org.apache.hadoop.hbase.thrift2.generated.THBaseService;
import org.apache.hadoop.hbase.thrift2.generated.TIOError;
import org.apache.hadoop.hbase.thrift2.generated.TIllegalArgument;
import org.apache.hadoop.hbase.thrift2.generated.TResult;
import org.apache.hadoop.hbase.thrift2.generated.TScan;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransportException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HBaseThriftStandIn {

	private static final Logger LOGGER = LoggerFactory.getLogger(HBaseThriftStandIn.class);

	/** The frame size the importer's connector allows (128 * 1024 * 1000 bytes). */
	private static final int MAX_FRAME = 128 * 1024 * 1000;

	static final Comparator<byte[]> BYTES = new Comparator<byte[]>() {
		@Override
		public int compare(byte[] a, byte[] b) {
			for (int i = 0; i < Math.min(a.length, b.length); i++) {
				int d = (a[i] & 0xff) - (b[i] & 0xff);
				if (d != 0) {
					return d;
				}
			}
			return a.length - b.length;
		}
	};

	/** A cell: its value and write time. */
	static final class Cell {
		final byte[] value;
		final long timestamp;

		Cell(byte[] value, long timestamp) {
			this.value = value;
			this.timestamp = timestamp;
		}
	}

	/** A table: its families, enabled flag and rows (key -> "family:qualifier" -> cell). */
	static final class Table {
		final Set<String> families = new CopyOnWriteArraySet<String>();
		volatile boolean enabled = true;
		final ConcurrentSkipListMap<byte[], NavigableMap<String, Cell>> rows = new ConcurrentSkipListMap<byte[], NavigableMap<String, Cell>>(BYTES);
	}

	/** An open scanner: the rows after the last one given, the columns asked for and the time range. */
	static final class Scanner {
		final Iterator<Map.Entry<byte[], NavigableMap<String, Cell>>> rows;
		final List<String> columns;
		final long minStamp;
		final long maxStamp;

		Scanner(Table table, byte[] startRow, byte[] stopRow, List<String> columns, long minStamp, long maxStamp) {
			NavigableMap<byte[], NavigableMap<String, Cell>> range = table.rows.tailMap(startRow == null ? new byte[0] : startRow, true);
			if (stopRow != null && stopRow.length > 0) {
				range = range.headMap(stopRow, false);
			}
			this.rows = range.entrySet().iterator();
			this.columns = columns;
			this.minStamp = minStamp;
			this.maxStamp = maxStamp;
		}

		/** The next row with cells in the columns and time range, or null. */
		synchronized Map.Entry<byte[], Map<String, Cell>> next() {
			while (rows.hasNext()) {
				Map.Entry<byte[], NavigableMap<String, Cell>> row = rows.next();
				Map<String, Cell> cells = new LinkedHashMap<String, Cell>();
				synchronized (row.getValue()) {
					for (Map.Entry<String, Cell> cell : row.getValue().entrySet()) {
						// Only the newest write of each column is kept, so a time range here tests
						// just that one cell; HBase would still return an older version of the
						// column that falls inside the range.
						if (selected(cell.getKey()) && cell.getValue().timestamp >= minStamp && cell.getValue().timestamp < maxStamp) {
							cells.put(cell.getKey(), cell.getValue());
						}
					}
				}
				if (!cells.isEmpty()) {
					return new java.util.AbstractMap.SimpleEntry<byte[], Map<String, Cell>>(row.getKey(), cells);
				}
			}
			return null;
		}

		private boolean selected(String column) {
			if (columns == null || columns.isEmpty()) {
				return true;
			}
			for (String wanted : columns) {
				if (wanted.indexOf(':') < 0 ? column.startsWith(wanted + ":") : (wanted.endsWith(":") ? column.startsWith(wanted) : column.equals(wanted))) {
					return true;
				}
			}
			return false;
		}
	}

	private final Map<String, Table> tables = new ConcurrentHashMap<String, Table>();
	private final Map<Integer, Scanner> scanners = new ConcurrentHashMap<Integer, Scanner>();
	private final AtomicInteger scannerIds = new AtomicInteger(1);

	private String host = "127.0.0.1";
	private int thrift1Port = 9720;
	private int thrift2Port = 9721;
	private TServer thrift1Server;
	private TServer thrift2Server;

	public void setHost(String host) {
		this.host = host;
	}

	public void setThrift1Port(int thrift1Port) {
		this.thrift1Port = thrift1Port;
	}

	public void setThrift2Port(int thrift2Port) {
		this.thrift2Port = thrift2Port;
	}

	public synchronized void start() throws TTransportException {
		thrift1Server = serve("HBase Thrift", thrift1Port, new Hbase.Processor<Hbase.Iface>(proxy(Hbase.Iface.class, new Thrift1())));
		thrift2Server = serve("HBase Thrift2", thrift2Port, new THBaseService.Processor<THBaseService.Iface>(proxy(THBaseService.Iface.class, new Thrift2())));
	}

	public synchronized void stop() {
		for (TServer server : new TServer[] { thrift1Server, thrift2Server }) {
			if (server != null) {
				server.stop();
			}
		}
		thrift1Server = null;
		thrift2Server = null;
	}

	private TServer serve(final String name, int port, TProcessor processor) throws TTransportException {
		TServerSocket socket = new TServerSocket(new InetSocketAddress(host, port));
		final TServer server = new TThreadPoolServer(new TThreadPoolServer.Args(socket).processor(processor)
				.transportFactory(new TFramedTransport.Factory(MAX_FRAME)).protocolFactory(new TCompactProtocol.Factory()).minWorkerThreads(2));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				server.serve();
			}
		}, name + " stand-in " + port);
		thread.setDaemon(true);
		thread.start();
		LOGGER.info("{} stand-in listening on {}:{}", name, host, port);
		return server;
	}

	/** The interface answered by the handler's public method of the same name; other calls fail. */
	private static <T> T proxy(Class<T> type, final Object handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				Method target;
				try {
					target = handler.getClass().getMethod(method.getName(), method.getParameterTypes());
				} catch (NoSuchMethodException e) {
					// Calls that the handler does not define, such as Thrift 1's get or Thrift 2's
					// put, fail here with IOError or TIOError, whereas the HBase Thrift servers
					// serve every call of their interfaces.
					throw handler instanceof Thrift1 ? new IOError("not served by the HBase stand-in: " + method.getName())
							: new TIOError().setMessage("not served by the HBase stand-in: " + method.getName());
				}
				try {
					return target.invoke(handler, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		}));
	}

	private static String string(ByteBuffer buffer) {
		return new String(bytes(buffer), StandardCharsets.UTF_8);
	}

	private static byte[] bytes(ByteBuffer buffer) {
		if (buffer == null) {
			return null;
		}
		byte[] bytes = new byte[buffer.remaining()];
		buffer.duplicate().get(bytes);
		return bytes;
	}

	private static ByteBuffer buffer(String value) {
		return ByteBuffer.wrap(value.getBytes(StandardCharsets.UTF_8));
	}

	private Table table(String name) {
		return tables.get(name);
	}

	private int open(Scanner scanner) {
		int id = scannerIds.getAndIncrement();
		scanners.put(id, scanner);
		return id;
	}

	/** The calls of the Thrift 1 interface (Hbase.Iface) that the clients make. */
	public class Thrift1 {

		public List<ByteBuffer> getTableNames() {
			List<ByteBuffer> names = new ArrayList<ByteBuffer>();
			for (String name : new TreeMap<String, Table>(tables).keySet()) {
				names.add(buffer(name));
			}
			return names;
		}

		public void createTable(ByteBuffer tableName, List<ColumnDescriptor> columnFamilies) throws IOError, IllegalArgument, AlreadyExists {
			String name = string(tableName);
			if (columnFamilies == null || columnFamilies.isEmpty()) {
				throw new IllegalArgument("table " + name + " needs a column family");
			}
			Table table = new Table();
			for (ColumnDescriptor family : columnFamilies) {
				String familyName = new String(family.getName(), StandardCharsets.UTF_8);
				table.families.add(familyName.endsWith(":") ? familyName.substring(0, familyName.length() - 1) : familyName);
			}
			synchronized (tables) {
				if (tables.containsKey(name)) {
					throw new AlreadyExists("table name already in use: " + name);
				}
				tables.put(name, table);
			}
		}

		public void disableTable(ByteBuffer tableName) throws IOError {
			existing(tableName).enabled = false;
		}

		public void deleteTable(ByteBuffer tableName) throws IOError {
			Table table = existing(tableName);
			if (table.enabled) {
				throw new IOError("table " + string(tableName) + " is enabled: disable it first");
			}
			tables.remove(string(tableName));
		}

		public void mutateRows(ByteBuffer tableName, List<BatchMutation> rowBatches, Map<ByteBuffer, ByteBuffer> attributes) throws IOError, IllegalArgument {
			Table table = enabled(tableName);
			long now = System.currentTimeMillis();
			for (BatchMutation batch : rowBatches) {
				for (Mutation mutation : batch.getMutations()) {
					String column = new String(mutation.getColumn(), StandardCharsets.UTF_8);
					if (!table.families.contains(column.indexOf(':') < 0 ? column : column.substring(0, column.indexOf(':')))) {
						throw new IOError("column family of " + column + " does not exist in table " + string(tableName));
					}
				}
			}
			for (BatchMutation batch : rowBatches) {
				byte[] key = batch.getRow();
				NavigableMap<String, Cell> row = table.rows.get(key);
				if (row == null) {
					table.rows.putIfAbsent(key, new TreeMap<String, Cell>());
					row = table.rows.get(key);
				}
				synchronized (row) {
					for (Mutation mutation : batch.getMutations()) {
						String column = new String(mutation.getColumn(), StandardCharsets.UTF_8);
						if (mutation.isIsDelete()) {
							// A delete that names only a family ("family", no colon) removes
							// nothing here, because cells are stored under "family:qualifier"
							// keys; HBase's Thrift 1 server deletes the whole family for such a
							// column.
							row.remove(column);
						} else {
							// A put replaces the column's cell, so one version is kept per column,
							// whereas HBase keeps several versions (three by default in 0.94) that
							// Thrift 2 scans can ask for.
							row.put(column.indexOf(':') < 0 ? column + ":" : column, new Cell(mutation.getValue(), now));
						}
					}
					if (row.isEmpty()) {
						table.rows.remove(key, row);
					}
				}
			}
		}

		public List<TRowResult> getRow(ByteBuffer tableName, ByteBuffer row, Map<ByteBuffer, ByteBuffer> attributes) throws IOError {
			NavigableMap<String, Cell> cells = enabled(tableName).rows.get(bytes(row));
			if (cells == null) {
				return new ArrayList<TRowResult>();
			}
			synchronized (cells) {
				return Collections.singletonList(result(bytes(row), cells));
			}
		}

		public int scannerOpen(ByteBuffer tableName, ByteBuffer startRow, List<ByteBuffer> columns, Map<ByteBuffer, ByteBuffer> attributes) throws IOError {
			List<String> names = new ArrayList<String>();
			for (ByteBuffer column : columns == null ? Collections.<ByteBuffer> emptyList() : columns) {
				names.add(string(column));
			}
			return open(new Scanner(enabled(tableName), bytes(startRow), null, names, Long.MIN_VALUE, Long.MAX_VALUE));
		}

		public List<TRowResult> scannerGetList(int id, int nbRows) throws IOError, IllegalArgument {
			Scanner scanner = scanners.get(id);
			if (scanner == null) {
				throw new IllegalArgument("scanner ID is invalid: " + id);
			}
			List<TRowResult> results = new ArrayList<TRowResult>();
			for (Map.Entry<byte[], Map<String, Cell>> row; results.size() < nbRows && (row = scanner.next()) != null;) {
				results.add(result(row.getKey(), row.getValue()));
			}
			return results;
		}

		public void scannerClose(int id) throws IOError, IllegalArgument {
			if (scanners.remove(id) == null) {
				throw new IllegalArgument("scanner ID is invalid: " + id);
			}
		}

		private TRowResult result(byte[] key, Map<String, Cell> cells) {
			Map<ByteBuffer, TCell> columns = new LinkedHashMap<ByteBuffer, TCell>();
			for (Map.Entry<String, Cell> cell : cells.entrySet()) {
				columns.put(buffer(cell.getKey()), new TCell(ByteBuffer.wrap(cell.getValue().value), cell.getValue().timestamp));
			}
			return new TRowResult(ByteBuffer.wrap(key)).setColumns(columns);
		}

		private Table existing(ByteBuffer tableName) throws IOError {
			Table table = table(string(tableName));
			if (table == null) {
				throw new IOError("table does not exist: " + string(tableName));
			}
			return table;
		}

		private Table enabled(ByteBuffer tableName) throws IOError {
			Table table = existing(tableName);
			if (!table.enabled) {
				throw new IOError("table is disabled: " + string(tableName));
			}
			return table;
		}
	}

	/** The calls of the Thrift 2 interface (THBaseService.Iface) that the importer makes. */
	public class Thrift2 {

		public int openScanner(ByteBuffer tableName, TScan scan) throws TIOError {
			Table table = table(string(tableName));
			if (table == null || !table.enabled) {
				throw new TIOError().setMessage("table does not exist or is disabled: " + string(tableName));
			}
			List<String> columns = new ArrayList<String>();
			if (scan.isSetColumns()) {
				for (TColumn column : scan.getColumns()) {
					columns.add(new String(column.getFamily(), StandardCharsets.UTF_8)
							+ (column.isSetQualifier() ? ":" + new String(column.getQualifier(), StandardCharsets.UTF_8) : ""));
				}
			}
			long min = scan.isSetTimeRange() ? scan.getTimeRange().getMinStamp() : Long.MIN_VALUE;
			long max = scan.isSetTimeRange() ? scan.getTimeRange().getMaxStamp() : Long.MAX_VALUE;
			// Only the start and stop rows, the columns and the time range of the scan are read;
			// its other settings, such as maxVersions, have no effect here, while HBase applies
			// them.
			return open(new Scanner(table, scan.getStartRow(), scan.getStopRow(), columns, min, max));
		}

		public List<TResult> getScannerRows(int scannerId, int numRows) throws TIOError, TIllegalArgument {
			Scanner scanner = scanners.get(scannerId);
			if (scanner == null) {
				throw new TIllegalArgument().setMessage("invalid scanner id: " + scannerId);
			}
			List<TResult> results = new ArrayList<TResult>();
			for (Map.Entry<byte[], Map<String, Cell>> row; results.size() < numRows && (row = scanner.next()) != null;) {
				List<TColumnValue> values = new ArrayList<TColumnValue>();
				for (Map.Entry<String, Cell> cell : row.getValue().entrySet()) {
					int colon = cell.getKey().indexOf(':');
					TColumnValue value = new TColumnValue(buffer(cell.getKey().substring(0, colon)), buffer(cell.getKey().substring(colon + 1)),
							ByteBuffer.wrap(cell.getValue().value));
					value.setTimestamp(cell.getValue().timestamp);
					values.add(value);
				}
				results.add(new TResult(values).setRow(row.getKey()));
			}
			return results;
		}

		public void closeScanner(int scannerId) throws TIOError, TIllegalArgument {
			if (scanners.remove(scannerId) == null) {
				throw new TIllegalArgument().setMessage("invalid scanner id: " + scannerId);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		HBaseThriftStandIn standIn = new HBaseThriftStandIn();
		standIn.setThrift1Port(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("hbase.thrift.port", 9720 + Integer.getInteger("integration.test.port.shift", 0)));
		standIn.setThrift2Port(args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("hbase.thrift2.port", 9721 + Integer.getInteger("integration.test.port.shift", 0)));
		standIn.start();
		Thread.currentThread().join();
	}

	/** For a look at the tables: their names and row keys. */
	@Override
	public String toString() {
		Map<String, List<String>> keys = new TreeMap<String, List<String>>();
		for (Map.Entry<String, Table> table : tables.entrySet()) {
			List<String> rows = new ArrayList<String>();
			for (byte[] key : table.getValue().rows.keySet()) {
				rows.add(new String(key, StandardCharsets.UTF_8));
			}
			keys.put(table.getKey(), rows);
		}
		return "HBase stand-in " + host + ":" + thrift1Port + "/" + thrift2Port + " " + keys;
	}
}
