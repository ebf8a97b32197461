/*
 * Collects items, groups them into sets, and clears its state for reuse.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.api;

import java.util.Iterator;
import java.util.Set;

public interface ClusteringAlg<T> {
	void addItem(T item);
	Iterator<Set<T>> runAlgorithm();
	void reset();
}
