/*
 * Records, for each running process, the order of nodes each message visits and whether it has
 * left them, and writes them out as one CSV file per process. A PROCESS_STARTED event creates the
 * process data. initialize then creates the node map of a message, and enteringNode and
 * leavingNode update that map, so for a given message these calls must come in that order. The
 * Dumper, started in afterPropertiesSet, wakes every dumperSleepTimeSeconds and rewrites the file
 * of each process changed since its last dump. PROCESS_FINISHED or PROCESS_INTERRUPTED forces a
 * dump and drops that process. Cell text is looked up in the shared nodes registry filled by
 * registerNode.
 */
package pl.edu.sybeto.synat.services.process.tracker;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.task.TaskExecutor;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.process.registry.listener.Event;
import pl.edu.sybeto.synat.services.process.registry.listener.EventListenerException;
import pl.edu.sybeto.synat.services.process.registry.listener.EventType;

/**
 * Simple implementation of the message progress tracker which
 * stores information in the CSV files.
 * 
 *
 */
public class CSVProgressTracker implements ProgressTracker, InitializingBean, DisposableBean {

	protected final Logger log = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Simple node info structure.
	 */
	static class NodeInfo {
		protected String name;
		/**
		 * Writer nodes get a "[w]" suffix in their CSV cell.
		 */
		protected boolean isWriter; 
		public NodeInfo(String name, boolean isWriter) {
			this.name = name;
			this.isWriter = isWriter;
		}
	}
	
	/**
	 * Data of the single process.
	 *
	 */
	static class ProcessTrackerData {
		/**
		 * Map of current node stacks for each tracked message.
		 * The node stack itself is represented by an ordered map
		 * where keys are node ids and values indicates if tracking was
		 * finished on the node.
		 */
		protected Map<String, Map<String, Boolean>> messages = Collections.synchronizedMap(new LinkedHashMap<String, Map<String,Boolean>>());
		
		/**
		 * Read when the process ends, to remove these ids from the shared nodes registry.
		 */
		protected Set<String> participatingNodes = Collections.synchronizedSet(new HashSet<String>());
		
		protected Date lastModificationDate = new Date();
		
		/**
		 * Stays null until the first dump, so dumpData writes the file on its first pass whatever
		 * the modification date.
		 */
		protected Date lastDumpDate;
		
		public ProcessTrackerData() {}
		
		/**
		 * The date accessors are synchronized so the dumper thread sees dates set by tracking
		 * threads.
		 */
		protected synchronized void touch() {
			lastModificationDate = new Date();
		}
		
		protected synchronized void touchDumpDate() {
			lastDumpDate = new Date();
		}
		
		protected synchronized Date getLastModificationDate() {
			return lastModificationDate;
		}
		
		protected synchronized Date getLastDumpDate() {
			return lastDumpDate;
		}		
	}
	
	/**
	 * Incremented before use, so the first id handed out is "2".
	 */
	private AtomicInteger lastNodeId = new AtomicInteger(1);
	
	/**
	 * Class responsible for dumping portions of tacker data to the files.
	 * <p>
	 * Should be run in separate thread.
	 * 
	 *
	 */
	class Dumper implements Runnable {

		/**
		 * Set by destroy but checked only at the top of the loop, so the current sleep finishes
		 * and one more dump runs before the thread exits.
		 */
		AtomicBoolean stopWorking = new AtomicBoolean(false);

		@Override
		public void run() {
			while ( !stopWorking.get() ) {
				try {
					// The 1_000l literal makes the product a long: the default 60 gives 60000 ms,
					// and large settings cannot overflow int.
					Thread.sleep(1_000l*dumperSleepTimeSeconds);
					dumpAllData();
				}
				catch (InterruptedException e) {
					log.error("dumper thread interrupted");
					// Restores the interrupt flag and ends the loop.
					Thread.currentThread().interrupt();
					return;
				}
				catch (RuntimeException e) {
					// A failed directory creation or write is logged, and the loop retries on the
					// next period.
					log.error("periodic tracking dump failed", e);
				}
			}
		}
		
	}
	
	protected String targetDirPath;
	protected TaskExecutor dumperExecutor;
	protected int dumperSleepTimeSeconds = 60;
	protected char csvSeparatorChar = ',';
	
	private Dumper dumper;
	
	/**
	 * Tracker data of each tracked process, keyed by process id.
	 */
	Map<String, ProcessTrackerData> trackerDataMap = Collections.synchronizedMap(new HashMap<String, CSVProgressTracker.ProcessTrackerData>());

	/**
	 * Shared by all processes and keyed by the ids returned from registerNode.
	 */
	protected Map<String, NodeInfo> nodes = Collections.synchronizedMap(new HashMap<String, NodeInfo>());
	
	@Override
	public void afterPropertiesSet() {
		dumper = new Dumper();
		log.debug("starting dumper thread...");
		// dumperExecutor must be set before this runs; the dumper loops on an executor thread.
		dumperExecutor.execute(dumper);
		log.debug("dumper thread started!");
	}
	
	@Override
	public void destroy() {
		// Null if afterPropertiesSet never ran.
		if ( dumper != null ) {
			dumper.stopWorking.set(true);
		}
	}


	@Override
	public String registerNode(String nodeName, boolean isWriter) {
		String nodeId = ""+lastNodeId.incrementAndGet();
		nodes.put(nodeId, new NodeInfo(nodeName, isWriter));
		return nodeId;
	}


