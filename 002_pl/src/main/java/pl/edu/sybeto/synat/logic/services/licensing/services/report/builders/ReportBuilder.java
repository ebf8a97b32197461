package pl.edu.sybeto.synat.logic.services.licensing.services.report.builders;

import org.springframework.data.domain.Sort;

import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.GenerateReportRequest;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableAbstractReport;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableAbstractReportItem;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistablePublicationDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.ReportAggregation;

/**
 * Builder for reports and reports items
 * 
 * @param <R>
 *            report type
 * @param <I>
 *            report item type
 */
public interface ReportBuilder<R extends PersistableAbstractReport<I>, I extends PersistableAbstractReportItem<R>> {

    /**
     * Create new report based on report request
     * 
     * @param reportRequest
     *            report request
     * @return new report
     */
    public R createReport(GenerateReportRequest reportRequest);

    /**
     * Update item with info contained in download
     * 
     * @param report
     *            report to update
     * @param lastItem
     *            last item, maybe <code>null</code>
     * @param download
     *            download to process
     * @return item which was incremented by download, new or updated last item
     */
    public I updateItem(PersistableAbstractReport<?> report, I lastItem, PersistablePublicationDownload download);

    /**
     * Check if download would be applicable (could contribute to) to item
     * 
     * @param item
     *            report item to check
     * @param download
     *            download to check
     * @return <code>true</code> if download is applicable to item, <code>false</code> otherwise
     */
    public boolean itemMatches(I item, PersistablePublicationDownload download);

    /**
     * Check which aggregation is supported by this builder
     * 
     * @return supported report aggregation
     */
    public ReportAggregation getSupportedAggregationType();

    /**
     * Create sort order in which downloads are processed
     * 
     * @return sort for downloads
     */
    public Sort createSort();

}
