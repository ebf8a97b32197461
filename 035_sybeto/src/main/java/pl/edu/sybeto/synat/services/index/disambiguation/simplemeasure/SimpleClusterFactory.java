package pl.edu.sybeto.synat.services.index.disambiguation.simplemeasure;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.services.index.disambiguation.api.Cluster;
import pl.edu.sybeto.synat.services.index.disambiguation.api.ClusterFactory;

/**
 * Creates {@link pl.edu.sybeto.synat.services.index.disambiguation.api.Cluster}.
 *
 * @see pl.edu.sybeto.synat.services.index.disambiguation.simplemeasure.SimpleCluster
 * @see pl.edu.sybeto.synat.services.index.disambiguation.api.Cluster
 */
public class SimpleClusterFactory implements ClusterFactory{

	/**
	 * Creates a non-empty Cluster.
	 *
	 * @param c the contribution
	 * @return The cluster
	 */
	@Override
	public Cluster getCluster(Contribution c) {
		// Each call returns a new cluster holding only the given contribution, with its exponent
		// already computed from it.
		return new SimpleCluster(c);
	}

}
