/*
 * Unit tests for deleting one user's resources through the full-text index. The deleter gets a
 * mocked index, publishing service and observation service. It searches the index, and the tests
 * capture that query to check its paging and criteria. For each document found it removes the
 * user's observation criteria and the published element. One test gives an empty result and
 * expects no removals; the other gives a single hit and expects both removals for that document.
 */
package pl.edu.sybeto.synat.logic.services.publishing.impl;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.mockito.ArgumentCaptor;
import org.mockito.Captor;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.BooleanCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResultImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.logic.services.observation.ObservationService;
import pl.edu.sybeto.synat.logic.services.publishing.PublishingService;

public class IndexUserResourceDeleterTest {

	private static final String USER_ID = "userId";
	private static final String DOC_ID = "docId";

	/**
	 * Mockito builds the mocks and injects them into this deleter before each test.
	 */
	@InjectMocks
	private IndexUserResourceDeleter deleter = new IndexUserResourceDeleter();

	@Mock
	private FulltextIndexService indexService;
	@Mock
	private PublishingService publishingService;
	@Mock
	private ObservationService observationService;

	@Captor
	ArgumentCaptor<FulltextSearchQuery> searchQuery;

	@BeforeClass
	public void setUpBeforeClass() {
	}

	@BeforeMethod
	public void setUp() throws FileNotFoundException, IOException {
		MockitoAnnotations.initMocks(this);
	}

	@Test
	public void shouldVerifySearchCriterion() {
		// A bare results mock returns Mockito's default empty list from getResults, so nothing
		// should be deleted.
		when(indexService.performSearch(any(FulltextSearchQuery.class))).thenReturn(mock(FulltextSearchResults.class));

		deleter.deleteUserResources(USER_ID);

		verify(indexService).performSearch(searchQuery.capture());

		// The query must ask for the first page, from offset 0, with up to 1024 hits.
		assertEquals((int) searchQuery.getValue().getFirst(), 0);
		assertEquals((int) searchQuery.getValue().getSize(), 1024);

		// The criteria are read in order. First comes an AND-joined boolean group with two
		// visibility field criteria, "hidden" and "private", the first carrying OR. Then comes a
		// field criterion matching the creator field to the user id.
		Iterator<SearchCriterion> itr = searchQuery.getValue().getCriteria().iterator();
		SearchCriterion crit = itr.next();
		assertEquals(crit.getOperator(), SearchOperator.AND);
		assertTrue(crit instanceof BooleanCriterion);
		BooleanCriterion bc = (BooleanCriterion) crit;
		assertEquals(((FieldCriterion) bc.getCriteria().get(0)).getField(), "visibility");
		assertEquals(((FieldCriterion) bc.getCriteria().get(0)).getValue(), "hidden");
		assertEquals(((FieldCriterion) bc.getCriteria().get(0)).getOperator(), SearchOperator.OR);
		assertEquals(((FieldCriterion) bc.getCriteria().get(1)).getField(), "visibility");
		assertEquals(((FieldCriterion) bc.getCriteria().get(1)).getValue(), "private");
		crit = itr.next();
		assertEquals(((FieldCriterion) crit).getField(), "userUid___CREATOR");
		assertEquals(((FieldCriterion) crit).getValue(), USER_ID);

		// An empty result set must lead to no removal in either service.
		verify(observationService, never()).removeCriteriaByObjectId(anyString(), anyString());
		verify(publishingService, never()).removeElement(anyString());
	}

	@Test
	public void shouldDeleteExecution() {
		// One search hit with DOC_ID, so exactly one document is processed.
		FulltextSearchResults results = mock(FulltextSearchResults.class);
		List<FulltextSearchResult> list = new ArrayList<>();
		list.add(new FulltextSearchResultImpl(DOC_ID));
		when(results.getResults()).thenReturn(list);

		when(indexService.performSearch(any(FulltextSearchQuery.class))).thenReturn(results);

		deleter.deleteUserResources(USER_ID);

		verify(indexService).performSearch(searchQuery.capture());

		// For the hit, the user's observation criteria on that document and the published element
		// itself must both be removed.
		verify(observationService).removeCriteriaByObjectId(USER_ID, DOC_ID);
		verify(publishingService).removeElement(DOC_ID);
	}

}
