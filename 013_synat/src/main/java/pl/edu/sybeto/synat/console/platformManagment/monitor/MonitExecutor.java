package pl.edu.sybeto.synat.console.platformManagment.monitor;

/**
 * Takes one measurement.
 */
public interface MonitExecutor<T> {

	/**
	 * Called once for each monitor run; its result is what the storage keeps for that run.
	 */
	T execute();
}
