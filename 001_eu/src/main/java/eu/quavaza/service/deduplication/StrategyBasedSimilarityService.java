/*
 * Configures document similarity from components. The constructor fills a list of seven components
 * in a fixed order, and the base class reads that list through getComponentsList and gets
 * NO_EQUALITY from getDefaultValue. Five components can only reject. The identifier check can both
 * accept and reject, and the title edit-distance component is marked always-decide.
 */
package eu.quavaza.service.deduplication;

import eu.quavaza.service.deduplication.model.DuplicateDocument;
import eu.quavaza.service.deduplication.wordbased.DefaultCostComputer;
import eu.quavaza.service.deduplication.wordbased.WordBasedDistanceComputer;

import java.util.ArrayList;
import java.util.List;

public class StrategyBasedSimilarityService extends AbstractComponentSimilarityService<DuplicateDocument> {
	private final List<SimilarityComponent<DuplicateDocument>> components = new ArrayList<>();
	
	

	/**
	 * yearThreshold is passed into the publication-year measure. nameMatcherThreshold becomes the
	 * reject threshold of the name-matcher component.
	 */
	public StrategyBasedSimilarityService(int yearThreshold, double nameMatcherThreshold) {
		components.add(SimilarityComponentHelper.construct(new SameIdentifiersValueSimilarityService()).canRejectOnly(0.1));
		components.add(SimilarityComponentHelper.construct(new PublicationPagesSimilarityService()).canRejectOnly(0.1));
		// This is the only component with an accept threshold: it rejects with 0.1 and accepts
		// with 0.9.
		components.add(SimilarityComponentHelper.construct(new IdentifiersSimilarityService()).canAcceptAndReject(0.1, 0.9));
		components.add(SimilarityComponentHelper.construct(new WorkClassSimilarityService()).canRejectOnly(0.1));
		components.add(SimilarityComponentHelper.construct(new PublicationYearSimilarityService(yearThreshold)).canRejectOnly(0.1));
		components.add(SimilarityComponentHelper.construct(constructNameMatcherSimilarity()).canRejectOnly(nameMatcherThreshold));
		// Titles are compared with the word-based distance computer, and the false flag leaves
		// them unnormalized.
		TitleEditDistanceSimilarityService titleBasedSimilarityService = new TitleEditDistanceSimilarityService(new WordBasedDistanceComputer(new DefaultCostComputer()), false);
		components.add(SimilarityComponentHelper.construct(titleBasedSimilarityService).canAlwaysDecide());
	}
	
	/**
	 * new name matcher checker service
	 */
	private SimilarityService<DuplicateDocument> constructNameMatcherSimilarity() {
		FullNamesChecker initialsSimilarityChecker = new InitialsCheckerImpl();
		FullNameListChecker nameListchecker = new FullNameListCheckerImpl(initialsSimilarityChecker);
		return new NameMatcherSimilarityService(nameListchecker);
	}
	


	@Override
	protected Double getDefaultValue() {
		return NO_EQUALITY;
	}
	

	

	@Override
	protected List<SimilarityComponent<DuplicateDocument>> getComponentsList() {
		// Returns the field itself rather than a copy, so any change to the returned list changes
		// this service's configuration.
		return components;
	}

	



}
