/*
 * Holds counter values in a concurrent map in memory, so they last only as long as this instance.
 * putValue overwrites, getValueOrThrowException fails on an unknown key and removeValue drops a
 * key.
 */
package pl.edu.sybeto.synat.logic.services.statistics.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.logic.services.statistics.ObjectCounterService;
import pl.edu.sybeto.synat.logic.services.statistics.exceptions.CounterNotFoundException;

/**
 * Keeps the counts of objects by counter key in memory.
 */
public class MemoryObjectCounterService extends ServiceBase implements ObjectCounterService {

	/**
	 * ConcurrentHashMap rejects null keys, so a null counter key throws NullPointerException in
	 * every method.
	 */
	private final Map<String, Long> values = new ConcurrentHashMap<String, Long>();

	public MemoryObjectCounterService() {
		super(SERVICE_TYPE, SERVICE_VERSION);
	}

	@Override
	public void putValue(String counterKey, long value) {
		values.put(counterKey, value);
	}

	@Override
	public Long getValueOrThrowException(String objectKey) {
		Long value = values.get(objectKey);
		if (value == null) {
			// Reached for a key that was never put or has already been removed.
			throw new CounterNotFoundException("No counter {}", objectKey);
		}
		return value;
	}

	@Override
	public void removeValue(String objectKey) {
		values.remove(objectKey);
	}
}
