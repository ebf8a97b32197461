package pl.edu.sybeto.synat.api.services.index.fulltext.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Facet counts of a search: per field facet and per named criterion facet.
 */
public class FacetResult implements Serializable {
    private static final long serialVersionUID = -3306254802925853633L;
    private final List<FieldFacetResult> fieldFacetResults = new ArrayList<FieldFacetResult>();
    /**
     * Keyed by facet name in the order of adding; adding a name again replaces its count.
     */
    private final Map<String, Long> criterionFacetResults = new LinkedHashMap<String, Long>();

    public void addFieldFacetResult(FieldFacetResult fieldFacetResult) {
        fieldFacetResults.add(fieldFacetResult);
    }

    public Collection<FieldFacetResult> getFieldFacetResults() {
        return fieldFacetResults;
    }

    /**
     * @return the result of the facet on the given field, null when there is none
     */
    public FieldFacetResult getFieldFacetResult(String fieldName) {
        // Linear scan by exact name. If the same field was added twice, the first result wins.
        for (FieldFacetResult result : fieldFacetResults) {
            if (result.getFieldName().equals(fieldName)) {
                return result;
            }
        }
        return null;
    }

    public void addCriterionFacetResult(String facetName, long count) {
        criterionFacetResults.put(facetName, count);
    }

    /**
     * @return the count of the named criterion facet, 0 when there is none
     */
    public long getCriterionFacetResult(String facetName) {
        // A missing name would unbox to a NullPointerException, so it maps to 0. An absent facet
        // and a zero count therefore read the same.
        Long count = criterionFacetResults.get(facetName);
        return count == null ? 0L : count;
    }

    public Map<String, Long> getCriterionFacetResults() {
        return criterionFacetResults;
    }

    @Override
    public String toString() {
        return "FacetResult[fields=" + fieldFacetResults + ", criteria=" + criterionFacetResults + "]";
    }
}
