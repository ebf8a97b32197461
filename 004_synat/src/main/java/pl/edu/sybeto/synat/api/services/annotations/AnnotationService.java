package pl.edu.sybeto.synat.api.services.annotations;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationServiceCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationServiceCondition.ON_WHAT;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationDefaultCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationTagCondition;
import pl.edu.sybeto.synat.api.services.paging.PagingResponse;
import pl.edu.sybeto.synat.api.services.paging.PagingService;
import pl.edu.sybeto.synat.api.services.paging.Token;
import pl.edu.sybeto.synat.common.CountableResult;

/**
 * Service storing versioned annotations of objects, with attachments. Listings by service
 * conditions give a token read page by page; listings by annotation conditions are read through
 * those pages and filtered by the conditions.
 */
public interface AnnotationService extends Service, PagingService<AnnotationData> {

	String SERVICE_VERSION = "1.0.0";

	List<AnnotationData> getAllAnnotationVersions(String id);

	AnnotationData getNewestAnnotationVersion(String id);

	Token listAnnotations(boolean onlyNewest, AnnotationServiceCondition... conditions);

	Token listAnnotations(AnnotationServiceCondition... conditions);

	Token listAnnotations(ON_WHAT sortField, boolean ascending, boolean onlyNewest, AnnotationServiceCondition... conditions);

	Token listAnnotations(ON_WHAT sortField, boolean ascending, AnnotationServiceCondition... conditions);

	void addAnnotation(Annotation annotation, String targetId, String userId);

	void updateAnnotation(Annotation annotation, String userId, String reason);

	InputStream getAttachment(String id) throws IOException;

	/**
	 * @return id of the attachment
	 */
	String addAttachment(String annotationId, InputStream dataSource, String userId);

	void deleteAttachment(String annotationId, String attachmentId, String userId);

	/**
	 * Adds an annotation of the target that answers no other annotation.
	 */
	default void addRootAnnotation(Annotation annotation, String targetId, String userId) {
		addAnnotation(annotation, targetId, userId);
	}

	/**
	 * Adds an annotation of the target that answers no other annotation; the change is reported
	 * untagged, so the event tag is not used.
	 */
	default void addRootAnnotation(Annotation annotation, String targetId, String userId, String eventTag) {
		// This delegates to the three-argument form, so an implementation overriding that form
		// changes this one too.
		addRootAnnotation(annotation, targetId, userId);
	}

	/**
	 * Adds an annotation of the target that answers no other annotation (the event tags are not
	 * used, as above).
	 *
	 * @return the annotation as stored, with its creation date
	 */
	default AnnotationData addRootAnnotation(Annotation annotation, String targetId, String userId, String[] eventTags) {
		addRootAnnotation(annotation, targetId, userId);
		// This reads back by the annotation's own id, so that id must be set before adding.
		return getNewestAnnotationVersion(annotation.getId());
	}

	/**
	 * Updates the annotation (the event tags are not used, as above).
	 */
	default void updateAnnotation(Annotation annotation, String userId, String reason, String[] eventTags) {
		updateAnnotation(annotation, userId, reason);
	}

	/**
	 * Updates the annotation; the change is reported untagged, so the event tag is not used.
	 */
	default void updateAnnotation(Annotation annotation, String userId, String reason, String eventTag) {
		updateAnnotation(annotation, userId, reason);
	}

	/**
	 * @return all versions of all annotations
	 */
	default List<AnnotationData> listAnnotations() {
		return listMatching(false);
	}

	/**
	 * @return all versions of the annotations meeting all conditions
	 */
	default List<AnnotationData> listAnnotations(AnnotationCondition... conditions) {
		return listMatching(false, conditions);
	}

	/**
	 * @return newest versions of the annotations meeting all conditions
	 */
	default List<AnnotationData> listNewestAnnotations(AnnotationCondition... conditions) {
		return listMatching(true, conditions);
	}

