package pl.edu.sybeto.synat.console.platformManagment.monitor.util;

import java.util.TreeMap;

/**
 * A sorted map that keeps at most maxSize entries, dropping the lowest keys first.
 */
public class LimitedNavigableMap<K, V> extends TreeMap<K, V> {

	private static final long serialVersionUID = 1L;

	private final int maxSize;

	public LimitedNavigableMap(int maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	public synchronized V put(K key, V value) {
		V previous = super.put(key, value);
		// Drops by key order, not insertion order: a new key lower than all others is itself
		// dropped when the map is full.
		while (size() > maxSize) {
			pollFirstEntry();
		}
		return previous;
	}
}
