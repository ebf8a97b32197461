/*
 * Groups contributions into a cluster and keeps an exponent that merges the publication attributes
 * of every contribution in the cluster. The constructor adds one contribution and builds the
 * exponent at once. addContribution only grows the set, so recomputeClusterExponent must be called
 * before getExponent for added attributes to be included. getVectors exposes the set read-only.
 */
package pl.edu.sybeto.synat.services.index.disambiguation.simplemeasure;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.services.index.disambiguation.api.Cluster;
import pl.edu.sybeto.synat.services.index.disambiguation.api.Exponent;

/**
 * The Class Cluster.
 */
class SimpleCluster implements Cluster{
	
	/**
	 * Keeps insertion order. A contribution equal to one already held is not added again.
	 */
	private Set<Contribution> contributions = new LinkedHashSet<Contribution>();
	
	private Exponent exponent;
	
	/**
	 * Instantiates a new cluster.
	 *
	 * @param contribution the contribution
	 */
	public SimpleCluster(Contribution contribution) {
		this.contributions.add(contribution);
		// Built immediately, so getExponent never returns null.
		this.exponent = convertContributionToSimpleExponent(this.contributions);
	}
	
	/**
	 * Adds the contribution to a cluster.
	 *
	 * @param c the contribution
	 */
	@Override
	public void addContribution(Contribution c) {
		// Leaves the exponent stale until recomputeClusterExponent runs.
		this.contributions.add(c);
	}
	
	/**
	 * Gets the cluster's exponent.
	 *
	 * @return the exponent
	 */
	@Override
	public Exponent getExponent() {
		return exponent;
	}
	
	/**
	 * Recomputes the cluster's exponent.
	 */
	@Override
	public void recomputeClusterExponent() {
		this.exponent = this.convertContributionToSimpleExponent(contributions);
	}
	
	/**
	 * Gets the contributions belonging to a cluster.
	 *
	 * @return the vectors
	 */
	@Override
	public Set<Contribution> getVectors() {
		// A view, not a copy: later additions show through it, but callers cannot modify the set.
		return Collections.unmodifiableSet(contributions);
	}
	
	
	/**
	 * Merges attributes key by key. For example, contributions with k=a and k=b give k -> {a, b}.
	 * A null or empty set gives an empty exponent.
	 */
	private SimpleExponent convertContributionToSimpleExponent(Set<Contribution> contributions) {
		SimpleExponent result = new SimpleExponent();
		
		if (contributions != null && contributions.size() > 0) {
			for (Contribution c : contributions) {
				for (Map.Entry<String, String> e : c.getPublicationAttributes().entrySet()) {
					result.addAttribute(e.getKey(), e.getValue());
				}
			}
		}
		return result;
	}
	
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
	
	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
	
	@Override
	public boolean equals(Object obj) {
		// Reflection compares both fields, so the exponent takes part alongside the contributions,
		// as it does in hashCode.
		return EqualsBuilder.reflectionEquals(this, obj);
	}
	
}
