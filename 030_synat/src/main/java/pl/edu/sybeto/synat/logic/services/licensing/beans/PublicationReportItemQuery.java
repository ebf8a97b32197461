/*
 * Query parameter object, typed with itself, holding one report id that can be given to the
 * constructor or set later.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans;

import pl.edu.sybeto.synat.api.services.common.Query;

public class PublicationReportItemQuery extends Query<PublicationReportItemQuery> {

    private static final long serialVersionUID = -1949960472634361526L;
    private Long reportId;

    /**
     * This no-argument form leaves reportId null until setReportId is called.
     */
    public PublicationReportItemQuery() {
    }

    public PublicationReportItemQuery(Long reportId) {
        this.reportId = reportId;
    }

    public void setReportId(Long reportId) {
        this.reportId = reportId;
    }

    public Long getReportId() {
        return reportId;
    }
}
