/*
 * Copies one simulation hit into a FlatSearchResult, turning highlighted values into raw text and
 * the object type into its enum name.
 */
package pl.edu.sybeto.synat.logic.model.search.grouping;

import pl.edu.sybeto.synat.logic.model.search.HighlightedString;
import pl.edu.sybeto.synat.logic.model.search.SearchResultContributor;
import pl.edu.sybeto.synat.logic.model.search.SimulationMetadataSearchResult;

/** Reduces simulation hits to plain values. */
public class FlatSearchResultTransformer {
	public FlatSearchResult transform(SimulationMetadataSearchResult result) {
		FlatSearchResult flat = new FlatSearchResult();
		flat.setId(raw(result.getId()));
		flat.setName(raw(result.getName()));
		flat.setDescription(raw(result.getDescription()));
		flat.setType(result.getObjectType() == null ? null : result.getObjectType().name());
		flat.setDate(result.getDate());
		flat.setScore(result.getScore());
		// Names follow the order of the contributors map, which by default sorts positions
		// numerically, e.g. 1, 2, 10.
		for (SearchResultContributor contributor : result.getContributors().values()) {
			flat.getContributors().add(raw(contributor.getName()));
		}
		return flat;
	}

	private String raw(HighlightedString value) {
		// Unset values become null rather than failing.
		return value == null ? null : value.getRawData();
	}
}
