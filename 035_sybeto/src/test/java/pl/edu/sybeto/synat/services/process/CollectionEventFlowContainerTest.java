package pl.edu.sybeto.synat.services.process;

import static org.testng.Assert.assertEquals;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.CollectionVisibility;
import pl.edu.sybeto.synat.logic.services.collection.CollectionRole;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.collection.CollectionTypes;

/**
 * The collection event flows in the shared container: a collection added through the collection
 * service is reported to the broker, the collection listener of the process manager starts "collectionFlow", and the
 * collection is then found in the collection index as the user's public collection (as the portal's lists search
 * it); deleting it starts "collectionRemoveFlow", which takes it out again.
 */
public class CollectionEventFlowContainerTest {

	@Test
	public void addedCollectionIsIndexedAndRemovedAgain() throws Exception {
		ServiceRegistryFacadeImpl registry = SharedContainer.registry();
		CollectionService collections = registry.getService("synat-collections", CollectionService.class).getService();
		FulltextIndexService index = registry.getService("CollectionIndex", FulltextIndexService.class).getService();
		String user = "collector" + System.nanoTime();
		CollectionData collection = new CollectionData(null, "Welding papers");
		collection.setVisibility(CollectionVisibility.PUBLIC);
		collection.setType(CollectionTypes.USERCOLLECTION);
		collection.addUser(user, CollectionRole.CREATOR);
		// The same user is both creator and editor.
		collection.addUser(user, CollectionRole.EDITOR);
		String id = null;
		// the container's registry reads its services every 10 s: until then the collection service can't report
		// its event (a collection stored without its event is never indexed, so it doesn't count below)
		for (int attempt = 0; id == null; attempt++) {
			try {
				id = collections.addCollection(collection, user);
			} catch (RuntimeException e) {
				// 31 tries a second apart give about 30 s, three registry reads.
				if (attempt == 30) {
					throw e;
				}
				Thread.sleep(1000);
			}
		}

		// The three criteria are ANDed as the portal's lists search them; visibility is matched in
		// lower case.
		FulltextSearchQuery query = new FulltextSearchQuery(0, 10, new ResultsFormat(), new FieldCriterion("type", "userCollection", SearchOperator.AND),
				new FieldCriterion("contributorUid", user, SearchOperator.AND), new FieldCriterion("visibility", "public", SearchOperator.AND));
		FulltextSearchResults results = waitFor(index, query, 1);
		assertEquals(results.getCount(), 1);
		assertEquals(results.getResults().get(0).getDocId(), id);

		collections.deleteCollection(id, user);
		// waitFor returns its last result even after the time runs out, so the count is asserted
		// here.
		assertEquals(waitFor(index, query, 0).getCount(), 0);
	}

	/** the listener takes the events every 2 s (longer on a loaded machine) */
	private static FulltextSearchResults waitFor(FulltextIndexService index, FulltextSearchQuery query, int count) throws InterruptedException {
		FulltextSearchResults results = index.performSearch(query);
		// At most 120 tries 500 ms apart, about 60 s; it never fails by itself.
		for (int attempt = 0; attempt < 120 && results.getCount() != count; attempt++) {
			Thread.sleep(500);
			results = index.performSearch(query);
		}
		return results;
	}
}
