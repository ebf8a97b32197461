/*
 * Keeps only the newest AnnotationData for each annotation id in an insertion-ordered map; adding
 * and updating both replace the entry under the annotation's id. The listing methods hand out a
 * token whose one page is every stored entry. Each stored entry gets the constant "1" as its last
 * constructor argument. The other members return null, false or 0, except getServiceId.
 */
package pl.edu.sybeto.synat.api.services.annotations;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationServiceCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationServiceCondition.ON_WHAT;
import pl.edu.sybeto.synat.api.services.paging.PagingResponse;
import pl.edu.sybeto.synat.api.services.paging.Token;

/** Test helper: annotations in memory, newest versions only, all read as one page. */
public class MemoryAnnotationService implements AnnotationService {
    /**
     * Public so tests can seed or inspect it directly; being a LinkedHashMap, it makes fetchPage
     * list entries in first-insertion order, and re-putting an existing id keeps its place.
     */
    public final Map<String, AnnotationData> newest = new LinkedHashMap<String, AnnotationData>();

    public void addAnnotation(Annotation annotation, String targetId, String userId) {
        AnnotationData parent = newest.get(targetId);
        // The target counts as a parent only if it is itself stored: then the parent is targetId
        // and the top id is inherited. Otherwise the parent is null and the annotation is its own
        // top. Example: B on stored A (top A) gets parent A, top A; A on an unstored id R gets
        // parent null, top A.
        String top = parent == null ? annotation.getId() : parent.getTopParentId();
        put(annotation, userId, new AnnotationData.RelationsData(targetId, parent == null ? null : targetId, top));
    }

    public void updateAnnotation(Annotation annotation, String userId, String reason) {
        // Only the annotation is swapped; the stored creator and relations are kept, userId and
        // reason go unused, and an id never added throws NullPointerException.
        put(annotation, newest.get(annotation.getId()).getCreatorId(), newest.get(annotation.getId()).getRelationsData());
    }

    private void put(Annotation annotation, String creator, AnnotationData.RelationsData relations) {
        newest.put(annotation.getId(), new AnnotationData(new AnnotationData.CreationModificationData(new Date(), creator, new Date(),
                creator, null), relations, annotation, "1"));
    }

    public AnnotationData getNewestAnnotationVersion(String id) { return newest.get(id); }
    /**
     * fetchPage ignores the token's contents and always returns every stored entry.
     */
    public Token listAnnotations(boolean onlyNewest, AnnotationServiceCondition... conditions) { return new Token(null, null, 0, 0); }
    public PagingResponse<AnnotationData> fetchPage(Token token, PageSelector selector) {
        return new PagingResponse<AnnotationData>(new ArrayList<AnnotationData>(newest.values()), token);
    }
    public PagingResponse<AnnotationData> nextPage(Token token) { return null; }
    public List<AnnotationData> getAllAnnotationVersions(String id) { return null; }
    public Token listAnnotations(AnnotationServiceCondition... conditions) { return null; }
    public Token listAnnotations(ON_WHAT f, boolean a, boolean n, AnnotationServiceCondition... c) { return null; }
    public Token listAnnotations(ON_WHAT f, boolean a, AnnotationServiceCondition... c) { return null; }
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
