/*
 * Adds to a similarity measure flags for whether its score may accept or reject a pair, plus those
 * thresholds and a description.
 */
package eu.quavaza.service.deduplication;

public interface SimilarityComponent<T> extends SimilarityService<T> {
	
	public boolean canDecidePositive();
	public boolean canDecideNegative();
	public boolean canAlwaysDecide();
	public double positiveThreshold();
	public double negativeThreshold();
	public String getDescription();
}
