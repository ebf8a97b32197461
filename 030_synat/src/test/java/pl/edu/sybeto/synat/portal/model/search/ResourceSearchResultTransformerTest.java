/*
 * Checks how full-text hits become resource search results: the id field, the portal role of a
 * contributor who is the logged user, and the ancestor structure read from fields named
 * ancestorId_#_LEVEL and ancestorName_#_LEVEL, plus a hit whose ancestor name carries no level.
 */
package pl.edu.sybeto.synat.portal.model.search;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResultImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResultsImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.portal.model.general.StructureData;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;

public class ResourceSearchResultTransformerTest {

	/**
	 * Level of the journal itself; its ancestor id is the top id that every structure entry of the
	 * hit is expected to carry.
	 */
	private static final String JOURNAL = "bwmeta1.level.hierarchy_Journal_Journal";

	@Test
	public void shouldTransformHitWithJournalStructureAndLoggedContributor() {
		UserProfile profile = mock(UserProfile.class);
		when(profile.getId()).thenReturn("urn:namespace:user:u1");
		UserBusinessService users = mock(UserBusinessService.class);
		// The current user's profile id equals the hit's contributorUid, which is what should mark
		// that contributor as the logged user.
		when(users.getCurrentUserProfile()).thenReturn(profile);
		ResourceSearchResultTransformer transformer = new ResourceSearchResultTransformer();
		transformer.setUserBusinessService(users);

		FulltextSearchResultImpl hit = new FulltextSearchResultImpl("doc1", 1f);
		// The publisher level has an id but no name field and is expected to be left out of the
		// structure; the underscore in the journal name is expected to come back as a space.
		hit.setFields(Arrays.asList(field("id", "e1"), field("contributorUid", "urn:namespace:user:u1"),
				field("contributorName", "Jan Kowalski"), field("ancestorId_#_" + JOURNAL, "j1"),
				field("ancestorName_#_" + JOURNAL, "Acta_Physica"),
				field("ancestorName_#_bwmeta1.level.hierarchy_Journal_Volume", "12"),
				field("ancestorId_#_bwmeta1.level.hierarchy_Journal_Publisher", "p1")));
		FulltextSearchResultsImpl hits = new FulltextSearchResultsImpl();
		hits.setResults(Collections.<FulltextSearchResult> singletonList(hit));
		hits.setCount(1);

		List<MetadataSearchResult> results = transformer.resourceTransform(hits).getResults();

		ResourceMetadataSearchResult result = (ResourceMetadataSearchResult) results.get(0);
		assertEquals(result.getId().getRawData(), "e1");
		assertEquals(result.getContributorsPortalRole().get(0), PersonPortalRole.LOGGED_USER);
		assertFalse(result.getStructure().containsKey("bwmeta1.level.hierarchy_Journal_Publisher"));
		assertEquals(result.getStructure().get(JOURNAL).getName().toString(), "Acta Physica");
		// Each remaining level, the volume included, is expected to carry j1, the journal's id, as
		// its top id.
		for (StructureData level : result.getStructure().values()) {
			assertEquals(level.getTopId(), "j1");
		}
	}

	@Test
	public void shouldKeepHitWithAncestorNameWithoutLevel() {
		ResourceSearchResultTransformer transformer = new ResourceSearchResultTransformer();
		transformer.setUserBusinessService(mock(UserBusinessService.class));

		FulltextSearchResultImpl hit = new FulltextSearchResultImpl("doc1", 1f);
		// An ancestorName field without the _#_ level suffix must not drop the hit; it still
		// yields one result with its id.
		hit.setFields(Arrays.asList(field("id", "e1"), field("ancestorName", "Acta Physica")));
		FulltextSearchResultsImpl hits = new FulltextSearchResultsImpl();
		hits.setResults(Collections.<FulltextSearchResult> singletonList(hit));
		hits.setCount(1);

		List<MetadataSearchResult> results = transformer.resourceTransform(hits).getResults();

		assertEquals(results.size(), 1);
		assertEquals(((ResourceMetadataSearchResult) results.get(0)).getId().getRawData(), "e1");
	}

	private static ResultField field(String name, String value) {
		// Each field gets the same single value in both arrays the constructor takes.
		return new ResultField(name, new String[] { value }, new String[] { value });
	}
}
