/*
 * Mutable bean pairing a monitor identifier with a legend string; ResultTable keeps a list of
 * these next to its rows.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.model;

public class ResultHeader {
    private String monitorId;
    private String legend;
    public String getMonitorId() {
        return monitorId;
    }
    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }
    public String getLegend() {
        return legend;
    }
    public void setLegend(String legend) {
        this.legend = legend;
    }
    
}
