/*
 * Registers numeric monitors under random UUID ids, remembers a display name for each, and
 * schedules each monitor to run at a fixed rate. Executors are kept in a concurrent map and names
 * in a synchronized, insertion-ordered map, so lookups can run while other monitors register. The
 * scheduler is created lazily unless one is injected, and a run that throws is logged, so the
 * failure does not propagate to the scheduler.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;

/**
 * Keeps the registered monitors and runs each of them every period.
 */
public class MonitorsManager {

	public static final long DEFAULT_PERIOD = 10000L;

	private final Logger logger = LoggerFactory.getLogger(getClass());

	private final Map<String, NumericMonitTaskExecutor> executors = new ConcurrentHashMap<String, NumericMonitTaskExecutor>();

	private final Map<String, String> names = Collections.synchronizedMap(new LinkedHashMap<String, String>());

	private TaskScheduler taskScheduler;

	/**
	 * The period is read at registration, so setPeriod only affects monitors registered
	 * afterwards; it is in milliseconds, as scheduleAtFixedRate(Runnable, long) expects.
	 */
	private long period = DEFAULT_PERIOD;

	public String registerNewMonitor(String name, String description, final NumericMonitTaskExecutor executor) {
		String id = UUID.randomUUID().toString();
		executors.put(id, executor);
		// Builds the display name: name "load" with description "cpu" gives "load (cpu)", and a
		// null description gives just "load".
		names.put(id, description == null ? name : name + " (" + description + ")");
		getTaskScheduler().scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				// Runtime failures of a single measurement are logged as warnings here rather than
				// thrown to the scheduler thread.
				try {
					executor.run();
				} catch (RuntimeException e) {
					logger.warn("Monitor run failed", e);
				}
			}
		}, period);
		logger.info("Monitor {} registered: {} ({})", id, name, description);
		return id;
	}

	public NumericMonitTaskExecutor getExecutor(String monitorId) {
		NumericMonitTaskExecutor executor = executors.get(monitorId);
		if (executor == null) {
			// An unknown id gives NotFoundException, so callers never receive null.
			throw new NotFoundException(monitorId);
		}
		return executor;
	}

	/** Names (with descriptions) of the registered monitors by id, in the order of registration. */
	public Map<String, String> getMonitors() {
		synchronized (names) {
			// The copy is taken under the map's own lock, so iterating it cannot race with a
			// registration; later registrations do not show in a copy already returned.
			return new LinkedHashMap<String, String>(names);
		}
	}

	/**
	 * Synchronized so that concurrent first registrations create only one scheduler; daemon
	 * threads keep the scheduler from holding the JVM open.
	 */
	private synchronized TaskScheduler getTaskScheduler() {
		if (taskScheduler == null) {
			ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
			scheduler.setThreadNamePrefix("monitors-");
			scheduler.setDaemon(true);
			scheduler.initialize();
			taskScheduler = scheduler;
		}
		return taskScheduler;
	}

	/**
	 * An injected scheduler is used only if it is set before the first registration triggers lazy
	 * creation.
	 */
	public void setTaskScheduler(TaskScheduler taskScheduler) {
		this.taskScheduler = taskScheduler;
	}

	public void setPeriod(long period) {
		this.period = period;
	}
}
