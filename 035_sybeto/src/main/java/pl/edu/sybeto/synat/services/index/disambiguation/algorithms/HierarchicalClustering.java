/*
 * Agglomerative clustering over contributions. Each added contribution starts in its own cluster
 * made by the ClusterFactory. runAlgorithm then repeatedly merges the closest pair, judged by the
 * Measure on the clusters' exponents, until no pair is closer than the measure's maximum distance.
 * The cluster list is kept between calls, so contributions accumulate until reset clears them.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.algorithms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.services.index.disambiguation.api.Cluster;
import pl.edu.sybeto.synat.services.index.disambiguation.api.ClusterFactory;
import pl.edu.sybeto.synat.services.index.disambiguation.api.ClusteringAlg;
import pl.edu.sybeto.synat.services.index.disambiguation.api.Measure;

/**
 * Implementacja algorytmu grupowania hierarchicznego.
 */
public class HierarchicalClustering implements ClusteringAlg {

    /**
     * This is the working list of clusters; merges shrink it in place, and the iterator returned
     * by runAlgorithm reads it directly.
     */
    private List<Cluster> clusters;
    private ClusterFactory cf;
    private Measure measure;

    public HierarchicalClustering(ClusterFactory cf, Measure measure) {
        this.cf = cf;
        this.measure = measure;
        clusters = new ArrayList<Cluster>();
    }

    @Override
    public void addContribution(Contribution contribution) {
        clusters.add(cf.getCluster(contribution));
    }

    @Override
    public Iterator<Set<Contribution>> runAlgorithm() {
        // laczy najblizsze klastry, dopoki jakas para jest blizej niz maksymalna odleglosc miary
        boolean changed = false;
        do {
            changed = mergeTheClosestCluster(clusters);
        } while (changed == true);
        // The loop stops as soon as a pass merges nothing, so with n clusters there are at most n
        // passes, each comparing every pair.
        return getIdIteratorFromClusters(clusters);
    }

    /**
     * Metoda tworzy iterator przetwarzajacy kolekcje bytow personalizacji z klastrow.
     * @param clusters kolekcja klastrow
     * @return zwraca iterator kolekcji bytow personalizacji
     */
    private Iterator<Set<Contribution>> getIdIteratorFromClusters(final List<Cluster> clusters) {
        Iterator<Cluster> it = clusters.iterator();
        Iterator<Set<Contribution>> idIte = new Iterator<Set<Contribution>>() {

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Set<Contribution> next() {
                return it.next().getVectors();
            }

            @Override
            public void remove() {
                // Removal through the returned iterator is rejected, so callers cannot change the
                // cluster list while reading results.
                throw new RuntimeException("Operation not allowed");
            }
        };
        return idIte;
    }

    /**
     * algorytm grupujacy
     * @param clusters
     * @return true, jesli polaczono pare klastrow
     */
    private boolean mergeTheClosestCluster(List<Cluster> clusters) {

        Cluster clusterToMerge1 = null;
        Cluster clusterToMerge2 = null;
        double minClusterDistance = Integer.MAX_VALUE;

        for (int i = 0; i < clusters.size(); i++) {
            for (int j = i + 1; j < clusters.size(); j++) {
                double distance = measure.countDistance(clusters.get(i).getExponent(), clusters.get(j)
                        .getExponent());
                // Only pairs strictly below the maximum distance qualify, and on equal distances
                // the first pair in scan order wins. For example, with a maximum of 1.0 and
                // distances A-B 0.0, A-C 2.0 and B-C 2.0, the first pass merges A and B; the next
                // pass finds AB-C at 2.0, which is not below 1.0, and stops.
                if (distance < minClusterDistance && distance < measure.getMaxDistance()) {
                    minClusterDistance = distance;
                    clusterToMerge1 = clusters.get(i);
                    clusterToMerge2 = clusters.get(j);
                }
            }
        }
        if (clusterToMerge1 == null) {
            return false;
        }
        // The second cluster's contributions move into the first, whose exponent is then
        // recomputed so that later passes measure against the merged group.
        for (Contribution c : clusterToMerge2.getVectors()) {
            clusterToMerge1.addContribution(c);
        }
        clusterToMerge1.recomputeClusterExponent();
        clusters.remove(clusterToMerge2);
        return true;
    }
    
    @Override
    public void reset() {
        // Clears all clusters; without this, the next batch would be merged together with the
        // previous one.
        clusters.clear();        
    }

}
