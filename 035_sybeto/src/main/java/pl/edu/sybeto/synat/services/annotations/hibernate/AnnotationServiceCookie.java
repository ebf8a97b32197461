/*
 * Serializable set of the criteria for a paged annotation listing: its conditions, the
 * newest-versions flag, and the sort field and direction.
 */
package pl.edu.sybeto.synat.services.annotations.hibernate;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationServiceCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationServiceCondition.ON_WHAT;

/**
 * What a paged annotation listing lists: its conditions, whether only the newest versions count,
 * and its order.
 */
public class AnnotationServiceCookie implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The fields are package-private so that classes of this package can read them directly.
     */
    AnnotationServiceCondition[] conditions;

    boolean onlyNewestVersions;

    ON_WHAT sortField;

    boolean ascending = true;

    public AnnotationServiceCookie(AnnotationServiceCondition[] conditions, boolean onlyNewestVersions) {
        this.conditions = conditions;
        this.onlyNewestVersions = onlyNewestVersions;
    }

    /**
     * Sets the conditions and flag through the other constructor first, then the sort; the other
     * constructor used alone leaves sortField null and ascending true.
     */
    public AnnotationServiceCookie(ON_WHAT sortField, boolean ascending, AnnotationServiceCondition[] conditions, boolean onlyNewestVersions) {
        this(conditions, onlyNewestVersions);
        this.sortField = sortField;
        this.ascending = ascending;
    }
}
