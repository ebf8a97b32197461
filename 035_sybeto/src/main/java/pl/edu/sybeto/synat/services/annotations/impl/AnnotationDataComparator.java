package pl.edu.sybeto.synat.services.annotations.impl;

import java.util.Comparator;

import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;

/**
 * Orders annotation versions by annotation id and then by version (the versions are creation times
 * in milliseconds, so older versions come first).
 */
public class AnnotationDataComparator implements Comparator<AnnotationData> {

    @Override
    public int compare(AnnotationData a, AnnotationData b) {
        int byId = a.getAnnotation().getId().compareTo(b.getAnnotation().getId());
        if (byId != 0) {
            return byId;
        }
        String va = a.getVersion();
        String vb = b.getVersion();
        return va.length() != vb.length() ? va.length() - vb.length() : va.compareTo(vb);
    }
}
