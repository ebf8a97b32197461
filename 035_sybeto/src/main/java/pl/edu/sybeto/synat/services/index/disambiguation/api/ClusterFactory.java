package pl.edu.sybeto.synat.services.index.disambiguation.api;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;

/**
 * @see HierarchicalClustering
 * @see Cluster
 */
public interface ClusterFactory {
    /**
     * Tworzenie nowego klastra bazujac na wskazanym bycie personalizacji.
     * @param contribution {@linkplain Contribution}
     * @return cluster {@linkplain Cluster}
     */
    Cluster getCluster(Contribution contribution);
}
