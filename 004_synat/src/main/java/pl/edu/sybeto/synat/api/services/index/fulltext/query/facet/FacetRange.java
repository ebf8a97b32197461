package pl.edu.sybeto.synat.api.services.index.fulltext.query.facet;

import java.io.Serializable;
import java.util.Date;

/**
 * Facet counting the values of a field in ranges of the given gap between start and end.
 *
 * @param <T> type of the bounds
 * @param <G> type of the gap
 */
public abstract class FacetRange<T, G> implements Serializable {
    private static final long serialVersionUID = -1418106575006437393L;
    private final String fieldName;
    /**
     * A Date bound is kept by reference, so changing the caller's Date afterwards changes this
     * range.
     */
    private final T start;
    private final T end;
    private final G gap;
    private final FacetParameters parameters;

    /**
     * Stores the values as given, without checking them.
     */
    protected FacetRange(String fieldName, T start, T end, G gap, FacetParameters parameters) {
        this.fieldName = fieldName;
        this.start = start;
        this.end = end;
        this.gap = gap;
        this.parameters = parameters;
    }

    public String getFieldName() {
        return fieldName;
    }

    public T getStart() {
        return start;
    }

    public T getEnd() {
        return end;
    }

    public G getGap() {
        return gap;
    }

    public FacetParameters getParameters() {
        return parameters;
    }

    @Override
    public String toString() {
        // Uses the runtime subclass name and leaves out the parameters, e.g. "DateRangeFacet[year:
        // <start> - <end> by +1YEAR]".
        return getClass().getSimpleName() + "[" + fieldName + ": " + start + " - " + end + " by " + gap + "]";
    }

    /**
     * Range facet over dates; the gap is given in the date math of the index (e.g. "+1YEAR").
     */
    public static class DateRangeFacet extends FacetRange<Date, String> {
        private static final long serialVersionUID = 6460930785357883062L;

        public DateRangeFacet(String fieldName, Date start, Date end, String gap, FacetParameters parameters) {
            super(fieldName, start, end, gap, parameters);
        }
    }
}
