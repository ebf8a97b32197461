/*
 * Builds the starting cluster for one item that is being added to clustering.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.api;

public interface ClusterFactory<T> {
	public Cluster<T> getCluster(T item);
}
