/*
 * Checks that DisciplineFacetResultsTranslator relabels the "categories" facet using a real
 * StoreDisciplineService. That service reads three classification records from a mocked
 * StoreClient and name translations from a StaticMessageSource. Only the level-three record's name
 * key has a Polish message. The expected facet gives 1.1.2 its localized name after a '#' and
 * keeps its count of 4. The code 1.1 stays as it is, with its count of 5.
 */
package pl.edu.sybeto.synat.portal.web.search.utils;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyListOf;
import static org.mockito.Matchers.anyVararg;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.springframework.context.support.StaticMessageSource;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FieldFacetResult;
import pl.edu.sybeto.synat.api.services.store.StoreClient;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.logic.services.disciplines.impl.StoreDisciplineService;

/**
 * The "categories" facet of a search (portal search screens): discipline codes get the name of the
 * discipline kept in the store's classification, in the language of the page; codes of other levels stay.
 */
public class DisciplineFacetResultsTranslatorTest {

	@Test
	public void namesDisciplinesOfStoredClassification() {
		final List<RecordId> ids = Arrays.asList(new RecordId("1"), new RecordId("1.1"), new RecordId("1.1.2"));
		StoreClient store = mock(StoreClient.class);
		// thenAnswer builds a new iterator on each call, so every listRecordIds call walks all
		// three ids; thenReturn would hand out one iterator that is empty after its first use.
		when(store.listRecordIds(any(RecordConditions.class))).thenAnswer(new Answer<Iterator<RecordId>>() {
			@Override
			public Iterator<RecordId> answer(InvocationOnMock invocation) {
				return ids.iterator();
			}
		});
		// The matchers accept any id list and any field names, so every fetch returns all three
		// records whatever was asked; the parentId tags chain 1.1.2 to 1.1 and 1.1 to 1.
		when(store.fetchRecords(anyListOf(RecordId.class), (String[]) anyVararg())).thenReturn(Arrays.asList(
				entry("1", "Humanities", "disciplines.humanities"), entry("1.1", "Philosophy and ethics", "disciplines.philosophyAndEthics", "parentId:1"),
				entry("1.1.2", "Philosophy", "disciplines.philosophy", "parentId:1.1")));
		StaticMessageSource messages = new StaticMessageSource();
		// This is the only message registered, and only for Polish, the locale passed to translate
		// below.
		messages.addMessage("disciplines.philosophy", new Locale("pl"), "Filozofia");
		StoreDisciplineService service = new StoreDisciplineService();
		service.setStoreClient(store);
		service.setMessageSource(messages);
		DisciplineFacetResultsTranslator translator = new DisciplineFacetResultsTranslator();
		translator.setDisciplineService(service);
		translator.setMessageSource(messages);
		FacetResult facets = new FacetResult();
		FieldFacetResult categories = new FieldFacetResult("categories");
		categories.addValue("1.1.2", 4);
		categories.addValue("1.1", 5);
		facets.addFieldFacetResult(categories);

		Map<String, Long> expected = new LinkedHashMap<String, Long>();
		expected.put("1.1.2#Filozofia", 4L);
		expected.put("1.1", 5L);
		assertEquals(translator.translate(facets, new Locale("pl")).getFieldFacetResult("categories").getValues(), expected);
	}

	/**
	 * Builds a classification record with the given id, the discipline object-class tag, a
	 * name-key tag made of NAME_KEY_TAG plus the key, and any extra tags such as parentId; the
	 * plain name is its single text part, stored under NAME_PART.
	 */
	private static Record entry(String id, String name, String nameKey, String... tags) {
		// A HashSet drops duplicate tags.
		HashSet<String> recordTags = new HashSet<String>(Arrays.asList(tags));
		recordTags.add(StoreDisciplineService.OBJECT_CLASS_TAG);
		recordTags.add(StoreDisciplineService.NAME_KEY_TAG + nameKey);
		return new Record(new RecordId(id), false, null, recordTags, Collections.singletonMap(StoreDisciplineService.NAME_PART,
				new TextRecordPart(StoreDisciplineService.NAME_PART, null, null, name)));
	}
}
