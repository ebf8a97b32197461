package pl.edu.sybeto.synat.console.platformManagment.monitor;

import java.util.List;

import pl.edu.sybeto.synat.console.platformManagment.monitor.storage.MonitFetcher;

/**
 * A monitor whose runs store lists of numbers, with a label for each number (counted from 1).
 */
public interface NumericMonitTaskExecutor extends Runnable {

	MonitFetcher<List<Number>> getMonitFetcher();

	/**
	 * elementNumber counts from 1, as in LabelsCreator, and labels that number of each stored
	 * list.
	 */
	String getLabel(int elementNumber);
}
