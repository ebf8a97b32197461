/*
 * Wraps one similarity measure and builds components from it. Each factory method fixes which
 * decisions the component may make, and any threshold the chosen mode does not use is passed as 0.
 */
package eu.quavaza.service.deduplication;

public class SimilarityComponentHelper<T> {
	private final SimilarityService<T> similarityService;
	
	public SimilarityComponentHelper(SimilarityService<T> similarityService) {
		this.similarityService = similarityService;
	}
	
	public static <T> SimilarityComponentHelper<T> construct(SimilarityService<T> similarityService){
		return new SimilarityComponentHelper<>(similarityService);
	}
	
	public SimilarityComponent<T> canAcceptAndReject(double negativeThreshold, double positiveThreshold){
		// The thresholds go in as (negative, positive), which is the constructor's order and not
		// the order of the accept and reject flags.
		return new SimilarityComponentImpl<T>(similarityService, true, true, false, negativeThreshold, positiveThreshold);
	}
	
	public SimilarityComponent<T> canAcceptOnly(double positiveThreshold){
		// Rejection is off, so the negative threshold is simply 0.
		return new SimilarityComponentImpl<T>(similarityService, true, false, false, 0, positiveThreshold);
	}

	public SimilarityComponent<T> canRejectOnly(double negativeThreshold){
		return new SimilarityComponentImpl<T>(similarityService, false, true, false, negativeThreshold, 0);
	}
	
	public SimilarityComponent<T> canAlwaysDecide(){
		// Neither accept nor reject is enabled; only the always-decide flag is true, and both
		// thresholds are 0.
		return new SimilarityComponentImpl<T>(similarityService, false, false, true, 0, 0);
	}
}
