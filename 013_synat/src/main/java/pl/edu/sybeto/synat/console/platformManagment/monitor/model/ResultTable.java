/*
 * Holds rows and headers in two final lists that start empty; because there are no setters,
 * callers fill them through the returned lists.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.model;

import java.util.ArrayList;
import java.util.List;

public class ResultTable {
    private final List<ResultRow> rows = new ArrayList<ResultRow>();
    private final List<ResultHeader> resultHeader = new ArrayList<ResultHeader>();

    public List<ResultRow> getRows() {
        return rows;
    }
    
    public List<ResultHeader> getResultHeader() {
        return resultHeader;
    }
}
