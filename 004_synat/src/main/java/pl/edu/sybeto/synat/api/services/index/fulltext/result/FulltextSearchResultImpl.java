/*
 * Holder for one found document. Id and score are fixed at construction, the field list can be
 * replaced, and fields can be looked up by name.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FulltextSearchResultImpl implements FulltextSearchResult, Serializable {
    private static final long serialVersionUID = -1296452911937453154L;
    private final String docId;
    private final float score;
    private List<ResultField> fields = new ArrayList<ResultField>();

    public FulltextSearchResultImpl(String docId) {
        // The score defaults to 0 when only an id is given.
        this(docId, 0f);
    }

    public FulltextSearchResultImpl(String docId, float score) {
        this.docId = docId;
        this.score = score;
    }

    @Override
    public String getDocId() {
        return docId;
    }

    @Override
    public float getScore() {
        return score;
    }

    @Override
    public List<ResultField> getFields() {
        return fields;
    }

    public void setFields(List<ResultField> fields) {
        // Replaces the list with the one passed; getField then searches the new list.
        this.fields = fields;
    }

    @Override
    public ResultField getField(String name) {
        // Searches in list order, so with duplicate names the first match wins; null when no field
        // matches.
        for (ResultField field : fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "FulltextSearchResult[" + docId + ", score=" + score + ", fields=" + fields + "]";
    }
}