	@Override
	public void initialize(String procId, String msgId) {
		// Putting a new map replaces any earlier trace for the same msgId. LinkedHashMap keeps the
		// order in which nodes were first entered, and that order becomes the CSV column order.
		trackerDataMap.get(procId).messages.put(msgId, 
				Collections.synchronizedMap(new LinkedHashMap<String, Boolean>()));
		trackerDataMap.get(procId).touch();
	}


	@Override
	public void enteringNode(String procId, String msgId, String nodeId) {
		// false prints as "-". Entering the same node again keeps its first column position and
		// resets it to "-".
		trackerDataMap.get(procId).messages.get(msgId).put(nodeId, false);
		trackerDataMap.get(procId).touch();
	}


	@Override
	public void leavingNode(String procId, String msgId, String nodeId) {
		// true prints as "+". A node that was never entered is appended at the end.
		trackerDataMap.get(procId).messages.get(msgId).put(nodeId, true);
		trackerDataMap.get(procId).touch();
	}


	@Override
	public boolean handlesEvent(EventType eventType) {
		return EventType.PROCESS_STARTED.equals(eventType) 
				|| EventType.PROCESS_FINISHED.equals(eventType) 
				|| EventType.PROCESS_INTERRUPTED.equals(eventType);
	}


	@Override
	public void notify(Event event) throws EventListenerException {
		if (EventType.PROCESS_STARTED.equals(event.getType())) {
			// A repeated start for the same id discards the data collected so far.
			trackerDataMap.put(event.getProcessId(), new ProcessTrackerData());
		}
		else if (EventType.PROCESS_FINISHED.equals(event.getType()) || EventType.PROCESS_INTERRUPTED.equals(event.getType()) ) {
			// do the actual dump
			dumpData(event.getProcessId(), trackerDataMap.get(event.getProcessId()));
			
			// remove all data on this process
			ProcessTrackerData procData = trackerDataMap.get(event.getProcessId());
			// clear all entries on nodes of this process
			synchronized (procData.participatingNodes) {
				// Iterating a synchronizedSet needs its own lock.
				for ( String nodeId : procData.participatingNodes ) {
					nodes.remove(nodeId);
				}
			}
			// and now remove process info
			trackerDataMap.remove(event.getProcessId());
		}
		else {
			throw new EventListenerException(event, false, "unsupported event type: "+event.getType());
		}
	}

	protected void dumpAllData() {
		// Holding the map lock keeps notify from adding or removing processes while files are
		// written.
		synchronized (trackerDataMap) {
			for ( Map.Entry<String, ProcessTrackerData> entry : trackerDataMap.entrySet() ) {
				// A RuntimeException from one process aborts the rest of this pass.
				dumpData(entry.getKey(), entry.getValue());
			}
		}
	}
	
	protected void dumpData(String processId, ProcessTrackerData trackerData) {
		// Dumps only if never dumped or modified strictly after the last dump; equal times count
		// as unchanged.
		if (trackerData.getLastDumpDate() == null || trackerData.getLastModificationDate().after(trackerData.getLastDumpDate())) {
			log.debug("performing tracking dump for process "+processId);
			
			File targetDir = new File(targetDirPath);
			
			if ( !targetDir.exists() && !targetDir.mkdirs() ) {
				throw new GeneralServiceException("unable to create directory: {}", targetDir.getAbsolutePath());
			}
			
			// FileWriter without append overwrites the whole file each time, so it always holds
			// the full current state.
			File targetFile = new File(targetDirPath+File.separator+processId+".csv");
			try {
				try (FileWriter fileWriter = new FileWriter(targetFile)) {
					synchronized (trackerData.messages) {
						for (Map.Entry<String, Map<String, Boolean>> msgEntry : trackerData.messages.entrySet() ) {
							fileWriter.append(buildCSVEntry(msgEntry.getKey(), msgEntry.getValue()));
							fileWriter.append('\n');
						}
					}
				}
			}
			catch (IOException e) {
				// touchDumpDate is skipped on failure, so the next pass writes this process again.
				throw new RuntimeException("error occurred when writing file: " + targetFile.getAbsolutePath(), e);
			}

			// save dump date
			trackerData.touchDumpDate();
			
			log.debug("tracking dump for process "+processId +" completed!");
		}
	}
	
	/**
	 * Example: message "m1" that left node "reader" and is inside writer node "out" yields
	 * m1,reader,+,out[w],- with the default separator.
	 */
	String buildCSVEntry(String msgId, Map<String, Boolean> nodes) {
		List<String> values = new ArrayList<>();
		values.add(msgId);
		
		// The per-message map is synchronized, so it is locked while iterating.
		synchronized (nodes) {
			for ( Map.Entry<String, Boolean> node : nodes.entrySet() ) {
				values.add(buildNodeValue(node.getKey()));
				values.add(node.getValue() ? "+" : "-");
			}
		}
		
		return StringUtils.join(values, csvSeparatorChar);
	}
	
	String buildNodeValue(String nodeId) {
		NodeInfo nodeInfo = nodes.get(nodeId);
		// The node id must still be registered, or nodeInfo is null.
		return nodeInfo.isWriter ? nodeInfo.name+"[w]" : nodeInfo.name;
	}
	// setters used by spring
	
	public void setTargetDirPath(String targetDirPath) {
		this.targetDirPath = targetDirPath;
	}

	public void setDumperExecutor(TaskExecutor dumperExecutor) {
		this.dumperExecutor = dumperExecutor;
	}

	public void setCsvSeparatorChar(char csvSeparatorChar) {
		this.csvSeparatorChar = csvSeparatorChar;
	}

	public void setDumperSleepTimeSeconds(int dumperSleepTimeSeconds) {
		this.dumperSleepTimeSeconds = dumperSleepTimeSeconds;
	}
}
