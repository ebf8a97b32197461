package pl.edu.sybeto.synat.services.annotations.impl;

import java.util.Comparator;

import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;

/**
 * Orders annotation versions by version (the versions are creation times in milliseconds, so older
 * versions come first), then by annotation id.
 */
public class AnnotationDataComparator implements Comparator<AnnotationData> {

    @Override
    public int compare(AnnotationData a, AnnotationData b) {
        String va = a.getVersion();
        String vb = b.getVersion();
        // Shorter version strings sort first, so "999" comes before "1000"; equal lengths compare
        // character by character.
        int byVersion = va.length() != vb.length() ? va.length() - vb.length() : va.compareTo(vb);
        // Ties are broken by annotation id.
        return byVersion != 0 ? byVersion : a.getAnnotation().getId().compareTo(b.getAnnotation().getId());
    }
}
