package pl.edu.sybeto.synat.services.index.disambiguation.personality.cluster;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.services.index.disambiguation.api.Cluster;
import pl.edu.sybeto.synat.services.index.disambiguation.api.ClusterFactory;
import pl.edu.sybeto.synat.services.index.disambiguation.simplemeasure.SimpleClusterFactory;

/**
 * Starts a cluster of contributions from one contribution; the cluster is described by the
 * publication attributes of its contributions.
 */
public class ContributionClusterFactory implements ClusterFactory {

    /**
     * One delegate per factory instance, created along with it.
     */
    private final ClusterFactory attributeClusters = new SimpleClusterFactory();

    @Override
    public Cluster getCluster(Contribution contribution) {
        // Every cluster comes from SimpleClusterFactory; this class adds nothing to it.
        return attributeClusters.getCluster(contribution);
    }
}
