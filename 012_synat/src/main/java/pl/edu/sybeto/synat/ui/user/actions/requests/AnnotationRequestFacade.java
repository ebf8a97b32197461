/*
 * Each request becomes a root annotation whose target is its token, of type
 * confirmableActionRequest, in state new, with the request as XStream XML in its body and its
 * parameters as tags. Every lookup asks the annotation service for the newest annotations matching
 * equality conditions and keeps state new only, so removal just sets state deleted and the request
 * drops out of all lookups. Lookups by token throw NotFoundException when nothing matches, while
 * containsRequest answers false instead.
 */
package pl.edu.sybeto.synat.ui.user.actions.requests;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import pl.edu.sybeto.synat.api.services.annotations.AnnotationService;
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationBody;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationDefaultCondition;
import pl.edu.sybeto.synat.common.ui.user.actions.ConfirmableActionRequest;
import pl.edu.sybeto.synat.common.ui.user.actions.requests.RequestFacade;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.ui.user.actions.serializer.ConfirmableActionRequestSerializer;

/** Keeps confirmable action requests as annotations of their tokens, so they outlive a restart. */
public class AnnotationRequestFacade implements RequestFacade {
	private AnnotationService annotationService;

	public AnnotationService getAnnotationService() {
		return annotationService;
	}

	public void setAnnotationService(AnnotationService annotationService) {
		this.annotationService = annotationService;
	}

	public static final String ANNOTATION_TYPE = "confirmableActionRequest";

	public static final String BODY_TYPE = "xstream";

	public static final String STATE_NEW = "new";

	public static final String STATE_DELETED = "deleted";

	private static final String SYSTEM_USER = "system";

	private final ConfirmableActionRequestSerializer serializer = new ConfirmableActionRequestSerializer();

	@Override
	public void addRequest(String token, ConfirmableActionRequest request) {
		// The token is set before serializing so the stored body carries it.
		request.setToken(token);
		// A fresh UUID keeps each annotation id distinct even when one token is added twice.
		Annotation annotation = new Annotation(ANNOTATION_TYPE + "-" + UUID.randomUUID(), STATE_NEW, "private", ANNOTATION_TYPE, body(request));
		List<String> tags = new ArrayList<String>();
		if (request.getParams() != null) {
			for (Serializable param : request.getParams()) {
				// Tags hold String.valueOf of each parameter, "null" for a null one, so
				// fetchUserRequest can match users; null params leave the tag list empty.
				tags.add(String.valueOf(param));
			}
		}
		annotation.setTags(tags);
		annotationService.addRootAnnotation(annotation, token, SYSTEM_USER);
	}

	@Override
	public void renewRequest(String token, Date date) {
		// Takes the newest new annotation on the token, reads the request back, stamps the given
		// date and writes the whole body again.
		Annotation annotation = first(annotationService.listNewestAnnotations(on(AnnotationCondition.OnWhat.TARGET, token),
				on(AnnotationCondition.OnWhat.STATE, STATE_NEW)), token);
		ConfirmableActionRequest request = read(annotation);
		request.setTimestamp(date);
		annotation.setBody(body(request));
		annotationService.updateAnnotation(annotation, SYSTEM_USER, "renew");
	}

	@Override
	public void removeRequest(String token) {
		Annotation annotation = find(token);
		// find throws NotFoundException before anything is changed when no new request exists.
		annotation.setState(STATE_DELETED);
		annotationService.updateAnnotation(annotation, SYSTEM_USER, "remove");
	}

	@Override
	public boolean containsRequest(String token) {
		// Unlike fetchRequest, an unknown token gives false rather than an exception.
		return !newest(token).isEmpty();
	}

	@Override
	public ConfirmableActionRequest fetchRequest(String token) {
		return read(find(token));
	}

	@Override
	public List<ConfirmableActionRequest> fetchUserRequest(String userId) {
		List<ConfirmableActionRequest> result = new ArrayList<ConfirmableActionRequest>();
		for (AnnotationData data : annotationService.listNewestAnnotations(on(AnnotationCondition.OnWhat.TYPE, ANNOTATION_TYPE),
				on(AnnotationCondition.OnWhat.STATE, STATE_NEW))) {
			ConfirmableActionRequest request = read(data.getAnnotation());
			if (data.getAnnotation().getTags() != null) {
				for (String tag : data.getAnnotation().getTags()) {
					// Matches a bare user id or a name:value parameter ending in it: for user 42
					// the tags 42 and user:42 match, a:142 does not; the break adds each request
					// once.
					if (tag.equals(userId) || tag.endsWith(":" + userId)) {
						result.add(request);
						break;
					}
				}
			}
		}
		return result;
	}

	@Override
	public List<ConfirmableActionRequest> fetchActiveRequest() {
		List<ConfirmableActionRequest> result = new ArrayList<ConfirmableActionRequest>();
		for (AnnotationData data : annotationService.listNewestAnnotations(on(AnnotationCondition.OnWhat.TYPE, ANNOTATION_TYPE),
				on(AnnotationCondition.OnWhat.STATE, STATE_NEW))) {
			// Every stored new request, with no filter by user or age.
			result.add(read(data.getAnnotation()));
		}
		return result;
	}

	private List<AnnotationData> newest(String token) {
		return annotationService.listNewestAnnotations(on(AnnotationCondition.OnWhat.TARGET, token),
				on(AnnotationCondition.OnWhat.TYPE, ANNOTATION_TYPE), on(AnnotationCondition.OnWhat.STATE, STATE_NEW));
	}

	private Annotation find(String token) {
		return first(newest(token), token);
	}

	private Annotation first(List<AnnotationData> found, String token) {
		if (found == null || found.isEmpty()) {
			throw new NotFoundException("Confirmable action request " + token);
		}
		// Takes the first of the service's list when several match.
		return found.get(0).getAnnotation();
	}

	private AnnotationCondition on(AnnotationCondition.OnWhat field, String value) {
		return new AnnotationDefaultCondition(field, value, AnnotationCondition.Type.EQUAL);
	}

	private AnnotationBody body(ConfirmableActionRequest request) {
		// Text and bytes convert as UTF-8 on both sides, matching the serializer's own encoding,
		// so the XML survives the round trip.
		return new AnnotationBody(BODY_TYPE, new String(serializer.serialize(request), java.nio.charset.StandardCharsets.UTF_8));
	}

	private ConfirmableActionRequest read(Annotation annotation) {
		return serializer.deserialize(annotation.getBody().getContent().getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}
}
