/*
 * Tests the newest-annotation listing and counting that TwoPerPageService inherits from
 * AnnotationService. The stub records the conditions it is given and serves its stored annotations
 * two per page through its paging methods. The test stores five annotations and asks for those on
 * target c1, not deleted and tagged documentId:4. It checks that only a4 survives, that only two
 * conditions reached listAnnotations, and that counting without the tag condition gives 3.
 */
package pl.edu.sybeto.synat.api.services.annotations;

import static org.testng.Assert.assertEquals;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationBody;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationServiceCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationServiceCondition.ON_WHAT;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationCondition.OnWhat;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationDefaultCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationTagCondition;
import pl.edu.sybeto.synat.api.services.paging.PagingResponse;
import pl.edu.sybeto.synat.api.services.paging.Token;

public class AnnotationServiceTest {

	/** Service giving the stored annotations two per page, whatever the service conditions. */
	static class TwoPerPageService implements AnnotationService {

		/**
		 * Insertion order is page order: with two per page, a1 and a2 form page 0, a3 and a4 page
		 * 1, and a5 page 2.
		 */
		final List<AnnotationData> stored = new ArrayList<AnnotationData>();

		/**
		 * Holds the conditions from the most recent listAnnotations(boolean, ...) call, so the
		 * test can see which conditions were handed to the service.
		 */
		AnnotationServiceCondition[] lastConditions;

		void add(String id, String target, String state, String... tags) {
			Annotation annotation = new Annotation(id, state, "public", "collectionContent", new AnnotationBody());
			annotation.setTags(Arrays.asList(tags));
			stored.add(new AnnotationData(null, new AnnotationData.RelationsData(target, null, target), annotation, "1"));
		}

		@Override
		public Token listAnnotations(boolean onlyNewest, AnnotationServiceCondition... conditions) {
			lastConditions = conditions;
			// Ignores both the flag and the conditions. The token carries only page number 0 and
			// page size 2; the other arguments stay null.
			return new Token(null, null, 0, 2);
		}

		@Override
		public PagingResponse<AnnotationData> fetchPage(Token token, PageSelector selector) {
			// Clamps both bounds to the list size, so a page past the end yields an empty list
			// instead of throwing. For example, page 2 of size 2 over five items gives from 4 and
			// to 5, which is just a5; page 3 gives from 5 and to 5, which is empty.
			int from = Math.min(stored.size(), token.getPageNumber() * token.getPageSize());
			int to = Math.min(stored.size(), from + token.getPageSize());
			return new PagingResponse<AnnotationData>(stored.subList(from, to), token);
		}

		@Override
		public PagingResponse<AnnotationData> nextPage(Token token) {
			// Builds the token of the following page and serves it as the current page; fetchPage
			// ignores the selector.
			return fetchPage(new Token(null, null, token.getPageNumber() + 1, token.getPageSize()), PageSelector.CURRENT);
		}

		/**
		 * Inert stubs returning null, false or 0; the expected results come from the three methods
		 * above.
		 */
		public List<AnnotationData> getAllAnnotationVersions(String id) { return null; }
		public AnnotationData getNewestAnnotationVersion(String id) { return null; }
		public Token listAnnotations(AnnotationServiceCondition... conditions) { return null; }
		public Token listAnnotations(ON_WHAT f, boolean a, boolean n, AnnotationServiceCondition... c) { return null; }
		public Token listAnnotations(ON_WHAT f, boolean a, AnnotationServiceCondition... c) { return null; }
		public void addAnnotation(Annotation annotation, String targetId, String userId) { }
		public void updateAnnotation(Annotation annotation, String userId, String reason) { }
		public InputStream getAttachment(String id) { return null; }
		public String addAttachment(String annotationId, InputStream dataSource, String userId) { return null; }
		public void deleteAttachment(String annotationId, String attachmentId, String userId) { }
		public PagingResponse<AnnotationData> currentPage(Token token) { return null; }
		public PagingResponse<AnnotationData> previousPage(Token token) { return null; }
		public boolean hasPreviousPage(Token token) { return false; }
		public boolean hasNextPage(Token token) { return false; }
		public int countAllValues(Token token) { return 0; }
		public String getServiceId() { return "annotations"; }
	}

	@Test
	public void newestAnnotationsAreReadOverAllPagesAndFilteredByAllConditions() {
		TwoPerPageService service = new TwoPerPageService();
		// On target c1 and not deleted are a1, a4 and a5; of those, only a4 carries the
		// documentId:4 tag.
		service.add("a1", "c1", "new", "documentId:1");
		service.add("a2", "c1", "deleted", "documentId:2");
		service.add("a3", "c2", "new", "documentId:3");
		service.add("a4", "c1", "new", "documentId:4");
		service.add("a5", "c1", "new");

		AnnotationCondition[] conditions = { new AnnotationDefaultCondition(OnWhat.TARGET, "c1", AnnotationCondition.Type.EQUAL),
				new AnnotationDefaultCondition(OnWhat.STATE, "deleted", AnnotationCondition.Type.NOT_EQUAL),
				new AnnotationTagCondition("documentId:4") };
		List<AnnotationData> found = service.listNewestAnnotations(conditions);

		// Only a4 passes all three conditions, and a4 sits on page 1, so the listing must have
		// read beyond the first page.
		assertEquals(found.size(), 1);
		assertEquals(found.get(0).getAnnotation().getId(), "a4");
		// the target and the tag are asked of the service; the state inequality is tested here
		assertEquals(service.lastConditions.length, 2);
		// Without the tag condition, a1, a4 and a5 match, which gives 3.
		assertEquals(service.countAllNewestValues(conditions[0], conditions[1]), 3);
	}
}
