/*
 * Immutable holder of a similarity measure together with its decision flags and thresholds. Each
 * interface query returns the stored field, and scoring is passed unchanged to the wrapped
 * measure.
 */
package eu.quavaza.service.deduplication;

public class SimilarityComponentImpl<T> implements SimilarityComponent<T> {
	private final SimilarityService<T> similarityService;
	private final boolean canDecidePositive;
	private final boolean canDecideNegative;
	private final boolean canAlwaysDecide;
	private final double positiveThreshold;
	private final double negativeThreshold;
	


	/**
	 * Takes the negative threshold before the positive one. Nothing checks that the thresholds
	 * match the flags or are in any order.
	 */
	public SimilarityComponentImpl(SimilarityService<T> similarityService, boolean canDecidePositive,
			boolean canDecideNegative, boolean canAlwaysDecide, double negativeThreshold, double positiveThreshold) {
		this.similarityService = similarityService;
		this.canDecidePositive = canDecidePositive;
		this.canDecideNegative = canDecideNegative;
		this.canAlwaysDecide = canAlwaysDecide;
		this.negativeThreshold = negativeThreshold;
		this.positiveThreshold = positiveThreshold;
	}






	@Override
	public Double measureSimilarity(T a, T b) {
		return similarityService.measureSimilarity(a, b);
	}






	@Override
	public boolean canDecidePositive() {
		return canDecidePositive;
	}






	@Override
	public boolean canDecideNegative() {
		return canDecideNegative;
	}


	

	@Override
	public boolean canAlwaysDecide() {
		return canAlwaysDecide;
	}






	@Override
	public double negativeThreshold() {
		return negativeThreshold;
	}






	@Override
	public double positiveThreshold() {
		return positiveThreshold;
	}


	@Override
	public String getDescription(){
		// Built from the wrapped measure's runtime simple class name and the accept and reject
		// flags only. The always-decide flag and the thresholds are left out, so an always-decide
		// component reads as "can accept: false, can reject: false".
		return similarityService.getClass().getSimpleName() + ", can accept: " + canDecidePositive + ", can reject: " + canDecideNegative;
	}
}
