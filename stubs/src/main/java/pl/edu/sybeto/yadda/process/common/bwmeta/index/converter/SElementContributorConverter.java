// Stand-in for the maker's repository tools library, which can't be had here: a contributor of an element for the search index.
package pl.edu.sybeto.yadda.process.common.bwmeta.index.converter;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.yadda.client.utils.contributor.ContributorInfoBuilder;
import pl.edu.sybeto.yadda.search.model.SElementContributor;

public class SElementContributorConverter {

	private SElementContributorConverter() {
	}

	public static SElementContributor convertYContributor(YContributor contributor, YElement element, ContributorInfoBuilder builder) {
		return new SElementContributor(builder.buildName(contributor), contributor.getRole(), contributor.getIdentity());
	}
}
