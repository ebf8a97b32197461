/*
 * Performs agglomerative clustering. Each added item is wrapped by the factory in its own cluster.
 * Running the algorithm then repeatedly merges the pair of clusters whose exponents are nearest
 * under the measure, stopping when no pair is closer than the measure's maximum distance. The
 * result is exposed as an iterator of item sets, one set per remaining cluster.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.algorithms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pl.edu.sybeto.synat.services.index.disambiguation.api.Cluster;
import pl.edu.sybeto.synat.services.index.disambiguation.api.ClusterFactory;
import pl.edu.sybeto.synat.services.index.disambiguation.api.ClusteringAlg;
import pl.edu.sybeto.synat.services.index.disambiguation.api.Measure;

public class HierarchicalClustering<T> implements ClusteringAlg<T> {

	/**
	 * This list is shared by addItem, runAlgorithm and reset, and merges shrink it in place.
	 */
	private List<Cluster<T>> clusters;
	private ClusterFactory<T> cf;
	private Measure measure;
	
	public HierarchicalClustering(ClusterFactory<T> cf, Measure measure){
		this.cf = cf;
		this.measure = measure;
		clusters = new ArrayList<Cluster<T>>();
	}
	@Override
	public void addItem(T c) {
		clusters.add(cf.getCluster(c));
	}


	@Override
	public Iterator<Set<T>> runAlgorithm() {
		// Each pass scans every pair of clusters and merges at most one pair. With n items there
		// are at most n-1 passes.
		boolean changed = false;
		
		do{
			changed = mergeTheClosestCluster(clusters);
		}while(changed);

		return getIdIteratorFromClusters(clusters);
	}
	
	private Iterator<Set<T>> getIdIteratorFromClusters(final List<Cluster<T>> clusters) {
		// The returned iterator reads the live cluster list. Calling addItem or reset while it is
		// still in use modifies the underlying ArrayList and makes it fail.
		final Iterator<Cluster<T>> it = clusters.iterator();
		return new Iterator<Set<T>>(){

			@Override
			public boolean hasNext() {
				return it.hasNext();
			}

			@Override
			public Set<T> next() {
				return it.next().getVectors();
			}

			@Override
			public void remove() {
				throw new RuntimeException("Operation not allowed");
			}
			
		};
	}
	
	/**
	 * Merges the two closest clusters whose distance is below the measure's maximum.
	 * Returns false when no such pair exists.
	 */
	private boolean mergeTheClosestCluster(List<Cluster<T>> clusters) {
		Cluster<T> clusterToMerge1 = null;
		Cluster<T> clusterToMerge2 = null;
		// The effective cap comes from getMaxDistance, because both tests must pass. The
		// comparison is strict, so a pair at exactly the maximum distance is never merged, and on
		// a tie the first pair found (the lowest i, then the lowest j) wins.
		double minClusterDistance = Integer.MAX_VALUE;
		
		for(int i = 0; i < clusters.size(); i++){
			for(int j = i+1; j < clusters.size(); j++){
				double distance = measure.countDistance(clusters.get(i).getExponent(), clusters.get(j).getExponent());
				if(distance < minClusterDistance && distance < measure.getMaxDistance()){
					minClusterDistance = distance;
					clusterToMerge1 = clusters.get(i);
					clusterToMerge2 = clusters.get(j);
				}
			}
		}

		if(clusterToMerge1 == null)
			return false;
	
		// The second cluster's items are folded into the first. The exponent must then be
		// recomputed so that the next pass compares the merged group rather than its old
		// representative.
		for(T c: clusterToMerge2.getVectors())
			clusterToMerge1.addItem(c);

		clusterToMerge1.recomputeClusterExponent();
		// The absorbed cluster is dropped, so each item ends up in exactly one cluster.
		clusters.remove(clusterToMerge2);
		
		return true;
	}

	@Override
	public void reset() {
		// This clears all clusters so that the same instance can be reused for a new batch of
		// items.
		clusters.clear();
	}
}
