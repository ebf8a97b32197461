/*
 * A group of items plus the Exponent that is compared when clusters merge.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.api;

import java.util.Set;

public interface Cluster<T> {
	void addItem(T item);
	Set<T> getVectors();
	Exponent getExponent();
	void recomputeClusterExponent();
}
