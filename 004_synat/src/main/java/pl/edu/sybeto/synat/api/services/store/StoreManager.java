package pl.edu.sybeto.synat.api.services.store;

import pl.edu.sybeto.synat.api.services.ServiceManager;

/**
 * Management operations of a store (exported over JMX).
 */
public interface StoreManager extends ServiceManager {

	boolean repairDatabase();

	/**
	 * The three counts are reported separately: current, historical and binary elements.
	 */
	long getElementsCount();

	long getHistoricalElementsCount();

	long getBinaryElementsCount();
}
