/*
 * Lists the fields each result should carry, built from FieldRequest objects or from plain names,
 * plus a flag for returning the document id.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.query.format;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * What each search result carries: its document id (unless switched off) and the requested
 * fields.
 */
public class ResultsFormat implements Serializable {
    private static final long serialVersionUID = 6716606225087716393L;
    private final List<FieldRequest> fieldRequests = new ArrayList<FieldRequest>();
    /**
     * True unless setReturnId(false) is called; no constructor takes this value.
     */
    private boolean returnId = true;

    public ResultsFormat(FieldRequest... fieldRequests) {
        this(Arrays.asList(fieldRequests));
    }

    public ResultsFormat(List<FieldRequest> fieldRequests) {
        // Copies the elements, so later changes to the passed list do not affect this format.
        this.fieldRequests.addAll(fieldRequests);
    }

    /**
     * Requests the fields of the given names, not highlighted.
     */
    public ResultsFormat(Collection<String> fieldNames) {
        // Each name becomes a non-highlighted request; e.g. the names title and year give two
        // requests printed as title and year.
        for (String fieldName : fieldNames) {
            fieldRequests.add(new FieldRequest(fieldName));
        }
    }

    public List<FieldRequest> getFieldRequests() {
        // The live list is returned, so adding to it adds requests.
        return fieldRequests;
    }

    public boolean returnId() {
        return returnId;
    }

    public void setReturnId(boolean returnId) {
        this.returnId = returnId;
    }

    @Override
    public String toString() {
        return "ResultsFormat[id=" + returnId + ", fields=" + fieldRequests + "]";
    }
}
