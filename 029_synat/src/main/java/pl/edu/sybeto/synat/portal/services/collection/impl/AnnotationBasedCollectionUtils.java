package pl.edu.sybeto.synat.portal.services.collection.impl;

import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;

/**
 * Reads collection and document ids from the annotations of the annotation based collection service.
 */
public final class AnnotationBasedCollectionUtils {

    private static final String DOCUMENT_ID_TAG = "documentId:";

    private AnnotationBasedCollectionUtils() {
    }

    /**
     * @return id of the collection an affiliation or content annotation belongs to (its target)
     */
    public static String getCollectionId(AnnotationData annotationData) {
        return annotationData.getTargetId();
    }

    /**
     * @return id of the document held by a content annotation (its "documentId:" tag), or null
     */
    public static String getDocumentId(AnnotationData annotationData) {
        for (String tag : annotationData.getAnnotation().getTags()) {
            if (tag.startsWith(DOCUMENT_ID_TAG)) {
                return tag.substring(DOCUMENT_ID_TAG.length());
            }
        }
        return null;
    }
}
