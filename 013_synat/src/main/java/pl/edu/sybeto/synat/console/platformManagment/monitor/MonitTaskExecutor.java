package pl.edu.sybeto.synat.console.platformManagment.monitor;

import pl.edu.sybeto.synat.console.platformManagment.monitor.storage.MonitStorage;

/**
 * One run of a monitor: takes a measurement and stores it with the time it took.
 */
public class MonitTaskExecutor<T> implements Runnable {

	private MonitExecutor<? extends T> executor;

	private MonitStorage<T> monitStorage;

	@Override
	public void run() {
		// The start and end times bracket execute(), so the storage gets how long the measurement
		// took. If execute throws, nothing is stored.
		long startTime = System.currentTimeMillis();
		T result = executor.execute();
		monitStorage.storeResult(startTime, System.currentTimeMillis(), result);
	}

	public void setExecutor(MonitExecutor<? extends T> executor) {
		this.executor = executor;
	}

	public void setMonitStorage(MonitStorage<T> monitStorage) {
		this.monitStorage = monitStorage;
	}
}
