package pl.edu.sybeto.synat.api.services.index.fulltext.result;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts of the values of one field among the documents found, in the order given by the index,
 * and (when requested) the count of documents without the field.
 */
public class FieldFacetResult implements Serializable {
    private static final long serialVersionUID = 8263505442929768166L;
    private final String fieldName;
    /**
     * Keeps the order the values were added in; a repeated value replaces its count but keeps its
     * place.
     */
    private final Map<String, Long> values = new LinkedHashMap<String, Long>();
    /**
     * Null means the count was not requested, which is not the same as zero documents without the
     * field.
     */
    private Long missingCount;

    public FieldFacetResult(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void addValue(String value, long count) {
        values.put(value, count);
    }

    public Map<String, Long> getValues() {
        return values;
    }

    public boolean hasMissingCount() {
        return missingCount != null;
    }

    public Long getMissingCount() {
        return missingCount;
    }

    public void setMissingCount(Long missingCount) {
        this.missingCount = missingCount;
    }

    @Override
    public String toString() {
        return "FieldFacetResult[" + fieldName + "=" + values + (missingCount == null ? "" : ", missing=" + missingCount) + "]";
    }
}