	/**
	 * @return the asked part (from the first, at most count) of the newest versions meeting all
	 *         conditions, with the number of all of them
	 */
	default CountableResult<AnnotationData> listNewestAnnotations(int first, int count, AnnotationCondition... conditions) {
		List<AnnotationData> all = listNewestAnnotations(conditions);
		// first is clamped to the size, so a page past the end is empty but still carries the
		// total. For example, 10 results with first 8 and count 5 give items 8 and 9 and a total
		// of 10. A negative first or count makes subList throw, and so does a count large enough
		// for from + count to overflow.
		int from = Math.min(first, all.size());
		List<AnnotationData> items = new ArrayList<AnnotationData>(all.subList(from, Math.min(all.size(), from + count)));
		return new CountableResult<AnnotationData>(items, all.size());
	}

	default int countAllNewestValues(AnnotationCondition... conditions) {
		// This reads every page of matching annotations just to count them.
		return listNewestAnnotations(conditions).size();
	}

	/**
	 * Reads the annotations selected by the conditions the service can test itself (equality of
	 * target, type, state, creator and tags) page by page, keeps those meeting all conditions and
	 * orders them by the sort conditions.
	 */
	default List<AnnotationData> listMatching(boolean onlyNewest, AnnotationCondition... conditions) {
		List<AnnotationServiceCondition> serviceConditions = new ArrayList<AnnotationServiceCondition>();
		for (AnnotationCondition condition : conditions) {
			// Conditions are passed to the service only for tags, and for EQUAL tests on a String
			// value of target, type, state or creation user. Every condition is tested again on
			// each result at 933.
			if (condition instanceof AnnotationTagCondition) {
				serviceConditions.add(new AnnotationServiceCondition(ON_WHAT.TAG, ((AnnotationTagCondition) condition).getTag()));
			} else if (condition instanceof AnnotationDefaultCondition) {
				AnnotationDefaultCondition defaultCondition = (AnnotationDefaultCondition) condition;
				ON_WHAT onWhat = defaultCondition.getOnWhat() == AnnotationCondition.OnWhat.TARGET ? ON_WHAT.TARGET
						: defaultCondition.getOnWhat() == AnnotationCondition.OnWhat.TYPE ? ON_WHAT.TYPE
						: defaultCondition.getOnWhat() == AnnotationCondition.OnWhat.STATE ? ON_WHAT.STATE
						: defaultCondition.getOnWhat() == AnnotationCondition.OnWhat.CREATION_USER ? ON_WHAT.CREATION_USER : null;
				if (onWhat != null && defaultCondition.getValue() instanceof String
						&& defaultCondition.getType() == AnnotationCondition.Type.EQUAL) {
					serviceConditions.add(new AnnotationServiceCondition(onWhat, (String) defaultCondition.getValue()));
				}
			}
		}
		List<AnnotationData> result = new ArrayList<AnnotationData>();
		// With no service conditions, the service lists every annotation.
		Token token = listAnnotations(onlyNewest, serviceConditions.toArray(new AnnotationServiceCondition[serviceConditions.size()]));
		PagingResponse<AnnotationData> page = fetchPage(token, PageSelector.FIRST);
		// Reading stops at the first page that is null or has no results.
		while (page != null && page.getResults() != null && !page.getResults().isEmpty()) {
			for (AnnotationData data : page.getResults()) {
				boolean matches = true;
				for (AnnotationCondition condition : conditions) {
					// With no conditions, every annotation matches.
					matches &= condition.matches(data);
				}
				if (matches) {
					result.add(data);
				}
			}
			page = nextPage(page.getToken());
		}
		// the sort conditions order the result, the first one deciding first
		for (int i = conditions.length - 1; i >= 0; i--) {
			Comparator<AnnotationData> comparator = conditions[i].getComparator();
			if (comparator != null) {
				Collections.sort(result, comparator);
			}
		}
		return result;
	}
}
