/*
 * Write side for monitor results: each result is stored together with its start and end times.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.storage;

public interface MonitStorage<T> {

    void storeResult(long startTime, long endTime, T result);
}
